/*
 * Pending group-buy entry holding the album, current and original prices as strings, the curattnum
 * and attnum counts, member photos, share info and order identifiers.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

import java.util.ArrayList;

public class MyPendingGroupbuyInfo {
    public String albumid;
    public ArrayList<String> userPhotos;
    public String currentPrice;
    public int curattnum;
    public String albumName;
    public ShareInfo shareInfoDto;
    public String originalPrice;
    public int attnum;
    public String endtime;
    public String groupid;
    public String id;
    public String intime;
    public String orderno;
    public String photo;//团购图片
    public String pid;
    public String userid;
}
