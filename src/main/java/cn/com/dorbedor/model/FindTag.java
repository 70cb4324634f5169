/*
 * Serializable tag record with text fields, three photo strings, a status int and two index ints,
 * plus a PraiseInfo list. The list is declared as a concrete ArrayList, which itself implements
 * Serializable.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.PraiseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FindTag implements Serializable {
    public String id;
    public String title;
    public String profile;
    public String photon;
    public String photos;
    public String photoi;
    public int updstatus;
    public int index;
    public int item_index;
    public ArrayList<PraiseInfo> videos;
}
