/*
 * Names one rank list by id, with a name and a description.
 */
package com.welrolor.recordmovie.bean;

public class RankListEntity {
    public int id;
    public String name;
    public String description;
}
