/*
 * Serializable record pairing a ymd string with a title.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class HistoryInfo implements Serializable {
    public String ymd;
    public String title;
}
