/*
 * Builds a bottom tab bar for a detail screen from layout_detail_tab and forwards taps on its five
 * tab containers to one OnTabClickListener. The layout is inflated lazily by the first
 * myFindViewById call inside initView, and every later lookup searches the same inflated children.
 * Callers set the praise state with setPraise and read it back with isPraise. They can also hide
 * the audio or read tab together with its divider line.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;

public class DetailTabView extends RelativeLayout implements View.OnClickListener {
    boolean isVideo;
    private ImageView iv_detail_praise;
    private LinearLayout ll_detail_audio;
    private LinearLayout ll_detail_commet;
    private LinearLayout ll_detail_down;
    private LinearLayout ll_detail_praise;
    private LinearLayout ll_detail_read;
    private View line0;
    private View line1;
    private View line2;
    private View line3;

    Context mContext;
    OnTabClickListener tabListener;
    private TextView tv_detail_praise;
    /**
     * Read from the first attribute of the DetailTabView styleable in initView, defaulting to
     * false. setIsVipShare overwrites it, but no view in this class depends on it.
     */
    boolean isVip = false;
    boolean isShareShow = true;
    private View root;

    public DetailTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    public DetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Index 0 of the TypedArray is the first attribute declared in the DetailTabView
        // styleable; when attrs lacks it, isVip stays false.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DetailTabView);
        isVip = a.getBoolean(0, false);
        // This first lookup inflates layout_detail_tab into this view, so every field assigned
        // below comes from that single inflation.
        iv_detail_praise = myFindViewById(R.id.iv_detail_praise);
        tv_detail_praise = myFindViewById(R.id.tv_detail_praise);
        ll_detail_down = myFindViewById(R.id.ll_detail_down);
        ll_detail_praise = myFindViewById(R.id.ll_detail_praise);
        ll_detail_commet = myFindViewById(R.id.ll_detail_commet);
        ll_detail_audio = myFindViewById(R.id.ll_detail_audio);
        ll_detail_read = myFindViewById(R.id.ll_detail_read);

        // All five containers share this view as their listener; onClick tells them apart by view
        // id.
        ll_detail_down.setOnClickListener(this);
        ll_detail_praise.setOnClickListener(this);
        ll_detail_commet.setOnClickListener(this);
        ll_detail_audio.setOnClickListener(this);
        ll_detail_read.setOnClickListener(this);


        // Dividers between the tabs; only line2 and line3 change later, through the audio and read
        // visibility setters.
        line0 = myFindViewById(R.id.line0);
        line1 = myFindViewById(R.id.line1);
        line2 = myFindViewById(R.id.line2);
        line3 = myFindViewById(R.id.line3);
    }

    public boolean isPraise() {
        // The icon's selected flag is the only record of the praise state, and setPraise is what
        // sets it.
        return iv_detail_praise.isSelected();
    }

    /**
     * The generic return lets callers assign without a cast, so a mismatched type fails with
     * ClassCastException at the assignment. Inflating with this as parent attaches the layout and
     * returns this view, so root is cached and later calls skip inflation.
     */
    public <T extends View> T myFindViewById(int id) {
        if (root == null)
            root = inflate(mContext, R.layout.layout_detail_tab, this);

        return root.findViewById(id);

    }

    @Override
    public void onClick(View v) {
        // Each branch does nothing when no listener is set; a tap on the read tab is reported as
        // onTabViewpoint.
        int id = v.getId();
        switch (id) {
            case R.id.ll_detail_praise:
                if (tabListener != null) {
                    tabListener.onTabPraise();
                }
                break;
            case R.id.ll_detail_commet:
                if (tabListener != null) {
                    tabListener.onTabCommet();
                }
                break;
            case R.id.ll_detail_audio:
                if (tabListener != null) {
                    tabListener.onTabAudio();
                }
                break;

            case R.id.ll_detail_read:
                if (tabListener != null) {
                    tabListener.onTabViewpoint();
                }
                break;
            case R.id.ll_detail_down:
                if (tabListener != null) {
                    tabListener.onTabDown();
                }
                break;

        }
    }


    public void setAudioVisibility(int visibility) {
        // The divider is hidden along with the tab so no stray separator remains; for example,
        // passing GONE removes both the audio tab and line2.
        ll_detail_audio.setVisibility(visibility);
        line2.setVisibility(visibility);
    }

    public void setIsVipShare(boolean isVip) {
        this.isVip = isVip;
    }

    public void setPraise(boolean isPraise) {
        // The selected state drives the icon's look, and the label switches between the two fixed
        // strings to match.
        iv_detail_praise.setSelected(isPraise);
        if(isPraise){
            tv_detail_praise.setText("已收藏");
        }else tv_detail_praise.setText("收藏");
    }

    public void setReadVisibility(int visibility) {
        ll_detail_read.setVisibility(visibility);
        line3.setVisibility(visibility);
    }

    public void setTabListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setDownVisibility(int gone) {

    }

    /**
     * Callbacks for the five tabs, invoked from onClick on the UI thread.
     */
    public interface OnTabClickListener {
        public void onTabPraise();

        public void onTabCommet();

        public void onTabAudio();

        public void onTabDown();

        public void onTabViewpoint();
    }
}
