/*
 * Event that reports only whether a user info refresh succeeded.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class RefreshUserInfoEvent implements Serializable {
	public boolean isSuccess;

	public RefreshUserInfoEvent(boolean isSuccess) {
		super();
		this.isSuccess = isSuccess;
	}
	
}
