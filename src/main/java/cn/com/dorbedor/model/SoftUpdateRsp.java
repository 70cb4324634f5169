/*
 * Serializable software-update model that declares no fields beyond its version id.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 软件升级model
 */
public class SoftUpdateRsp implements Serializable{

	private static final long serialVersionUID = 8697192035273419303L;

}
