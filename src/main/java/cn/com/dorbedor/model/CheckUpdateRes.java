package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

/**
 * 检查更新返回实体类
 */
public class CheckUpdateRes extends BaseBean {

    /**
     * false 无新版本 true 有新版本
     */
    public boolean needUpdate;

    /**
     * 版本下载地址
     */
    public String apkurl;

    /**
     * 升级提示文案
     */
    public String tips;

    /**
     * app apk包大小
     */
    public long apksize;

    /**
     * apk文件md5摘要
     */
    public String apkmd5;

}
