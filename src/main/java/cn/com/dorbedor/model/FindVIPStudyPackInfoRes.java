/*
 * Response bean with the user info, month and year StudyPackInfo objects, and an int pageType
 * value.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;

public class FindVIPStudyPackInfoRes extends BaseBean {


    public OldUserInfo userInfo;
    public StudyPackInfo monthStudyPackInfo;
    public StudyPackInfo yearStudyPackInfo;
    public int pageType;//页面类型
}
