/*
 * Response holding one page of goods together with its paging counters.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class MallStoreIndexRes extends BaseBean {

    public GoodsPage page;

    /**
     * Non-static inner class, so each GoodsPage belongs to an enclosing MallStoreIndexRes
     * instance.
     */
    public class GoodsPage {

        public List<GoodsNomalInfo> result;
        public int currentpagenum;
        public int pagesize;
        public int totalcount;
        public int totalpagecount;
    }
}
