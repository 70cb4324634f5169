/*
 * Response bean with a PreviousCalendatesPageDot page and an int hasNext.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindPreviousDatePageRes extends BaseBean {


    public PreviousCalendatesPageDot page;
    public int hasNext;
}
