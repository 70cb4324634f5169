/*
 * Event carrying a key and value string pair, both set at construction.
 */
package com.example.modulecommon.login;

public class TabReselectEvent {
    public String key;
    public String value;

    public TabReselectEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
