/*
 * A plain mutable row descriptor holding a position, a kind, a count and a label.
 */
package com.example.modulevideodetail;

public class DetailItem {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_NICE_COMMENT = 1;
    public static final int TYPE_COMMENT = 2;

    public int index;
    /**
     * Expected to hold a TYPE_ constant, but nothing checks it.
     */
    public int kind;
    public int count;
    public String label;


    public DetailItem(int index, int kind, int count, String label) {
        this.kind = kind;
        this.index = index;
        this.count = count;
        this.label = label;
    }
}
