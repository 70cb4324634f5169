package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

/**
 * @describe - 用勋章来集勋 返回
 */
public class ExAlbumsByMedalRes extends BaseBean {
//	code : true,
//	state : 0,
//	msg : string,
//	success : true,
	/*若返回“ttp.error.medalnotexitserror” ，
					 * 表示勋章未持有，
						若返回“ttp.error.medalnotcompletederror”，
						表示勋章还未集满*/
}
