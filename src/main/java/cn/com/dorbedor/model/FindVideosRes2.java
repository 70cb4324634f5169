/*
 * Response bean wrapping a single VideoPage2 under videopage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindVideosRes2 extends BaseBean {


    public VideoPage2 videopage;
}
