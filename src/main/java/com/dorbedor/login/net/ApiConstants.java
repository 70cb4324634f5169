/*
 * Holds the base URL the carrier-check Retrofit service is built against.
 */
package com.dorbedor.login.net;

public class ApiConstants {
    public static final String BASE_URL = "https://api.253.com/";
}
