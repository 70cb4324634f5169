/*
 * A four-button tab bar, inflated eagerly from layout_detail_tab2, whose share area shows either a
 * plain share button or a VIP share button depending on two flags. isVip comes from the
 * DetailTabView styleable attribute, and isShareShow defaults to true. setShare recomputes the
 * share buttons and divider line0 from these flags, and the setters setIsVipShare and
 * setShareVisibility store a flag and then call it. Taps on the four containers go through onClick
 * to one OnTabClickListener.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;

public class DetailTabView2 extends RelativeLayout implements View.OnClickListener {
    boolean isVideo;
    private View line1;
    private View line0;
    private RelativeLayout rl_detail_down;
    private RelativeLayout rl_detail_praise;
    private RelativeLayout rl_detail_share;
    private RelativeLayout rl_detail_vip_share;

    Context mContext;
    OnTabClickListener tabListener;
    private TextView tv_tab_praise;
    private ImageView iv_tab_praise;
    boolean isVip = false;
    /**
     * Defaults to true, so the share area is shown unless setShareVisibility(false) is called.
     */
    boolean isShareShow = true;
    private View root;

    public DetailTabView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(attrs);
    }

    public DetailTabView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DetailTabView);
        isVip = a.getBoolean(0, false);
        // Inflating here, before any lookup, leaves root set, so myFindViewById never takes its
        // lazy branch after construction.
        root = inflate(mContext, R.layout.layout_detail_tab2, this);
        tv_tab_praise = myFindViewById(R.id.tv_tab_praise);
        iv_tab_praise = myFindViewById(R.id.iv_tab_praise);
        rl_detail_share = myFindViewById(R.id.rl_detail_share);
        rl_detail_vip_share = myFindViewById(R.id.rl_detail_vip_share);
        rl_detail_praise = myFindViewById(R.id.rl_detail_praise);
        rl_detail_down = myFindViewById(R.id.rl_detail_down);

        rl_detail_share.setOnClickListener(this);
        rl_detail_praise.setOnClickListener(this);
        rl_detail_down.setOnClickListener(this);
        rl_detail_vip_share.setOnClickListener(this);

        line1 = myFindViewById(R.id.line1);
        line0 = myFindViewById(R.id.line0);
        // Runs last because it needs the share views and line0 found above; it applies the
        // attribute-derived isVip with sharing shown by default.
        setShare();
    }

    private void setShare() {
        // At most one share button is visible. For example, isShareShow true and isVip true hides
        // rl_detail_share, shows rl_detail_vip_share and keeps line0; isShareShow false hides both
        // buttons and line0 whatever isVip is.
        if (isShareShow) {
            if (isVip) {
                rl_detail_share.setVisibility(GONE);
                rl_detail_vip_share.setVisibility(VISIBLE);
            } else {
                rl_detail_share.setVisibility(VISIBLE);
                rl_detail_vip_share.setVisibility(GONE);
            }
            line0.setVisibility(VISIBLE);
        } else {
            rl_detail_vip_share.setVisibility(GONE);
            rl_detail_share.setVisibility(GONE);
            line0.setVisibility(GONE);
        }
    }

    public boolean isPraise() {
        // Reads the label's selected flag, which setPraise keeps in step with the icon.
        return tv_tab_praise.isSelected();
    }

    public <T extends View> T myFindViewById(int id) {
        // Reached only if root is still null, which initView prevents by inflating first.
        if (root == null)
            root = inflate(mContext, R.layout.layout_detail_tab2, this);

        return root.findViewById(id);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_detail_praise:
                if (tabListener != null) {
                    tabListener.onTabPraise();
                }
                break;
            case R.id.rl_detail_share:
                if (tabListener != null) {
                    tabListener.onTabShare();
                }
                break;
            case R.id.rl_detail_vip_share:
                if (tabListener != null) {
                    tabListener.onTabVipShare();
                }
                break;
            case R.id.rl_detail_down:
                if (tabListener != null) {
                    tabListener.onTabDown();
                }
                break;

        }
    }


    public void setDownVisibility(int visibility) {
        // line1 follows the download tab's visibility so no divider is left beside a hidden tab.
        rl_detail_down.setVisibility(visibility);
        line1.setVisibility(visibility);
    }

    public void setIsVipShare(boolean isVip) {
        // The field must be stored before setShare reads it, and the buttons update at once.
        this.isVip = isVip;
        setShare();
    }

    public void setPraise(boolean isPraise) {
        tv_tab_praise.setSelected(isPraise);
        iv_tab_praise.setSelected(isPraise);
    }

    public void setShareVisibility(boolean isShareShow) {
        this.isShareShow = isShareShow;
        setShare();
    }

    public void setTabListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Callbacks for praise, plain share, VIP share and download, dispatched from onClick only when
     * a listener is set.
     */
    public interface OnTabClickListener {
        public void onTabPraise();


        public void onTabShare();

        void onTabVipShare();

        public void onTabDown();
    }
}
