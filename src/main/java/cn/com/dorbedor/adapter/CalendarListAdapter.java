/*
 * Lists one day's calendar images as plain ImageViews, sized to the screen width minus 40 dp at a
 * 338:445 aspect. Tapping an image opens HistoryDialogActivity only once the image exists locally
 * through StartImageHelper. If the file is already there the dialog opens at once. Otherwise a
 * background thread downloads it and opens the dialog on the UI thread if the download succeeds.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.activity.HistoryDialogActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.model.CalendarDot;
import cn.com.dorbedor.net.StartImageHelper;
import cn.com.dorbedor.util.ScreenUtils2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的鉴历图片列表；点一张先把图片存到本地，再以大图弹窗打开（HistoryDialogActivity 读本地文件）
 */
public class CalendarListAdapter extends BaseAdapter {
    List<CalendarDot> calendars;
    Activity activity;
    int imageWidth;
    int imageHeight;
    int padd;

    public CalendarListAdapter(List<CalendarDot> calendars, Activity activity) {
        // A null list becomes empty, so getCount returns 0 and no row is built.
        this.calendars = calendars == null ? new ArrayList<CalendarDot>() : calendars;
        this.activity = activity;
        padd = ScreenUtils2.dpToPx(activity, 10);
        imageWidth = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(activity, 40);
        // Height keeps the 338:445 ratio. A width of 1000 px gives (1000/338)·445 ≈ 1316.6,
        // truncated to 1316 px.
        imageHeight = (int) ((float) imageWidth / 338 * 445);
    }

    @Override
    public int getCount() {
        return calendars.size();
    }

    @Override
    public Object getItem(int position) {
        return calendars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is an ImageView, so any convertView can be cast and reused. Size, padding and
        // the click listener are set only when a view is first created.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padd, padd, padd, padd);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog((CalendarDot) v.getTag());
                }
            });
        }
        CalendarDot info = calendars.get(position);
        // The tag is reset on every bind, so a recycled view's listener opens the item now shown,
        // not the one it was created for.
        imageView.setTag(info);
        ImageLoader.getInstance().displayImage(info.imageurl, imageView, ImageOptionsFactory.getSmallestDisplayOptions());
        return imageView;
    }

    void openDialog(final CalendarDot info) {
        if (info == null) {
            return;
        }
        final StartImageHelper helper = new StartImageHelper(activity);
        // An image already stored locally opens immediately, without starting a thread.
        if (helper.isStartImageExist(info.imageurl)) {
            HistoryDialogActivity.actionStart(activity, info);
            return;
        }
        // The download runs off the UI thread. If it fails, nothing opens and no message is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (helper.downloadStartImage(info.imageurl)) {
                    // Starting the dialog activity is sent back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HistoryDialogActivity.actionStart(activity, info);
                        }
                    });
                }
            }
        }).start();
    }
}
