/*
 * Response bean exposing two PraiseInfo pages, page and data, alongside its own message string and
 * int code fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.PraiseInfo;

public class FindMyCollectionRes extends BaseBean {


    public String message;
    public int code;
    public BasePage<PraiseInfo> page;
    public BasePage<PraiseInfo> data;
}
