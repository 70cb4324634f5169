/*
 * Event wrapping a single text string passed to its constructor.
 */
package com.example.modulecommon.login;

public class SignatureEvent {
    public String text;

    public SignatureEvent(String text) {
        this.text = text;
    }
}
