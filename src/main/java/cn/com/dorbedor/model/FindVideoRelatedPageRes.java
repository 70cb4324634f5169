/*
 * Response bean listing PraiseInfo entries; since PraiseInfo is not imported here, it resolves to
 * the class in this package.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindVideoRelatedPageRes extends BaseBean {


    public List<PraiseInfo> list;
}
