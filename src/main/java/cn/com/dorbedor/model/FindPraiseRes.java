/*
 * Response bean wrapping a single PraisePage under praisePage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindPraiseRes extends BaseBean {


    public PraisePage praisePage;
}
