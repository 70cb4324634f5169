/*
 * Response extending BaseNewBean whose data field holds a nested MovieEntity.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName RecordMovieListEntity
 */
public class RecordMovieListEntity extends BaseNewBean {

    public MovieEntity data;

    public static class MovieEntity {
    }
}
