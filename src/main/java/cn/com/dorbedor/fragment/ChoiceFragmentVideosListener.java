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

    public void onLoginResponse(FindVideosRes2 findvideosres2) {
        if (findvideosres2.recode == 0 && findvideosres2.videopage != null && findvideosres2.videopage.videoInfos != null) {
            fragment.res = findvideosres2;
            if (fragment.pageNum == 1) {
                fragment.videoInfos.clear();
                // 缓存第一页数据
                if (findvideosres2.videopage.videoInfos.size() > 0) {
                    UserPrefs.setHomeCacheVideo(fragment.gson.toJson(findvideosres2));
                }
            }
            fragment.videoInfos.addAll(findvideosres2.videopage.videoInfos);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.isRefresh) {
                Toast.makeText(fragment.mContext, "\u5237\u65B0\u6210\u529F", 0).show();
                fragment.isRefresh = false;
            }
            fragment.mContext.closeRefreshStatus();
            fragment.pageNum = fragment.pageNum + 1;
        } else {
            fragment.isRefresh = false;
            fragment.mContext.closeRefreshStatus();
        }
        fragment.isReq = false;
    }

    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(fragment.mContext, "\u5237\u65B0\u5931\u8D25", 0).show();
        fragment.mContext.closeRefreshStatus();
        fragment.isReq = false;
    }
}
