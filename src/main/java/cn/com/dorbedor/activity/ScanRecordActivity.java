/*
 * Shows two pages of browsing records in a ViewPager. The user switches pages by swiping or by
 * tapping one of the two top tabs, and an underline slides between the tabs while text colors mark
 * the active one. The edit button toggles a footer with select-all and delete controls and puts
 * the shared adapter into edit mode; changing page, cancelling or a successful delete all leave
 * edit mode. A delete is confirmed in a dialog, then collects ids from the selected items on the
 * current page and posts one request. currentId tracks the page the tabs show, and it must change
 * in step with the pager so the underline animation starts from the right tab.
 */
package cn.com.dorbedor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.ScanRecordAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.DelVideoPlayRecordByUseridReq;
import com.example.modulecommon.entity.PraiseInfo;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/PlayRecord2Activity")
public class ScanRecordActivity extends BaseActivity {

    private TextView tv_video, tv_movie;
    private View line;

    private ViewPager vp;
    private ScanRecordAdapter scanRecordAdapter;
    ScanRecordActivity mContext;
    /**
     * Set while a delete request is in flight; reqDetele returns early while it is true, so
     * repeated confirmations send only one request.
     */
    boolean isReqDetele;
    private TextView edit_btn;
    private View cvfoot_layout;
    /**
     * Index of the tab the styling currently reflects; move reads it as the animation's start
     * slot, so it is updated only after changeStyle has run.
     */
    int currentId = 0;
    /**
     * Distance in pixels the underline travels per tab, from 75dp converted at runtime.
     */
    private int scroll_w;
    private Dialog dlg;
    private AlertDialog.Builder dlg1;
    boolean isEdit;
    private TextView allSelect_tv;
    /**
     * 是否是全选
     */
    boolean isSelectAll = false;
    /**
     * Page to open first, taken from the launch intent; 0 when the extra is absent.
     */
    private int index;

    public static void actionStart(Activity activity) {
        actionStart(activity, 0);
    }

    public static void actionStart(Activity activity, int index) {
        Intent intent = new Intent(activity, ScanRecordActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置主题
        setTheme(R.style.AppFullScreenTheme);

        setContentView(R.layout.activity_scan_record);
        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);

        index = getIntent().getIntExtra("index", 0);

        initView();

        // changeStyle runs while currentId is still 0, so the underline slides from tab 0 to the
        // requested tab; for index 1 it animates from 0 to scroll_w. Any index other than 0 or 1
        // leaves the tab styling unchanged.
        changeStyle(index);
        currentId = index;
        // currentId already equals the target here, so if the pager fires onPageSelected, its
        // changeStyle call animates from a slot to the same slot and shows no movement.
        vp.setCurrentItem(currentId);
    }

    private void initView() {

        View back_new = (View) findViewById(com.renrivex.modulevip.R.id.back_new);

        back_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);

