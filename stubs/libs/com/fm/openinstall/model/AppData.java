// Stand-in for the OpenInstall SDK (com.fm.openinstall / io.openinstall), not served here (the parts of it in
// src/main/java are used as they are): the data an install or wake-up carries (its channel and its JSON data).
package com.fm.openinstall.model;

public class AppData {

    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return (channel == null || channel.isEmpty()) && (data == null || data.isEmpty());
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
