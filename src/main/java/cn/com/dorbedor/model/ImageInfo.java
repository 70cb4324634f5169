/*
 * Holds an image address and its pixel size; the width and height setters take an Integer and
 * store 0 for null, so a missing value never fails on unboxing.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	public String url;
	public int width;
	public int height;

	public int getHeight() {
		return height;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(Integer i) {
		this.height = i == null ? 0 : i;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(Integer i) {
		this.width = i == null ? 0 : i;
	}
}
