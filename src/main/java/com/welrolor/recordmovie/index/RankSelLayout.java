/*
 * Tab strip: a RelativeLayout holding an inflated container that setTabList fills with one
 * TextView per SpecialBean name. A click restyles every tab. The chosen tab gets 20sp bold text,
 * the album_rectangle background and no top margin. The others get 16sp, bg_danmu and a 5dp top
 * margin. The chosen index is then passed to the OnSelListener. setTabList selects the first tab
 * with a simulated click, so the listener receives 0 whenever the list is not empty.
 */
package com.welrolor.recordmovie.index;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

public class RankSelLayout extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private ViewGroup tabContainer;
    private LinearLayout tabRow;
    /**
     * Optional. When it is null, clicks still restyle the tabs.
     */
    protected OnSelListener selListener;

    public interface OnSelListener {
        void onTabSelected(int position);
    }

    public RankSelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout(attrs);
    }

    public RankSelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(attrs);
    }

    private void inflateLayout(AttributeSet attrs){
        // Inflated without a parent and then added as this layout's only direct content.
        // setTabList and onClick work on its children.
        tabContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_sel_rl, null, false);
        addView(tabContainer);
    }

    @Override
    public void onClick(View v) {
        // The clicked tab's index among the container's children. The loop below casts every child
        // to a TextView, so the container must hold only tabs added by setTabList.
        final int position = tabContainer.indexOfChild(v);
        for(int i=0;i<tabContainer.getChildCount();i++){
            TextView childAt = (TextView) tabContainer.getChildAt(i);
            if(i == position){
                childAt.setBackgroundResource(R.drawable.album_rectangle);
                childAt.setTextSize(20f);
                childAt.getPaint().setFakeBoldText(true);
                ((LinearLayout.LayoutParams)childAt.getLayoutParams()).topMargin  = 0;
            }else{
                childAt.setBackgroundResource(R.drawable.bg_danmu);
                childAt.setTextSize(16f);
                childAt.getPaint().setFakeBoldText(false);
                ((LinearLayout.LayoutParams)childAt.getLayoutParams()).topMargin  = ConvertUtils.dp2px(5f);
            }
        }
        // Notified after restyling, so the listener sees the new selection already drawn.
        if (selListener != null) {
            selListener.onTabSelected(position);
        }
    }

    public void setOnSelListener(OnSelListener listener){
        this.selListener = listener;
    }

    public void setTabList(List<HomeSpecialEntity.SpecialBean> titles) {
        // Old tabs are removed first, so repeated calls replace the strip instead of adding to it.
        tabContainer.removeAllViews();
        // A null list throws here. An empty list leaves no tabs and fires no selection.
        for(HomeSpecialEntity.SpecialBean title:titles){
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(16f);
            textView.setGravity(13);
            textView.setPadding(ConvertUtils.dp2px(30f),0,ConvertUtils.dp2px(30f),0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each tab starts with the unselected 5dp offset; onClick sets it to 0 for the
            // selected tab.
            params.topMargin  = ConvertUtils.dp2px(5f);
            textView.setLayoutParams(params);
            textView.setText(title.name);
            textView.setOnClickListener(this);
            tabContainer.addView(textView);
        }
        // Selecting the first tab through performClick applies the selected style and sends 0 to
        // the listener. Set the listener before calling this if that first callback is needed.
        if (tabContainer.getChildCount() > 0)
            tabContainer.getChildAt(0).performClick();
    }

}
