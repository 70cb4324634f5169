package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindVideoRelatedPageRes extends BaseBean {


    public List<PraiseInfo> list;
}
