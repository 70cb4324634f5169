/*
 * Page of PraiseInfo items with current page number, page size, total count and page count.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindListInfo {
    public int currentpagenum;
    public List<PraiseInfo> list;
    public int pagesize;
    public int totalcount;
    public int totalpagecount;
}
