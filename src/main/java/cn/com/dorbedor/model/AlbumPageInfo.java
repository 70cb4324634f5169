/*
 * Serializable page of album list entries with total count, page count and current page number.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class AlbumPageInfo implements Serializable{
    public int totalcount;
    public int totalpagecount;
    public int currentpagenum;

    public List<AlbumPageListInfo> albumInfos;
}
