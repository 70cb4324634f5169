/*
 * Empty class with no fields or methods of its own.
 */
package com.example.modulecommon.login;

public class PlaceholderBean {
}
