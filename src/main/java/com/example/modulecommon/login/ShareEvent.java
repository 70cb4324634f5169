/*
 * Holds three strings; the constructor sets first and second and leaves third null.
 */
package com.example.modulecommon.login;

public class ShareEvent {
    public String first, second, third;

    public ShareEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
