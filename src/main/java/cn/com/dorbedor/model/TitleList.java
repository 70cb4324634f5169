/*
 * Generic pair of a title and its list of items of type T.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class TitleList<T> {

	public String title ;
	public List<T> datas ;
}
