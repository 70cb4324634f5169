/*
 * Channel record with a profile and photo size, one video's fields flattened under the suffix 1, a
 * daily recommendation string, and a list of PraiseInfo videos.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class ChannelInfo {
    public String id;
    public String name;
    public String profile;
    public String photo;
    public int photoh;
    public int photow;

    public String videoid1;
    public String videotitle1;
    public String videophoto1;
    public String videoprofile1;
    public int videoduration1;
    public int videoplaynum1;
    public String recommenddaily;

    public List<PraiseInfo> videos;
}
