/*
 * Draws a horizontal row of star images whose count, size and spacing come from XML attributes,
 * and shows a rating by marking the first N stars as selected. setLevel sets the rating from code.
 * After setEnable(true) attaches click handling, tapping a star selects it and every star before
 * it, and reports the new count to an OnStarLevelChangeListener. Only the two-argument constructor
 * builds stars; the one-argument one leaves the row empty.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dorbedor.R;

import java.util.ArrayList;

public class StarLevelSmallView extends LinearLayout implements
        View.OnClickListener {
    Context mContext;
    AttributeSet attrs;
    ArrayList<ImageView> level_List = new ArrayList<ImageView>();
    private int num;
    int star_lapse = 0;
    int star_w;
    int star_h;
    private int level;

    OnStarLevelChangeListener starlistener;

    public StarLevelSmallView(Context context) {
        super(context);
    }

    public StarLevelSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.attrs = attrs;
        // Attributes are read by index from the StarLevelView styleable: 3 for the star count, 0
        // for height, 4 for width and 2 for the gap, each defaulting to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarLevelView);
        num = ta.getInteger(3, 0);
        star_h = (int) ta.getDimension(0, 0);
        star_w = (int) ta.getDimension(4, 0);
        star_lapse = (int) ta.getDimension(2, 0);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < num; i++) {
            ImageView img = new ImageView(mContext);
            level_List.add(img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.selector_star_level_item);
            // Each cell is star_w plus star_lapse wide, with half the gap as padding on both
            // sides, so neighbouring images are one full gap apart.
            img.setPadding(star_lapse / 2, 0, star_lapse / 2, 0);
            addView(img, new LinearLayout.LayoutParams(star_w
                    + star_lapse, star_h));
        }
        // Negative padding cancels the two outer half gaps. Example: star_w 20, star_lapse 8 and 5
        // stars give cells 28 wide (140 in all) with padding -4 on each side.
        setPadding(-star_lapse / 2, 0, -star_lapse / 2, 0);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // pos is the tapped star's index, so tapping the third star selects indices 0 to 2 and
        // reports 3.
        int pos = level_List.indexOf(v);
        for (int i = 0; i < level_List.size(); i++) {
            if (i <= pos) {
                level_List.get(i).setSelected(true);
            } else {
                level_List.get(i).setSelected(false);
            }
        }
        if (starlistener != null)
            starlistener.onStarLevelChange(pos + 1);
    }

    /**
     * Enabling also resets padding to 0, which drops the negative edge padding set in initView;
     * disabling leaves padding as it is.
     */
    public void setEnable(boolean canClick) {
        if (canClick) {
            for (int i = 0; i < level_List.size(); i++) {
                level_List.get(i).setOnClickListener(this);
            }
            setPadding(0, 0, 0, 0);
        } else {
            for (int i = 0; i < level_List.size(); i++) {
                level_List.get(i).setOnClickListener(null);
            }
        }
    }

    /**
     * 设置选中的星数
     */
    public void setLevel(int level) {
        // Selects indices below level: level 3 selects the first three stars, 0 or less clears all
        // of them, and a level above the star count selects every star. The listener is not
        // called.
        for (int i = 0; i < level_List.size(); i++) {
            if (i < level) {
                level_List.get(i).setSelected(true);
            } else {
                level_List.get(i).setSelected(false);
            }
        }
    }

    public void setOnStarLevelChangeListener(
            OnStarLevelChangeListener listener) {
        this.starlistener = listener;
    }

    public interface OnStarLevelChangeListener {
        public void onStarLevelChange(int l_string);
    }

}
