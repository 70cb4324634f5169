/*
 * Album detail request; paging defaults to page 1 with 10 rows unless set.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class FindAlbumDetailReq implements Serializable {
    public String albumid;
    public int type;
    public int pageNum = 1;
    public int pageSize = 10;
}
