/*
 * Serializable holder for a publisher's id, name and photo url.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class PublisherDto implements Serializable {
	public String userid;
	public String username;
	public String photourl;
}
