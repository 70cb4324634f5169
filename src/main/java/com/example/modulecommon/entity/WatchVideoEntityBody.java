/*
 * Request body with user and video ids, and processtime held as a String.
 */
package com.example.modulecommon.entity;

public class WatchVideoEntityBody {
    public String processtime;
    public String userid;
    public String videoid;
}
