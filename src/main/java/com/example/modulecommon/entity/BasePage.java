/*
 * Paging wrapper with totals, page size and current page. result, data and list start as empty
 * ArrayLists, while page is null until filled, so readers of page need a null check.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页用的实体类
 *
 * 列表数据可能位于 page、result、data 或 list 字段中。
 *
 */
public class BasePage<T> implements Serializable {

	private static final long serialVersionUID = 514820707045797258L;

	/**
	 * 总记录数
	 */
	public int totalcount;

	/**
	 * 总页数
	 */
	public int totalpagecount;

	/**
	 * 页大小
	 */
	public int pagesize;

	/**
	 * 当前页
	 */
	public int currentpagenum;

	/**
	 * 分页返回的实体类列表
	 */
	public List<T> page;

	public ArrayList<T> result = new ArrayList<T>();

	public ArrayList<T> data = new ArrayList<T>();

	public ArrayList<T> list = new ArrayList<T>();




}
