package cn.com.dorbedor.model;

/**
 * vip上传作品成功之后 （作品详情-排名更新使用）	
 */

public class UploadVipEvent {
}
