/*
 * Builds a fixed-width, centred album purchase dialog whose buttons lead to login, a buy callback
 * or a VIP page, and sets which of them appear each time it is shown. The constructor shows the
 * window once to install the custom layout and wire the click handlers, then dismisses it, so
 * nothing is visible until show() is called. show() reads the login state and the album's
 * needshare value to toggle views, then displays the dialog again. The buy button only forwards to
 * a listener registered through setListener.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;

public class BugAlbumDialog {


    private final TextView tv_album_buy_price;
    private final LinearLayout ll_album_open_vip;
    private LinearLayout ll_buy_album_desc;
    private LinearLayout ll_vip_botom;
    private TextView tv_buy_album_desc;
    private final View tv_login;
    /**
     * The album whose price and needshare value drive show(); if it is null, show() hides the
     * whole bottom area.
     */
    private AlbumDetailInfo albumDetailInfo;

    public interface DialogAlbumBuyListener {

        void OnBuyClick();

    }

    /**
     * Set through setListener; while it is null, tapping the price does nothing.
     */
    DialogAlbumBuyListener listener;
    public Activity mContext;

    AlertDialog dlg;

    public BugAlbumDialog(Activity mContext, AlbumDetailInfo albumDetailInfo) {
        this.mContext = mContext;
        this.albumDetailInfo = albumDetailInfo;
        // The dialog is shown before its window is configured, so its own content is already
        // installed and the custom layout set below replaces it.
        dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 313 dp is converted to pixels for the current screen density, and the height follows the
        // layout content.
        lp.width = ScreenUtils2.dpToPx(mContext, 313.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        window.setContentView(R.layout.dialog_album_buy);

        tv_login = window.findViewById(R.id.tv_login);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login from the host activity and closes this dialog; this class does not
                // show the dialog again afterwards.
                LoginNavigator.getInstance().login(BugAlbumDialog.this.mContext);
                dlg.dismiss();
            }
        });

        ll_buy_album_desc = window.findViewById(R.id.ll_buy_album_desc);
        ll_vip_botom = window.findViewById(R.id.ll_vip_botom);
        tv_buy_album_desc = window.findViewById(R.id.tv_buy_album_desc);

        tv_album_buy_price = window.findViewById(R.id.tv_album_buy_price);
        tv_album_buy_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap does not dismiss the dialog; closing it is left to the listener or the
                // close button.
                DialogAlbumBuyListener l = listener;
                if (l != null) {
                    l.OnBuyClick();
                }
            }
        });
        ll_album_open_vip = window.findViewById(R.id.ll_album_open_vip);
        ll_album_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP page is opened by route path with a prePage extra of "2", and the dialog
                // closes once navigation is requested.
                ARouter.getInstance().build("/moduleVip/KJMemberActivity").withString("prePage", "2").navigation();
                dlg.dismiss();
            }
        });
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The dialog is hidden right after setup; the caller must call show() to display it with
        // the right view states.
        dlg.dismiss();

    }

    public void dismiss() {
        dlg.dismiss();
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    public void setListener(DialogAlbumBuyListener listener) {
        this.listener = listener;
    }

    /**
     * Only ll_vip_botom and tv_login are reset on every call. Any other view hidden by one
     * needshare case stays hidden if a later call takes a branch that does not touch it. The
     * window is shown again at the end.
     */
    public void show() {


        ll_vip_botom.setVisibility(View.VISIBLE);
        if (LoginUtils.isLoggedIn()) {
            tv_login.setVisibility(View.GONE);
            if (albumDetailInfo != null) {
                // Only the needshare values 3 and 2 change anything here; for any other value the
                // price and VIP views keep their earlier state. In this logged-in branch, 3 hides
                // the VIP entry and sets the price text, while 2 hides the price button.
                switch (albumDetailInfo.needshare) {
                    case 3:
                        ll_album_open_vip.setVisibility(View.GONE);
                        tv_album_buy_price.setText("购买 ¥" + StringUtils.formatDoubleSmart(albumDetailInfo.price));
                        break;

                    case 2:

                        tv_album_buy_price.setVisibility(View.GONE);
                        break;
                }
            } else {
                ll_vip_botom.setVisibility(View.GONE);
            }


        } else {
            // Logged-out users get the login button and no description block. The price text is
            // set before the switch so it is ready whichever case follows.
            ll_buy_album_desc.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);

            if (albumDetailInfo != null) {
                tv_album_buy_price.setText("购买 ¥" + StringUtils.formatDoubleSmart(albumDetailInfo.price));
                // Unlike the logged-in branch, both cases here set both visibilities: 3 shows the
                // price and hides VIP, and 2 shows VIP and hides the price.
                switch (albumDetailInfo.needshare) {
                    case 3:

                        ll_album_open_vip.setVisibility(View.GONE);
                        tv_album_buy_price.setVisibility(View.VISIBLE);

                        break;

                    case 2:
                        ll_album_open_vip.setVisibility(View.VISIBLE);

                        tv_album_buy_price.setVisibility(View.GONE);
                        break;
                }
            } else {
                ll_vip_botom.setVisibility(View.GONE);
            }
        }

        dlg.show();
    }
}
