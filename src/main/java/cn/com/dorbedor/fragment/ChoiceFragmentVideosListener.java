/*
 * Handles the video-list response for ChoiceFragment by writing directly into its fields. On
 * recode 0 with a video list, page 1 clears the list and caches the whole response as JSON when it
 * is nonempty. The new items are then appended, the pager adapter refreshed and pageNum advanced,
 * with a toast if a refresh was pending. Both callbacks close the activity's refresh indicator and
 * clear isReq, so another request can start.
 */
package cn.com.dorbedor.fragment;

import android.widget.Toast;

import cn.com.dorbedor.model.FindVideosRes2;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import cn.com.dorbedor.util.UserPrefs;

class ChoiceFragmentVideosListener extends NetWorkListener<FindVideosRes2> {
    final ChoiceFragment fragment;

    ChoiceFragmentVideosListener(ChoiceFragment fragment) {
        super(fragment.mContext);
        this.fragment = fragment;
    }

    public void onLoginResponse(FindVideosRes2 videosRes) {
        if (videosRes.recode == 0 && videosRes.videopage != null && videosRes.videopage.videoInfos != null) {
            fragment.res = videosRes;
            if (fragment.pageNum == 1) {
                fragment.videoInfos.clear();
                // 缓存第一页数据
                if (videosRes.videopage.videoInfos.size() > 0) {
                    // An empty first page leaves the earlier cached response unchanged.
                    UserPrefs.setHomeCacheVideo(fragment.gson.toJson(videosRes));
                }
            }
            fragment.videoInfos.addAll(videosRes.videopage.videoInfos);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.isRefresh) {
                Toast.makeText(fragment.mContext, "\u5237\u65B0\u6210\u529F", Toast.LENGTH_SHORT).show();
                fragment.isRefresh = false;
            }
            fragment.mContext.closeRefreshStatus();
            // The page number advances only here, so a failed or rejected page is requested again
            // next time.
            fragment.pageNum = fragment.pageNum + 1;
        } else {
            fragment.isRefresh = false;
            fragment.mContext.closeRefreshStatus();
        }
        fragment.isReq = false;
    }

    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.mContext, "\u5237\u65B0\u5931\u8D25", Toast.LENGTH_SHORT).show();
        fragment.mContext.closeRefreshStatus();
        fragment.isReq = false;
    }
}
