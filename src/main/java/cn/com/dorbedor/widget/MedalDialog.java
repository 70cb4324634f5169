/*
 * Builds one of four medal dialogs from MedalsInfo.status and shows it as a full-width, centred
 * window of fixed height. The constructor chooses the variant through initDlg, and each init
 * method fills in a title, a description and an image and wires close, share or navigation
 * buttons. show displays the prepared dialog. EventBus links instances: show posts a MedalEvnet
 * before registering itself, so any other MedalDialog still registered closes, and this one stays
 * subscribed until its own dismissal unregisters it.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MedalExAlbumsActivity;
import cn.com.dorbedor.listener.ShareImageClickListener;
import cn.com.dorbedor.model.MedalEvnet;
import com.example.modulecommon.entity.MedalsInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class MedalDialog {

    /**
     * Compared with MedalsInfo.status in initDlg; each value selects a layout, a height and a set
     * of buttons.
     */
    public static final int NONE = 0;// 加描边的灰色勋章
    public static final int HALF = 1;// 灰色勋章
    public static final int GET = 2;// 获得新勋章
    public static final int EXCHANGE = 3;// 兑换勋章

    /**
     * Null when the activity was finishing at construction or when status matched none of the four
     * values; show and dissmiss then do nothing.
     */
    AlertDialog dlg;
    Activity mContext;

    /**
     * Builds the dialog immediately but does not show it; construction is skipped for a finishing
     * activity so no window is created for it.
     */
    public MedalDialog(Activity context, MedalsInfo info) {
        mContext = context;
        if (!mContext.isFinishing()) {
            initDlg(info);
        }
    }

    /**
     * 显示dialog
     */
    public void show() {
        // The guard makes repeated calls while showing do nothing, so the event is posted and the
        // instance registered only once per showing.
        if (dlg != null && !dlg.isShowing()) {
            // Posted before register, so this instance does not receive its own event; only other
            // registered dialogs do, and they dismiss themselves.
            EventBus.getDefault().post(new MedalEvnet());
            EventBus.getDefault().register(this);
            // Replaces any dismiss listener set during initDlg, so this one ends the subscription
            // however the dialog closes.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventBus.getDefault().unregister(MedalDialog.this);
                }
            });
            dlg.show();
        }
    }

    /**
     * 接收销毁dialog的消息
     *
     * @param obj
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MedalEvnet obj) {
        // EventBus calls this method on the main thread because of its onEventMainThread name and
        // MedalEvnet parameter, so dismissing views here is done on the right thread.
        if (obj != null) {
            dissmiss();
        }
    }

    /**
     * 销毁dialog
     */
    public void dissmiss() {
        // Acts only on a showing dialog; the dismiss listener installed by show also unregisters
        // this instance.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();

            EventBus.getDefault().unregister(this);

        }
    }

    /**
     * 初始化dialog的状态
     *
     * @param info 勋章信息
     */
    private void initDlg(MedalsInfo info) {
        // A status outside 0 to 3 leaves dlg null, so nothing is ever shown.
        switch (info.status) {
            case NONE:
                initNoneDlg(info);
                break;
            case HALF:
                initHalfDlg(info);
                break;
            case GET:
                initGetDlg(info);
                break;
            case EXCHANGE:
                initExchangeDlg(info);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化兑换勋章dialog
     *
     * @param info 勋章信息
     */
    private void initExchangeDlg(MedalsInfo info) {

                dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
                // show followed by dismiss runs the dialog's one-time creation, where AlertDialog
                // installs its own layout, so the window content set below is not replaced when
                // the dialog is shown for real.
                dlg.show();
                dlg.dismiss();
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().unregister(MedalDialog.this);
                    }
                });

                dlg.setCanceledOnTouchOutside(true); // 点击dialog以外的地方可关闭dialog
                Window window = dlg.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Fixed height in dp, converted to pixels for the current screen density; the
                // width spans the screen.
                layoutParams.height = ScreenUtils2.dpToPx(mContext, 313);
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                // Content is set on the window directly, so this layout's views replace the
                // alert's standard layout.
                window.setContentView(R.layout.dialog_medal_exchange);
                ImageView iv_medals_img = (ImageView) window.findViewById(R.id.iv_medals_img);
                View iv_close = window.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();

                        }
                    }
                });

                View iv_medal_share_quan = window.findViewById(R.id.iv_medal_share_quan);
                View iv_medal_share_weixin = window.findViewById(R.id.iv_medal_share_weixin);
                View iv_medal_share_sina = window.findViewById(R.id.iv_medal_share_sina);

                // The three share buttons get identical listener arguments except for the share
                // target; all share info.shareimg and receive dlg.
                iv_medal_share_quan
                        .setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, null, info.shareimg));
                iv_medal_share_weixin
                        .setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.WEIXIN, null, info.shareimg));
                iv_medal_share_sina
                        .setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.SINA, null, info.shareimg));

                TextView tv_medals_name = (TextView) window.findViewById(R.id.tv_medals_name);
                TextView tv_medals_words = (TextView) window.findViewById(R.id.tv_medals_words);

                // The exchange and none variants use medalname as the title, while the get and
                // half variants use status_words.
                tv_medals_name.setText(info.medalname);
                tv_medals_words.setText(info.medaldesc);

                // Loads the medal image asynchronously into the view with the middle default
                // options.
                ImageLoader.getInstance().displayImage(info.medalimg, iv_medals_img, ImageOptions.middleDefaultOptions(), mContext);

    }

    /**
     * 初始化获得勋章dialog
     * @param info 勋章信息
     */
    private void initGetDlg(MedalsInfo info) {
        // Same creation step and window setup as the exchange variant, with a different fixed
        // height and its own layout.
        dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
        dlg.show();
        dlg.dismiss();
        // Outside touches do not close this variant; the user must use the close, no or share
        // buttons.
        dlg.setCanceledOnTouchOutside(false); // 使除去dialog以外的地方不能被点击
        Window window = dlg.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils2.dpToPx(mContext, 347);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_medal_get);
        ImageView iv_medals_img = (ImageView) window.findViewById(R.id.iv_medals_img);
        View iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();

                }

            }
        });
        View iv_medal_get = window.findViewById(R.id.iv_medal_get);
        iv_medal_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the medal album screen for this medal id without dismissing the dialog.
                MedalExAlbumsActivity.actionStart(mContext, info.medalid);
            }
        });
        View iv_medal_no = window.findViewById(R.id.iv_medal_no);
        iv_medal_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();

                }

            }
        });
        View iv_medal_share_quan = window.findViewById(R.id.iv_medal_share_quan);
        View iv_medal_share_weixin = window.findViewById(R.id.iv_medal_share_weixin);
        View iv_medal_share_sina = window.findViewById(R.id.iv_medal_share_sina);

        iv_medal_share_quan.setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, null, info.shareimg));
        iv_medal_share_weixin.setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.WEIXIN, null, info.shareimg));
        iv_medal_share_sina.setOnClickListener(new ShareImageClickListener(null, "", "", dlg, mContext, SHARE_MEDIA.SINA, null, info.shareimg));

        TextView tv_medals_name = (TextView) window.findViewById(R.id.tv_medals_name);
        TextView tv_medals_words = (TextView) window.findViewById(R.id.tv_medals_words);

        // Title comes from status_words rather than medalname.
        tv_medals_name.setText(info.status_words);
        tv_medals_words.setText(info.medaldesc);

        ImageLoader.getInstance().displayImage(info.medalimg, iv_medals_img, ImageOptions.middleDefaultOptions(), mContext);

    }

    /**
     * 初始化加描边灰色勋章dialog
     * @param info 勋章信息
     */
    private void initNoneDlg(MedalsInfo info) {

        // The simplest variant: it has only a close button, with no share or action buttons.
        dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
        dlg.show();
        dlg.dismiss();
        dlg.setCanceledOnTouchOutside(true); // 点击dialog以外的地方可关闭dialog
        Window window = dlg.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils2.dpToPx(mContext, 280);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.dialog_medal_none);
        ImageView iv_medals_img = (ImageView) window.findViewById(R.id.iv_medals_img);
        View iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });

        TextView tv_medals_name = (TextView) window.findViewById(R.id.tv_medals_name);
        TextView tv_medals_words = (TextView) window.findViewById(R.id.tv_medals_words);

        tv_medals_name.setText(info.medalname);
        tv_medals_words.setText(info.medaldesc);

        ImageLoader.getInstance().displayImage(info.medalimg, iv_medals_img, ImageOptions.middleDefaultOptions(), mContext);
    }

    /**
     * 初始化灰色勋章dialog
     * @param info 勋章信息
     */
    private void initHalfDlg(MedalsInfo info) {
                // Like the none variant, with an extra acknowledge button that only dismisses.
                dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
                dlg.show();
                dlg.dismiss();

                dlg.setCanceledOnTouchOutside(true); // 点击dialog以外的地方可关闭dialog
                Window window = dlg.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = ScreenUtils2.dpToPx(mContext, 302);
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                window.setContentView(R.layout.dialog_medal_half);
                ImageView iv_medals_img = (ImageView) window.findViewById(R.id.iv_medals_img);
                View iv_close = window.findViewById(R.id.iv_close);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                        }
                    }
                });

                View iv_medal_know = window.findViewById(R.id.iv_medal_know);
                iv_medal_know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                        }
                    }
                });

                TextView tv_medals_name = (TextView) window.findViewById(R.id.tv_medals_name);
                TextView tv_medals_words = (TextView) window.findViewById(R.id.tv_medals_words);

                // Title comes from status_words, as in the get variant.
                tv_medals_name.setText(info.status_words);
                tv_medals_words.setText(info.medaldesc);

                ImageLoader.getInstance().displayImage(info.medalimg, iv_medals_img, ImageOptions.middleDefaultOptions(), mContext);
    }

}
