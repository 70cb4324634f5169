package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Description :视频下载详情 包括
 */
public class VideoDownDeiatlInfo implements Serializable {

    public String videoid;

    public int terminaltype;//	终端类型 1 Windows，2 Mac，3 IOS，4 Android,/5 PC 6m端 7小程序'

    /**
     * 定义等级 0.高清 1超清，2生词
     */
    public int definitionlevel;
    public String definitiondesc;

    public String playurl;
    public String filemd5;
    /**
     * A long, so sizes over 2 GiB fit.
     */
    public long filesize;
    public String videotitle;


    public String videoDetailId;
    public String res_str;//视频来源
    public String currenttime;//视频下载时间


}
