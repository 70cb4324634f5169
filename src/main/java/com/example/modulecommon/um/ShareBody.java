package com.example.modulecommon.um;

/**
 * 仅用于接收 json
 */
public class ShareBody {

    /**
     * Filled only by JSON parsing of the "shareBody" intent extra.
     */
    String content;

}
