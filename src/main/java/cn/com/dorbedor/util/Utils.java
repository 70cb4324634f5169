/*
 * Wires a share button to a four-platform share panel and maps ranking positions to drawables.
 */
package cn.com.dorbedor.util;

import android.app.Activity;
import android.view.View;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.AddShareCountReq;
import com.example.modulecommon.entity.ShareInfo;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMSocialService;

public class Utils {

	/** 分享按钮打开分享面板（标题、图、链接），返回分享服务（其配置给出各平台的 SSO 回调） */
	public static UMSocialService initShareSDK(final Activity act, View shareBtn, String imageUrl,
			String title, String url, final String rid, final int rtype) {
		// The title serves as both the share title and the content text.
		final ShareInfo info = new ShareInfo();
		info.title = title;
		info.content = title;
		info.imageUrl = imageUrl;
		info.url = url;
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A share-count request is built on each click, with rtype turned into a string,
				// for example 1 becomes "1".
				ShareHelper.showFourPlatformSharePanel(new AddShareCountReq(rid, rtype + ""), act, info);
			}
		});
		// The returned service only exposes a fresh default config; this method registers nothing
		// with it.
		final SocializeConfig config = new SocializeConfig();
		return new UMSocialService() {
			@Override
			public SocializeConfig getConfig() {
				return config;
			}
		};
	}

	/** 鉴客排名的标识图：前三名各有其图，其余名次一张 */
	public static int getRankNumber(int rank) {
		// Ranks 1 to 3 have their own images. Every other value, including 0 or negative, uses
		// rank_other.
		switch (rank) {
		case 1:
			return R.drawable.rank_1;
		case 2:
			return R.drawable.rank_2;
		case 3:
			return R.drawable.rank_3;
		default:
			return R.drawable.rank_other;
		}
	}
}
