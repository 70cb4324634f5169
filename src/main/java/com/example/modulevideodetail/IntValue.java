/*
 * A mutable box around one int that holders can update in place.
 */
package com.example.modulevideodetail;

public class IntValue {

    public int value;

    public IntValue(int value){
        this.value = value;
    }
}
