/*
 * Binds search results into rows of image, title and summary, and opens the matching detail screen
 * on tap. rtype 3 goes to the video page and every other rtype goes to the article page, both by
 * the result's rid.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ReadDetailActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

import com.example.modulecommon.entity.SearchResultInfo;

/**
 * 搜索结果：图、标题、简介；点击视频进视频详情，文章、短文进文章详情
 */
public class SearchResultAdapter extends NewCommonAdapter<SearchResultInfo> {

    private final Context mContext;

    public SearchResultAdapter(Context context, List<SearchResultInfo> datas) {
        super(context, datas, R.layout.item_search_result);
        this.mContext = context;
    }

    @Override
    public void convert(NewViewHolder holder, View convertView, final SearchResultInfo item, int position) {
        ImageLoader.getInstance().displayImage(item.photos, (ImageView) holder.getView(R.id.img_video),
                ImageOptions.roundOptions(mContext), mContext);
        holder.setText(R.id.vedioName, item.title);
        holder.setText(R.id.tv_summary, item.summary);
        // The listener is set on every bind, so a reused row opens the result it now shows rather
        // than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rtype 3 counts as video; any other value, including unknown ones, falls to
                // the article page.
                if (item.rtype == 3) {// 视频
                    VideoDetailActivity.actionStart(mContext, item.rid);
                } else {// 文章、短文
                    ReadDetailActivity.actionStart(mContext, item.rid);
                }
            }
        });
    }
}
