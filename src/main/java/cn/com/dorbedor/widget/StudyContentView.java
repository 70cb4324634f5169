/*
 * Binds one DailylearningItem to child views found under root: title and summary text, an image
 * sized and loaded through ImageLoader, and a share count. It then tags root with the item. The
 * class also keeps an integer Type that callers set and read; nothing in this class acts on it.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

import com.example.modulecommon.entity.DailylearningItem;

public class StudyContentView extends RelativeLayout {

    View root;
    int Type;

    public StudyContentView(Context context, int layoutres) {
        super(context);
    }


    public int getType() {
        return Type;
    }

    public void setData(DailylearningItem item, int width, int height) {
        // Returns without any change while root is null.
        if (root == null)
            return;
        TextView title = (TextView) root.findViewById(R.id.tv_mian_study_title);
        if (title != null)
            title.setText(item.title);
        TextView desc = (TextView) root.findViewById(R.id.tv_mian_study_desc);
        if (desc != null)
            desc.setText(item.summary);
        // Title and description are optional, but the image and share-count views are used without
        // a null check, so the layout under root must contain them.
        ImageView img = (ImageView) root.findViewById(R.id.iv_mian_study_img);
        // The width and height arguments are written into the image's existing layout params
        // before the load starts.
        img.getLayoutParams().width = width;
        img.getLayoutParams().height = height;
        ImageLoader.getInstance().displayImage(item.image, img,
                ImageOptions.transparentOptions(), getContext());
        TextView num = (TextView) root.findViewById(R.id.tv_main_study_share_num);
        // Example: sharenum 12 shows "12人分享".
        num.setText(item.sharenum + "人分享");
        // Stores the item as root's tag, so code that handles the view later can get it back.
        root.setTag(item);
    }

    public void setType(int type) {
        this.Type = type;
    }
}
