/*
 * Response bean holding a list of FindTag tags and a separate list of TagType entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindTagsByTypeIdRes extends BaseBean {
    public List<FindTag> tags;
    public List<TagType> tagtypes;
}