        // Toggles between selecting every item on the visible page and clearing the selection; the
        // flag and its label are changed here and the adapter's selection is changed separately.
        findViewById(R.id.delete_allselect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isSelectAll) {
                    setSelectAll(false);
                    scanRecordAdapter.deselectAll();
                } else {
                    setSelectAll(true);
                    scanRecordAdapter.selectAll(vp.getCurrentItem());
                }
            }
        });
        /**
         * 删除确定
         */
        findViewById(R.id.delete_confrim).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<PraiseInfo> selectedItems = scanRecordAdapter.getSelectedItems(vp.getCurrentItem());
                if (selectedItems.size() > 0) {
                    // Page 0 maps to type "0" and page 1 to "1"; the type later decides which
                    // field of each item is sent as its id and which page is cleared after
                    // success.
                    String type = vp.getCurrentItem() == 0 ? "0" :
                            vp.getCurrentItem() == 1 ? "1" : "";

                    showOkDelete(selectedItems, type);
                } else {
                    showToast("请选择要删除的内容");
                }
            }
        });

        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_movie = (TextView) findViewById(R.id.tv_movie);

        tv_video.setOnClickListener(topTab);
        tv_movie.setOnClickListener(topTab);

        edit_btn = (TextView) findViewById(R.id.edit_btn);

        edit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The footer's visibility serves as the edit-mode state, so visible means editing.
                // Entering edit mode also resets select-all, so a stale label is not shown.
                if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                    cvfoot_layout.setVisibility(View.GONE);
                    scanRecordAdapter.setEditMode(false);
                    edit_btn.setText("编辑");

                } else {
                    cvfoot_layout.setVisibility(View.VISIBLE);
                    scanRecordAdapter.setEditMode(true);
                    setSelectAll(false);
                    edit_btn.setText("取消");
                }
            }
        });

        // Assigned after the edit listener is attached; the listener reads this field only when
        // clicked, by which time initView has finished.
        cvfoot_layout = findViewById(R.id.cvfoot_layout);

        line = findViewById(com.renrivex.ali_oss.R.id.line);
        scroll_w = ScreenUtils2.dpToPx(this, 75.0F);
        vp = (ViewPager) findViewById(R.id.vp);
        scanRecordAdapter = new ScanRecordAdapter(mContext);
        vp.setAdapter(scanRecordAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Both swipes and setCurrentItem calls land here, which keeps the style and
                // currentId in step with the pager. Selection and edit mode are reset so they
                // never carry over to the other page's list.
                changeStyle(position);
                currentId = position;
                setSelectAll(false);

                if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                    cvfoot_layout.setVisibility(View.GONE);
                    scanRecordAdapter.setEditMode(false);
                    edit_btn.setText("编辑");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Animates the underline's translationX from one tab slot to another; for example, currentId 0
     * and topTabId 1 move it from 0 to scroll_w pixels over 300 ms.
     */
    private void move(int currentId, int topTabId) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(line, "translationX", currentId * scroll_w, topTabId * scroll_w);
        animator.setDuration(300);
        animator.start();
    }

    private void reqDetele(final List<PraiseInfo> deletList, final String type) {

        if (isReqDetele) return;
        isReqDetele = true;
        dlg = LoginUtils.createLoadingDialog(mContext, "正在删除");
        dlg.show();

        // Type "0" sends each item's resouceid and type "1" sends its id.
        ArrayList<String> ids = new ArrayList<>();
        for (PraiseInfo item : deletList) {
            if (TextUtils.equals("0", type)) {
                ids.add(item.resouceid);
            } else if (TextUtils.equals("1", type)) {
                ids.add(item.id);
            }
        }

        // A logged-in user is identified by the userid stored in the "settings" preferences and
        // anyone else by the device id; the last argument depends on whether select-all is on.
        DelVideoPlayRecordByUseridReq playRecordByUseridReq =
                LoginUtils.isLoggedIn() ? new DelVideoPlayRecordByUseridReq(SPUtils.getInstance("settings").getString("userid"), ids,isSelectAll?"2":"1") :
                        new DelVideoPlayRecordByUseridReq(AppUtils.getDeviceId(), ids,isSelectAll?"2":"1");
        ApiClient.createEntityService(ApiService2.class)
                .deleteVideoPlayRecordByUserid(playRecordByUseridReq)
                .compose(RxSchedulers.<BaseBean>ioToMain())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        dlg.dismiss();
                        isReqDetele = false;
                        // On recode 0 the screen leaves edit mode and the adapter drops the
                        // deleted items from the matching page; any other code shows the server's
                        // restr text.
                        if (baseBean.recode == 0) {
                            showToast("删除成功");
                            if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                                cvfoot_layout.setVisibility(View.GONE);
                                scanRecordAdapter.setEditMode(false);
                                edit_btn.setText("编辑");
                            }
                            if ("0".equals(type)) {
                                scanRecordAdapter.removeItems(0);
                            } else if ("1".equals(type)) {
                                scanRecordAdapter.removeItems(1);
                            }
                        } else {
                            showToast(baseBean.restr);
                            dlg.dismiss();
                            isReqDetele = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error the loading dialog closes and the guard resets without a
                        // message, so the user can try again.
                        dlg.dismiss();
                        isReqDetele = false;
                    }
                });
    }

    // 主动点击顶部选项菜单
    View.OnClickListener topTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_video:
                    if (currentId == 0)
                        return;
                    // currentId is set before setCurrentItem, so the onPageSelected call that
                    // follows restyles from the new tab to itself instead of repeating the slide.
                    changeStyle(0);
                    currentId = 0;
                    vp.setCurrentItem(0);

                    break;

                case R.id.tv_movie:
                    if (currentId == 1)
                        return;
                    changeStyle(1);
                    currentId = 1;
                    vp.setCurrentItem(1);
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Applies the active-tab colors and slides the underline from currentId to id, so callers must
     * update currentId only afterwards. Ids other than 0 and 1 are ignored.
     */
    public void changeStyle(int id) {
        switch (id) {
            case 0:
                move(currentId, id);
                tv_video.setTextColor(Color.parseColor("#ff5555"));
                tv_movie.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                move(currentId, id);
                tv_video.setTextColor(Color.parseColor("#666666"));
                tv_movie.setTextColor(Color.parseColor("#ff5555"));
                break;

            default:
                break;
        }
    }

    /**
     * note: MobileAgent analytics setting
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports a page-show event to Umeng analytics each time the screen resumes.
        MobclickAgent.onEvent(mContext, "scanRecordActivity", "pageshow");

    }

    /**
     * Changes only the flag and the button label; the caller updates the adapter's selection. The
     * flag is also read when building the delete request.
     */
    public void setSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (isSelectAll) {
            allSelect_tv.setText("取消全选");
        } else {
            allSelect_tv.setText("全选");
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button starts the request, and the
     * negative button just closes the dialog.
     */
    public void showOkDelete(final List<PraiseInfo> deletList, final String type) {
        dlg1 = new AlertDialog.Builder(this);
        dlg1.setMessage("确定删除？");
        dlg1.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                reqDetele(deletList, type);
            }
        });
        dlg1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dlg1.show();
    }

}
