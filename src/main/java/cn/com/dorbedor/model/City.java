/*
 * Province entry holding a name and its list of city names, with getters only and no setters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市（city.json 的一项）
 */
public class City implements Serializable {

	private String name;
	private List<String> citys;

	public String getName() {
		return name;
	}

	public List<String> getCitys() {
		return citys;
	}
}
