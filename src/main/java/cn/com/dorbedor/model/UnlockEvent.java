package cn.com.dorbedor.model;

/**
 * 解锁成功之后 （付费课程专用-订阅专辑解锁走订阅接口）	
 */

public class UnlockEvent {
}
