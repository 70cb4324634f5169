/*
 * Holds two string lists, type and year.
 */
package com.welrolor.recordmovie.bean;

import java.util.List;

public class SearchTypeEntity {
    public List<String> type;
    public List<String> year;
}
