/*
 * Holds a single String token and nothing else.
 */
package com.example.modulecommon.entity;

public class SyPhoneBeanNew {

    public String token;//唯一标识
}
