/*
 * Page of praise entries that extends the raw BasePage type and keeps its items in searchvideos.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class PraisePage extends BasePage {

	private static final long serialVersionUID = 1L;
	/**
	 * 服务器传入点赞列表
	 */
	public List<PraiseInfo> searchvideos;
	
}
