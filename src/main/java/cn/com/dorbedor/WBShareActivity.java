/*
 * Empty subclass of WBShareCallBackActivity, so all of its behavior comes from that Umeng base
 * class.
 */
package cn.com.dorbedor;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
	
}
