/*
 * Pages through days of calendar images. Each FindLatestTimeCalendarDot becomes one page. That
 * page is a divider-less ListView driven by a new CalendarListAdapter, or an empty View when
 * dataType is -1. Pages are built on demand and removed in destroyItem.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.model.FindLatestTimeCalendarDot;

import java.util.List;

/**
 * 鉴历的日期翻页：每页是那一天的鉴历图片；dataType 为 -1 的页是占位（翻到它时进往期列表）
 */
public class HistoryPagerAdapter extends PagerAdapter {
    List<FindLatestTimeCalendarDot> datas;
    Activity activity;

    public HistoryPagerAdapter(List<FindLatestTimeCalendarDot> datas, Activity activity) {
        this.datas = datas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FindLatestTimeCalendarDot dot = datas.get(position);
        View page;
        // dataType -1 marks a placeholder, which gets an empty View with no content.
        if (dot.dataType == -1) {
            page = new View(activity);
        } else {
            ListView listView = new ListView(activity);
            listView.setDividerHeight(0);
            // Each page gets its own CalendarListAdapter. A null calendars list becomes empty
            // inside that adapter.
            listView.setAdapter(new CalendarListAdapter(dot.calendars, activity));
            page = listView;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
