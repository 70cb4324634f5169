/*
 * Request body that carries a signature, a long timestamp and a channels string.
 */
package cn.com.dorbedor.model;

public class PerformUnlockBasicReq {

	public String sign;
	public long timestamp;
	public String channels;
	
}
