/*
 * BaseBean response that adds a single int praisenum count.
 */
package com.example.modulecommon.entity;

public class VideoCollectEntity extends BaseBean{
    public int praisenum;
}
