/*
 * Shows a full-screen dialog with the courier details and tracking history for one shipment id.
 * The constructor builds and shows the dialog, then posts a request. The response fills a header
 * with the company logo, name and tracking number, and sets an ExpressAdapter over the trace
 * entries. The dialog is built once and reused by show(), so the header and list survive a
 * dismiss. Rows are rendered through ViewHolder tags, and the first trace entry is styled apart
 * from the rest.
 */
package cn.com.dorbedor.widget;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindExpressDetailRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExpressDetailDialog {

    private ListView lv_content;
    AlertDialog dlg;
    BaseActivity mContext;
    private View header;
    private ImageView iv_express_icon;
    private TextView tv_express_name;
    private TextView tv_express_id;
    private ExpressAdapter adapter;
    String id;
    /**
     * Replaced on each successful response with obj present; it may stay null, which the adapter
     * treats as an empty list.
     */
    List<FindExpressDetailRes.ExpressInfo> traceList;

    public ExpressDetailDialog(BaseActivity context, String id) {
        mContext = context;
        this.id = id;
        // The dialog and its list must exist before reqData, because the response callback writes
        // into the header views and lv_content.
        initDialog();
        reqData();
    }

    private void initDialog() {
        // The building steps run only on the first call; later calls just show the existing
        // dialog.
        if (dlg == null) {
            dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
            // Shown before setContentView because AlertDialog installs its own content when it is
            // first created on show, which would replace a content view set earlier.
            dlg.show();
            dlg.setCanceledOnTouchOutside(true);
            Window window = dlg.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT in both directions makes the dialog cover the whole screen.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setContentView(R.layout.dialog_express_detail);
            initStatus(window);
            lv_content = (ListView) window.findViewById(R.id.lv_content);
            ((TextView) window.findViewById(R.id.title_new)).setText("查看物流");
            window.findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss only hides the dialog; the instance and its views are kept for a
                    // later show().
                    dlg.dismiss();
                }
            });
            header = View.inflate(mContext, R.layout.header_express_info, null);
            // The header is added before any adapter is set and is not selectable. Adapter
            // positions start after it, so adapter index 0 is the first trace entry.
            lv_content.addHeaderView(header, null, false);
            iv_express_icon = (ImageView) header.findViewById(R.id.iv_express_icon);
            tv_express_name = (TextView) header.findViewById(R.id.tv_express_name);
            tv_express_id = (TextView) header.findViewById(R.id.tv_express_id);
        }
        dlg.show();
    }

    private void reqData() {
        // JSONObject.quote escapes the id as a JSON string; for example, id A1"2 becomes
        // {"id":"A1\"2"}.
        String jsonParam = "{\"id\":" + JSONObject.quote(id) + "}";
        AppContext.instance.getHttpClient().post("https://api.mediaapp.example/store/findExpressDetail.do", FindExpressDetailRes.class, jsonParam,
                new NetWorkListener<FindExpressDetailRes>(mContext) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are handed to NetErrorHelper, and the list stays as it
                        // was.
                        NetErrorHelper.handleError(ExpressDetailDialog.this.mContext, error, ExpressDetailDialog.this.mContext);
                    }

                    @Override
                    public void onLoginResponse(FindExpressDetailRes res) {
                        // A nonzero recode leaves the dialog unchanged. With recode 0 but no obj,
                        // the header stays blank and traceList keeps its previous value.
                        if (res != null && res.recode == 0) {
                            if (res.obj != null) {
                                traceList = res.obj.traceList;
                                ImageLoader.getInstance().displayImage(res.obj.companyLogo, iv_express_icon, ImageOptions.listenDefaultOptions(), ExpressDetailDialog.this.mContext);
                                tv_express_name.setText(res.obj.companyName);
                                tv_express_id.setText(res.obj.expressno);
                            }
                            // A new adapter is built for each response and copies the list, so
                            // later changes to traceList do not affect the rows shown.
                            adapter = new ExpressAdapter(traceList);
                            lv_content.setAdapter(adapter);
                        }
                    }
                });

    }

    public void initStatus(Window window) {
        // From KitKat on, a status_bar placeholder inside the dialog is shown and its height is
        // set to the status bar height. A height of 0 or less leaves its layout height untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = window.findViewById(com.dorbedor.jianwen.R.id.status_bar);
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
                int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
                if (statusBarHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
                    layoutParams.height = statusBarHeight;
                }
            }
        } else {
            // Below KitKat, the view is looked up in the activity rather than in the dialog
            // window, and hidden if found.
            View statusView = mContext.findViewById(com.dorbedor.jianwen.R.id.status_bar);
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    public void show() {
        initDialog();
    }

    public class ExpressAdapter extends BaseAdapter {
        /**
         * Holds its own copy of the entries, so a null list from the caller gives zero rows
         * instead of failing.
         */
        List<FindExpressDetailRes.ExpressInfo> list = new ArrayList<>();

        public ExpressAdapter(List<FindExpressDetailRes.ExpressInfo> items) {
            if (items != null) list.addAll(items);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since entries have no stable identity of their own.
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows inflate item_express_info and cache their three text views in a ViewHolder
            // tag; recycled rows reuse that tag.
            if (v == null) {
                v = View.inflate(mContext, R.layout.item_express_info, null);
                holder = new ViewHolder();

                holder.tv_express_title = (TextView) v.findViewById(R.id.tv_express_title);
                holder.tv_express_content = (TextView) v.findViewById(R.id.tv_express_content);
                holder.tv_express_time = (TextView) v.findViewById(R.id.tv_express_time);
                v.setTag(holder);
            } else holder = (ViewHolder) v.getTag();

            // Both branches set the title visibility and the colours, since a recycled row may
            // arrive styled for another position. Index 0 shows its title and uses #323232; index
            // 1 onward hides the title and uses #999999.
            if (i == 0) {
                holder.tv_express_title.setVisibility(View.VISIBLE);
                holder.tv_express_content.setTextColor(Color.parseColor("#323232"));
                holder.tv_express_time.setTextColor(Color.parseColor("#323232"));
            } else {
                holder.tv_express_title.setVisibility(View.GONE);
                holder.tv_express_content.setTextColor(Color.parseColor("#999999"));
                holder.tv_express_time.setTextColor(Color.parseColor("#999999"));
            }

            FindExpressDetailRes.ExpressInfo info = list.get(i);
            holder.tv_express_content.setText(info.acceptStation);
            holder.tv_express_time.setText(info.acceptTime);
            return v;
        }
    }

    class ViewHolder {
        public TextView tv_express_title;
        public TextView tv_express_content;
        public TextView tv_express_time;
    }

}
