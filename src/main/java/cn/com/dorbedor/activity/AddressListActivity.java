/*
 * Shows the user's delivery addresses from the store endpoint in a list and lets them add, edit,
 * delete or mark one as default. Changes travel over the default EventBus. A successful delete or
 * default change posts an AddressEvent, and onMessageEvent, registered in onCreate and
 * unregistered in onDestroy, answers any event by calling reqData again, so the list reloads from
 * page one. reqData feeds setAdapter, which builds the CommonAdapter on first use and swaps its
 * data afterwards, and the row buttons call back into editAddressInfo and showDeleteDialog. When
 * started with src "order", tapping a row posts the picked address and closes the screen.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.AddOrUpdateAddressReq;
import cn.com.dorbedor.model.AddressInfo;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindAddressPageRes;
import cn.com.dorbedor.model.event.AddressEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressListActivity extends BaseActivity {
    /**
     * Last page of addresses from the server. onItemClick indexes into it by list position, so it
     * has to match what the adapter is showing.
     */
    private List<AddressInfo> result;
    private ListView lv_content;
    AddressListActivity mContext;

    /**
     * Origin tag from the launching intent; only the value "order" changes what a row tap does.
     */
    String src;
    public final static String umengId = "addressListActivity";

    /**
     * Launches the screen with src as an extra; pass "order" to make a row tap return that address
     * to the caller.
     */
    public static void actionStart(Activity activity,String src) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        intent.putExtra("src",src);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_address_list);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        mContext = this;
        src = getIntent().getStringExtra("src");

        // This must be undone in onDestroy, otherwise the bus keeps a reference to the finished
        // activity and keeps calling onMessageEvent on it.
        EventBus.getDefault().register(this);
        initView();
        reqData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(AddressEvent event) {
        if (event != null){
            reqData();
        }
    }

    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("管理收货地址");

        lv_content = (ListView) findViewById(cn.com.dorbedor.R.id.lv_content);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // when opened from an order, the picked address is sent back to it
                if ("order".equals(src)){
                    // The type 1 event carries the chosen address to subscribers. Because this
                    // activity is still registered, it also receives the event and starts a reload
                    // before closing.
                    AddressInfo addressInfo = result.get(position);
                    AddressEvent addressEvent = new AddressEvent();
                    addressEvent.type = 1;
                    addressEvent.addressInfo = addressInfo;
                    EventBus.getDefault().post(addressEvent);
                    onBackPressed();
                }
            }
        });

        findViewById(cn.com.dorbedor.R.id.tv_address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no address, unlike each row's edit button, which passes that row's
                // AddressInfo.
                AddressEditActivity.actionStart(mContext,null);
            }
        });
    }

    /**
     * True while the list request is in flight. Both callbacks reset it, and calls made in between
     * return at once instead of queueing a second request.
     */
    boolean isReqData;
    private void reqData() {
        if (isReqData){
            return;
        }
        isReqData = true;
        // Only the first page of 10 is requested, so every reload replaces the list rather than
        // extending it.
        BaseReq req = new BaseReq();
        req.pageNum = 1;
        req.pageSize = 10;
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/store/findAddressPage.do", FindAddressPageRes.class,req, new NetWorkListener<FindAddressPageRes>(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                isReqData = false;
                NetErrorHelper.handleError(mContext, error,mContext);
            }

            @Override
            public void onLoginResponse(FindAddressPageRes response) {
                isReqData = false;
                if (response != null) {
                    // Any non-zero recode leaves the current list as it is and shows nothing.
                    if (response.recode == 0) {
                        BasePage page = response.page;
                        if (page != null) {
                            // page.result is stored as it is, so a null list here reaches
                            // setAdapter unchanged.
                            result = page.result;
                            setAdapter(result,false);
                        }else {
                            // A missing page empties an existing list; if no adapter has been
                            // built yet, there is nothing to clear.
                            if (adapter != null) {
                                adapter.setDatas(new ArrayList<AddressInfo>());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                }
            }
        });
    }

    CommonAdapter adapter;
    /**
     * Creates the adapter on the first call and reuses it afterwards; the parameter shadows the
     * field of the same name. With isJiaZai true, incoming items are appended unless an equal one
     * (by equals) is already shown: current [A,B] and incoming [B,C] give [A,B,C]. With false, the
     * incoming list replaces the data. reqData always passes false.
     */
    private void setAdapter(List<AddressInfo> result,boolean isJiaZai) {
        if (adapter == null) {
            adapter = new CommonAdapter<AddressInfo>(mContext,result, cn.com.dorbedor.R.layout.item_address_detail) {

                @Override
                public void convert(ViewHolder viewHolder, View item, final AddressInfo info, int position) {
                    TextView tv_address_username = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_username);
                    TextView tv_address_phone = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_phone);
                    TextView tv_address_detail = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_detail);
                    tv_address_username.setText(info.contactName);
                    tv_address_phone.setText(info.contactPhone);
                    tv_address_detail.setText(info.showAddr);
                    final TextView tv_address_edit = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_edit);
                    tv_address_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddressEditActivity.actionStart(mContext,info);
                        }
                    });

                    final TextView tv_address_del = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_del);
                    tv_address_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(info.addressId);
                        }
                    });

                    TextView tv_address_default = viewHolder.getView(cn.com.dorbedor.R.id.tv_address_default);
                    ImageView iv_address_default = viewHolder.getView(cn.com.dorbedor.R.id.iv_address_default);
                    LinearLayout ll_address_default = viewHolder.getView(cn.com.dorbedor.R.id.ll_address_default);
                    // Sends actionType 3 for this address. The highlight changes only after the
                    // reload that the resulting event triggers.
                    ll_address_default.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editAddressInfo(info.addressId,3);
                        }
                    });
                    // isDefault is a string, and only "1" marks the default. Any other value or
                    // null clears the selected state of both views, so a reused row does not keep
                    // an old highlight.
                    if ("1".equals(info.isDefault)){
                        tv_address_default.setSelected(true);
                        iv_address_default.setSelected(true);
                    }else {
                        tv_address_default.setSelected(false);
                        iv_address_default.setSelected(false);
                    }
                }
            };
            lv_content.setAdapter(adapter);
        } else {
            if (isJiaZai){
                List<AddressInfo> datas = adapter.getDatas();
                if (result != null && !result.isEmpty()) {
                    for (AddressInfo info : result) {
                        if (!datas.contains(info)) {
                            datas.add(info);
                        }
                    }
                    adapter.setDatas(datas);
                }
            }else{
                adapter.setDatas(result);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Guards editAddressInfo so that a second delete or default change is ignored while one
     * request is pending; both callbacks clear it.
     */
    boolean isDelAddress;
    AddOrUpdateAddressReq req;
    // actionType 1 deletes the address, 3 makes it the default one
    private void editAddressInfo(final String addressId,final int actionType){
        if (isDelAddress){
            return;
        }
        isDelAddress = true;
        req = new AddOrUpdateAddressReq();
        req.addressId = addressId;
        req.actionType = actionType;
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/store/addOrUpdateAddress.do", BaseBean.class, req, new NetWorkListener<BaseBean>(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                isDelAddress = false;
                NetErrorHelper.handleError(mContext, error,mContext);
            }

            @Override
            public void onLoginResponse(BaseBean response) {
                // On recode 0, a delete posts type 2 with the removed id and a default change
                // posts a bare event; both reach onMessageEvent here and reload the list. Other
                // recodes post nothing.
                isDelAddress = false;
                if (response != null){
                    if (response.recode == 0){
                        if (actionType == 1){
                            showToast("删除地址成功");
                            AddressEvent eventAddressInfo = new AddressEvent();
                            eventAddressInfo.type = 2;
                            eventAddressInfo.addressId = addressId;
                            EventBus.getDefault().post(eventAddressInfo);
                        }else if (actionType == 3){
                            EventBus.getDefault().post(new AddressEvent());
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the positive button issues the delete (actionType 1); the negative one just closes the
     * dialog.
     */
    private void showDeleteDialog(final String addressId) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确认删除")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editAddressInfo(addressId,1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view under umengId each time the screen comes to the front, not only when
        // it is first created.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }
}
