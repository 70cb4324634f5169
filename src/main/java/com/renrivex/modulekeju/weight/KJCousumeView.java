/*
 * Shows a level card as a vertical pair of centered texts, a name and a status line, over a
 * background picked by resource name. setState sets the background and enabled state, then writes
 * either a locked label or a row of filled and empty stars.
 */
package com.renrivex.modulekeju.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 科举关卡（朝代）：朝代名、解锁状态与所得星数，背景为该朝代的图
 */
public class KJCousumeView extends LinearLayout {
    private static final int MAX_STAR = 3;
    private final TextView nameTv;
    private final TextView stateTv;

    public KJCousumeView(Context context) {
        this(context, null);
    }

    public KJCousumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        nameTv = new TextView(context);
        stateTv = new TextView(context);
        addView(nameTv);
        addView(stateTv);
    }

    public void setDynastyName(String name) {
        nameTv.setText(name);
    }

    /**
     * @param unlock  是否已解锁
     * @param star    已得星数
     * @param bkgName 背景图（mipmap）名
     */
    public void setState(boolean unlock, int star, String bkgName) {
        if (bkgName != null) {
            // The mipmap is looked up by name at run time; zero means not found, and the current
            // background stays.
            int bg = getResources().getIdentifier(bkgName, "mipmap", getContext().getPackageName());
            if (bg != 0) {
                setBackgroundResource(bg);
            }
        }
        // A locked card is disabled, so its clicks are not performed.
        setEnabled(unlock);
        if (!unlock) {
            stateTv.setText("未解锁");
            return;
        }
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < MAX_STAR; i++) {
            // A star count of 2 gives ★★☆; counts above 3 still show three filled, and zero or
            // less shows none.
            stars.append(i < star ? '★' : '☆');
        }
        stateTv.setText(stars);
    }
}
