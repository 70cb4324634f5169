/*
 * Response body that wraps one AlbumPageInfo in the base response.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class AlbumPageRes extends BaseBean {

    public AlbumPageInfo albumpage;

}
