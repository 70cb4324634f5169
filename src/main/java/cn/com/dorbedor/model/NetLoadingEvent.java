/*
 * Event carrying one flag, isSuccess, which its constructor sets.
 */
package cn.com.dorbedor.model;

public class NetLoadingEvent {
	public boolean isSuccess;
	
	public NetLoadingEvent(boolean isSuccess){
		this.isSuccess = isSuccess;
	}

}
