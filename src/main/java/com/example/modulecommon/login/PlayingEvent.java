/*
 * Event with a count and a name; the constructor takes count first, the reverse of the field
 * order.
 */
package com.example.modulecommon.login;

public class PlayingEvent {
    public String name;
    public int count;

    public PlayingEvent(int count, String name) {
        this.name = name;
        this.count = count;
    }
}
