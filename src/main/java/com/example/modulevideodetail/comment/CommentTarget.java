/*
 * Pairs an index with a text label, both public and set by the constructor.
 */
package com.example.modulevideodetail.comment;

public class CommentTarget {
    public int index;

    public CommentTarget(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public String label;
}
