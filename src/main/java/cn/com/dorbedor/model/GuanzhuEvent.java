/*
 * Event object carrying one FindFanOrAttUserInfo in its item field.
 */
package cn.com.dorbedor.model;

public class GuanzhuEvent {

    public FindFanOrAttUserInfo item;

}
