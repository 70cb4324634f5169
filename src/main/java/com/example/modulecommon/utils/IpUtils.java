/*
 * Walks the network interfaces and their addresses in enumeration order. It returns the first
 * non-loopback IPv4 address as text, or "" when none is found or listing fails.
 */
package com.example.modulecommon.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机的 IPv4 地址（请求头 ip / appip）
 */
public class IpUtils {

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no network interface
        }
        // Callers get an empty string rather than null when there is no address.
        return "";
    }
}
