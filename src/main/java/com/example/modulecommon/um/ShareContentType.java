/*
 * Enumerates seven share content kinds, such as TEXT, IMAGE and VIDEO.
 */
package com.example.modulecommon.um;

public enum ShareContentType {
    TEXT, IMAGE, TEXT_IMAGE, MUL_IMAGE, MUSIC, VIDEO, MIN_APP
}
