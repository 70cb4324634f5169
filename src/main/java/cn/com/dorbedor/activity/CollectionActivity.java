/*
 * Shows the user's collected items on four ViewPager pages, switched by tapping the top tabs or by
 * swiping, and lets the user select items in edit mode and delete them. Tab taps and page swipes
 * both go through changeStyle, which recolors the tabs and slides the indicator line from
 * currentId to the new page, so currentId must change only after changeStyle runs. A delete starts
 * when the confirm button reads the current page's selection from the adapter and maps the page to
 * a type code. showOkDelete asks the user to confirm, then reqDetele sends one of three requests
 * chosen by that code, leaves edit mode and refreshes a page. isReqDetele blocks a second delete
 * while one is still in flight.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.CollectionPageAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.index.ApiService;
import cn.com.dorbedor.model.DelCollectionInfo;
import cn.com.dorbedor.model.DelMyCollectionReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.PraiseInfo;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/CollectionActivity")
public class CollectionActivity extends BaseActivity {
    /**
     * Set in onCreate before initView and used as the Context for the adapter, the loading dialog
     * and the network listener.
     */
    CollectionActivity mContext;
    private ImageView iv_main_audio;
    private TextView allSelect_tv, tv_collect_movie, tv_collect_video, tv_collect_audio, edit_btn, tv_collect_viewpoint;
    private AlertDialog.Builder dlg1;
    private Dialog dlg;
    private View line, cvfoot_layout;
    private ViewPager vp;
    /**
     * Page the indicator line currently sits on; changeStyle reads it as the animation's start, so
     * it is updated after changeStyle.
     */
    int currentId = 0;
    /**
     * isReqDetele is set when a delete request starts and cleared in every success and error
     * callback.
     */
    boolean isReqDetele,isEdit;
    private CollectionPageAdapter collectionPageAdapter;

    /**
     * Starting page taken from the "index" extra, defaulting to 0.
     */
    private int index;
    /**
     * Pixel distance between neighbouring tab positions of the indicator line, from 75dp.
     */
    private int scroll_w;
    /**
     * Opens on the first page.
     */
    public static void actionStart(Activity context) {
        actionStart(context, 0);
    }

    /**
     * The "index" extra picks the starting page and is read back in onCreate.
     */
    public static void actionStart(Activity context, int index) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Needs the layout already set, because it looks up every view and wires all click and page
     * listeners.
     */
    private void initView() {
    findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              onBackPressed();
          }
      });
        iv_main_audio = (ImageView) findViewById(R.id.iv_main_audio);
        allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);
        //全选
        findViewById(R.id.delete_allselect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles on the isSelectAll flag, so the label and the adapter selection change
                // together.
                if (isSelectAll) {
                    setSelectAll(false);
                    collectionPageAdapter.clearSelection();
                } else {
                    setSelectAll(true);
                    // Selects the items of the visible page only.
                    collectionPageAdapter.selectAll(vp.getCurrentItem());
                }
            }
        });
        //确定删除
        findViewById(R.id.delete_confrim).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<PraiseInfo> deletList = collectionPageAdapter.getSelectedItems(vp.getCurrentItem());

                // An empty selection shows a toast instead of the dialog, which also keeps
                // reqDetele from ever getting an empty list.
                if (deletList.size() > 0) {
                    String type = "";
                    // Page to type code: page 0 gives "2", 1 gives "0", 2 gives "1", 3 gives "10";
                    // any other page leaves the code empty.
                    if (vp.getCurrentItem() == 0) {
                        type = "2";
                    } else if (vp.getCurrentItem() == 1) {
                        type = "0";
                    } else if (vp.getCurrentItem() == 2) {
                        type = "1";
                    } else if (vp.getCurrentItem() == 3) {
                        type = "10";
                    }
                    showOkDelete(deletList, type);
                } else {
                    showToast("请选择要删除的内容");
                }

            }
        });
        tv_collect_movie = (TextView) findViewById(R.id.tv_collect_movie);
        tv_collect_video = (TextView) findViewById(R.id.tv_collect_video);
        tv_collect_audio = (TextView) findViewById(R.id.tv_collect_audio);
        tv_collect_viewpoint = (TextView) findViewById(R.id.tv_collect_viewpoint);
        tv_collect_video.setOnClickListener(topTab);
        tv_collect_audio.setOnClickListener(topTab);
        tv_collect_movie.setOnClickListener(topTab);
        tv_collect_viewpoint.setOnClickListener(topTab);
        edit_btn = (TextView) findViewById(R.id.edit_btn);
        edit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Footer visibility is the edit-mode state; the page listener and the delete
                // callbacks test it the same way.
                if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                    cvfoot_layout.setVisibility(View.GONE);
                    collectionPageAdapter.setEditMode(false);
                    edit_btn.setText("编辑");
                } else {
                    cvfoot_layout.setVisibility(View.VISIBLE);
                    collectionPageAdapter.setEditMode(true);
                    edit_btn.setText("取消");
                }
            }
        });

        cvfoot_layout = findViewById(R.id.cvfoot_layout);
        line = findViewById(R.id.line);
        // Example: moving from tab 1 to tab 3 animates translationX from the pixels of 75dp to
        // those of 225dp.
        scroll_w = ScreenUtils2.dpToPx(this, 75.0F);//指示线每次移动的距离

        vp = (ViewPager) findViewById(R.id.vp);
        // Built with mContext, which onCreate assigns before calling initView.
        collectionPageAdapter=new CollectionPageAdapter(mContext);
        vp.setAdapter(collectionPageAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // changeStyle runs before currentId is updated so the line animates from the old
                // tab.
                changeStyle(position);
                currentId = position;

                // Switching pages clears the select-all label and leaves edit mode, so a selection
                // made on one page is not carried into a delete on another.
                setSelectAll(false);
                if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                    cvfoot_layout.setVisibility(View.GONE);
                    collectionPageAdapter.setEditMode(false);
                    edit_btn.setText("编辑");
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Tapping the tab already shown returns at once. Each case sets currentId before
     * setCurrentItem, so the page listener's own changeStyle call then moves the line from the new
     * tab to itself and it does not jump back.
     */
    View.OnClickListener topTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_collect_movie:
                    if (currentId == 0) {
                        return;
                    }
                    changeStyle(0);
                    currentId = 0;
                    vp.setCurrentItem(0);
                    break;
                case R.id.tv_collect_video:
                    if (currentId == 1) {
                        return;
                    }
                    changeStyle(1);
                    currentId = 1;
                    vp.setCurrentItem(1);
                    break;
                case R.id.tv_collect_audio:
                    if (currentId == 2) {
                        return;
                    }
                    changeStyle(2);
                    currentId = 2;
                    vp.setCurrentItem(2);
                    break;

                case R.id.tv_collect_viewpoint:
                    if (currentId == 3) {
                        return;
                    }
                    changeStyle(3);
                    currentId = 3;
                    vp.setCurrentItem(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Animates between absolute positions i and j times scroll_w over 300 ms, so each move starts
     * from the old tab's spot, not from wherever the line is.
     */
    private void move(int i, int j) {
        ObjectAnimator l_translationX = ObjectAnimator.ofFloat(line,
                "translationX", i * scroll_w, j * scroll_w);
        l_translationX.setDuration(300);
        l_translationX.start();
    }

    /**
     * Three paths by type: "10" joins the selected items' id values and sends them through
     * batchDel with "3"; "2" sends the same kind of id string through delRecodeList with "2"; any
     * other code posts req, holding one DelCollectionInfo per item built from its resourceid and
     * the code.
     */
    private void reqDetele(List<PraiseInfo> deletList, String string) {
        // A delete already running makes this call do nothing; the flag stays set until a callback
        // clears it.
        if (isReqDetele)
            return;
        isReqDetele = true;
        DelMyCollectionReq req = new DelMyCollectionReq();
        req.praises = new ArrayList<DelCollectionInfo>();
        // The loading dialog is shown before any request, and each success and error callback
        // dismisses it.
        dlg = LoginUtils.createLoadingDialog(mContext, "正在删除");
        dlg.show();
        StringBuilder batchDelid=new StringBuilder();
        for (PraiseInfo info : deletList) {
            // Only the two id-based paths need the comma-joined id string; req.praises is filled
            // for every path.
            if ("10".equals(string)||"2".equals(string)) {
                batchDelid.append(info.id+",");
            }
            DelCollectionInfo dinfo = new DelCollectionInfo(info.resourceid, string);
            req.praises.add(dinfo);
        }
        if ("10".equals(string)) {
            // Drops the trailing comma, e.g. ids 5 and 9 give "5,9," and then "5,9"; this relies
            // on the list being non-empty.
            String substring = batchDelid.toString().substring(0, batchDelid.toString().length() - 1);
            ApiClient.createEntityService(ApiService.class).batchDel("3",substring)
                    .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
                @Override
                public void accept(BaseNewBean baseNewBean) throws Exception {
                    dlg.dismiss();
                    isReqDetele = false;
                    // Code 0 means success: leave edit mode and, for this path's "10" code,
                    // refresh page 3; any other code shows the server's message.
                    if (baseNewBean.code == 0) {
                        showToast("删除成功");
                        if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                            cvfoot_layout.setVisibility(View.GONE);
                            collectionPageAdapter.setEditMode(false);
                            edit_btn.setText("编辑");
                        }
                        if ("0".equals(string)) {
                            collectionPageAdapter.refreshPage(1);
                        } else if ("1".equals(string)) {
                            collectionPageAdapter.refreshPage(2);
                        } else if ("10".equals(string)) {
                            collectionPageAdapter.refreshPage(3);
                        }
                    } else {
                        showToast(baseNewBean.message);
                    }
                }
            }, new Consumer<Throwable>() {
            // On failure only the dialog and the guard flag are reset, and no message is shown.
            @Override
            public void accept(Throwable throwable) throws Exception {
                dlg.dismiss();
                isReqDetele = false;
            }
        });
        }else if ("2".equals(string)) {
            String substring = batchDelid.toString().substring(0, batchDelid.toString().length() - 1);
            ApiClient.createEntityService(ApiService.class).delRecodeList("2", substring)
                    .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseNewBean>() {
                        @Override
                        public void accept(BaseNewBean baseNewBean) throws Exception {
                            dlg.dismiss();
                            isReqDetele = false;
                            // Success refreshes page 0, the page whose code is "2".
                            if (baseNewBean.code == 0) {
                                showToast("删除成功");
                                if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                                    cvfoot_layout.setVisibility(View.GONE);
                                    collectionPageAdapter.setEditMode(false);
                                    edit_btn.setText("编辑");
                                }
                                if ("0".equals(string)) {
                                    collectionPageAdapter.refreshPage(1);
                                } else if ("1".equals(string)) {
                                    collectionPageAdapter.refreshPage(2);
                                } else if ("10".equals(string)) {
                                    collectionPageAdapter.refreshPage(3);
                                } else if ("2".equals(string)) {
                                    collectionPageAdapter.refreshPage(0);
                                }
                            } else {
                                showToast(baseNewBean.message);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Same failure handling as the batchDel path.
                            dlg.dismiss();
                            isReqDetele = false;
                        }
                    });
        }else {
            // Old HTTP client path, used for codes "0" and "1": success is recode 0, and the error
            // text is in restr instead of message.
            AppContext.instance.getHttpClient().post("https://api.media-service.example/myself/delMyCollection.do", BaseBean.class, req,new NetWorkListener<BaseBean>(mContext){

                @Override
                public void onLoginResponse(BaseBean response) {
                    dlg.dismiss();
                    isReqDetele = false;
                    if (response.recode == 0) {
                        showToast("删除成功");
                        if (cvfoot_layout.getVisibility() == View.VISIBLE) {
                            cvfoot_layout.setVisibility(View.GONE);
                            collectionPageAdapter.setEditMode(false);
                            edit_btn.setText("编辑");
                        }
                        // "0" came from page 1 and "1" from page 2, so those pages are refreshed.
                        if ("0".equals(string)) {
                            collectionPageAdapter.refreshPage(1);
                        } else if ("1".equals(string)) {
                            collectionPageAdapter.refreshPage(2);
                        } else if ("10".equals(string)) {
                            collectionPageAdapter.refreshPage(3);
                        }
                    } else {
                        showToast(response.restr);
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    dlg.dismiss();
                    isReqDetele = false;
                    // Failures go to NetErrorHelper instead of being dropped as in the two Rx
                    // paths.
                    NetErrorHelper.handleError(mContext,error,mContext);
                }
            });

        }
    }


    /**
     * Highlights the chosen tab in #ff5555 and grays the other three; a position outside 0 to 3
     * changes nothing.
     */
    public void changeStyle(int position) {
        switch (position) {
            case 3:
                move(currentId, 3);
                tv_collect_movie.setTextColor(Color.parseColor("#666666"));
                tv_collect_video.setTextColor(Color.parseColor("#666666"));
                tv_collect_audio.setTextColor(Color.parseColor("#666666"));
                tv_collect_viewpoint.setTextColor(Color.parseColor("#ff5555"));
                break;
            case 2:
                move(currentId, 2);
                tv_collect_movie.setTextColor(Color.parseColor("#666666"));
                tv_collect_video.setTextColor(Color.parseColor("#666666"));
                tv_collect_audio.setTextColor(Color.parseColor("#ff5555"));
                tv_collect_viewpoint.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                move(currentId, 1);
                tv_collect_movie.setTextColor(Color.parseColor("#666666"));
                tv_collect_video.setTextColor(Color.parseColor("#ff5555"));
                tv_collect_audio.setTextColor(Color.parseColor("#666666"));
                tv_collect_viewpoint.setTextColor(Color.parseColor("#666666"));
                break;
            case 0:
                move(currentId, 0);
                tv_collect_movie.setTextColor(Color.parseColor("#ff5555"));
                tv_collect_video.setTextColor(Color.parseColor("#666666"));
                tv_collect_audio.setTextColor(Color.parseColor("#666666"));
                tv_collect_viewpoint.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied before setContentView so the inflated views pick it up.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_collection);
        // Assigned before initView, because the adapter is created there with mContext.
        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        initView();
        // Runs while currentId is still 0, so the line animates from the first tab to the start
        // tab before currentId and the page are set.
        changeStyle(index);
        currentId = index;
        vp.setCurrentItem(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an analytics event each time the screen comes to the foreground.
        MobclickAgent.onEvent(mContext, "collectionActivity", "pageshow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starts or stops the playing-audio icon animation as window focus changes.
        AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
    }

    /**
     * Select-all toggle state; page changes and the toggle button both write it through
     * setSelectAll.
     */
    boolean isSelectAll = false;

    /**
     * Only sets the flag and the button label; callers change the adapter's selection themselves.
     */
    public void setSelectAll(boolean isSelect) {
        isSelectAll = isSelect;
        if (isSelect) {
            allSelect_tv.setText("取消全选");
        } else {
            allSelect_tv.setText("全选");
        }
    }

    /**
     * Only the positive button calls reqDetele with the list and code it captured.
     */
    public void showOkDelete(final List<PraiseInfo> deletList, final String type) {

        dlg1 = new AlertDialog.Builder(this);

        dlg1.setMessage("确定删除？");
        dlg1.setPositiveButton("删除",
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        reqDetele(deletList, type);
                    }
                });
        // The negative button only closes the dialog, leaving the selection and edit mode as they
        // were.
        dlg1.setNegativeButton("取消",
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {


                    }
                });
        dlg1.show();

    }


}
