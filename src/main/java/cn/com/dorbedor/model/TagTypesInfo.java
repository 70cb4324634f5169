/*
 * Titled group of FindTag items with a display style flag.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class TagTypesInfo {

	public String title;
	public int showstyle;//1 有横向滚动, 0没有滚动
	public List<FindTag> tags;
	
}
