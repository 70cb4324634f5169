/*
 * Binds PraiseInfo articles into item_article_relevant rows through CommonAdapter. Each row shows
 * a cover, the title, a formatted like count, the summary and the suggested reading time. append
 * adds the next page to the existing data and redraws.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.util.AppUtils;

import com.example.modulecommon.entity.PraiseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表（全部文章）：图片、标题、点赞数、摘要、建议阅读时长
 */
public class ArticleListAdapter extends CommonAdapter<PraiseInfo> {

    public ArticleListAdapter(Context context, List<PraiseInfo> datas) {
        // A null list is replaced by an empty ArrayList, so the base adapter never receives null.
        super(context, datas == null ? new ArrayList<PraiseInfo>() : datas, R.layout.item_article_relevant);
    }

    /** 追加下一页 */
    public void append(List<PraiseInfo> list) {
        // A null page is ignored and causes no refresh.
        if (list != null) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(ViewHolder holder, View convertView, PraiseInfo info, int position) {
        ImageLoader.getInstance().displayImage(info.photov, (ImageView) holder.getView(R.id.iv_img),
                ImageOptionsFactory.getSmallestDisplayOptions());
        holder.setText(R.id.tv_name, info.title);
        holder.setText(R.id.praiseinfo_tv, AppUtils.formatCountString(info.praisenum));
        holder.setText(R.id.tv_desc, info.summary);
        holder.setText(R.id.tv_date, info.suggestReadTime);
    }
}
