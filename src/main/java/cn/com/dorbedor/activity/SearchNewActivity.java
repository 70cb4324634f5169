/*
 * Runs a search screen where the user types a query or picks a saved history entry, posts a paged
 * search request and lists the mixed results: courses, articles and videos. The req field is
 * shared by first-page searches, load-more calls and retries, and carries the title and the next
 * pageNum between them; isAppend decides whether a response replaces the list or extends it.
 * searchSeq lets callbacks from a search that has since been replaced be ignored. The history
 * panel and the result list swap visibility: focusing or emptying the input shows history, and
 * starting a search shows results. On the first resume the screen either opens the keyboard or,
 * when started with a HotWords extra, searches its title at once.
 */
package cn.com.dorbedor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.db.HistoryDB;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.HotWords;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.model.SearchHistory;
import cn.com.dorbedor.model.SearchNewReq;
import cn.com.dorbedor.model.SearchNewRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.blankj.utilcode.util.KeyboardUtils;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class SearchNewActivity extends BaseActivity {

	/**
	 * Holds the activity for use inside anonymous listeners and adapters, where this would refer
	 * to the inner class.
	 */
	SearchNewActivity mContext;

	private EditText et_search;

	private ListView history_ListView;

    /**
     * Built once in setHistoryAdapter over historyList; clearing history edits that list and then
     * notifies this adapter.
     */
    CommonAdapter<SearchHistory> historyAdapter;

    private View history_layout;

    private XRecyclerView xrv_content;

    private LinearLayout svProgesss_content;

    /**
     * Created by the first response that has results; later responses replace or extend its data
     * through setAdapter.
     */
    NewCommonAdapter<PraiseInfo> svAdapter;

    private HistoryDB historyDB;

    /**
     * Replaced in onCreate by the list HistoryDB returns for type 1; history item clicks index
     * into it by position.
     */
    private List<SearchHistory> historyList = new ArrayList<>();

    public String TAG;

    // 搜索请求参数
    SearchNewReq req = new SearchNewReq();

    // 是否加载更多
    boolean isAppend = false;

    /**
     * True only from onCreate to the first onResume, so the hot-word or keyboard setup runs once
     * per activity instance rather than on every resume.
     */
    boolean isfriet = false;

    /**
     * Sent to MobclickAgent.onEvent with "pageshow" on every resume.
     */
    public static final String umengId = "searchNewActivity";

    /**
     * Starts the screen with no "key" extra, so onResume focuses the input and opens the keyboard
     * instead of searching.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SearchNewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_search_new);
        ScreenUtils2.adjustStatusBarHeight(this);
        // initView must run before setHistoryAdapter, because setHistoryAdapter attaches to
        // history_ListView, which initView assigns.
        initView();
        historyDB = HistoryDB.getInstance(this);
        // Uses the same type 1 that saveHistory and clearHistory use, so only that kind of entry
        // is listed.
        historyList = historyDB.getHistory(1);
        setHistoryAdapter();
        // Set last so that the next onResume, the first one, performs the one-time setup.
        isfriet=true;
    }

    @Override
    protected void onResume() {
        if (isfriet){
            isfriet=false;
            // The optional "key" extra is a serialized HotWords; when it is present its title is
            // searched directly and the keyboard is not shown.
            HotWords hotWords= (HotWords) getIntent().getSerializableExtra("key");
            if (hotWords==null){
                // 设置获取焦点
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                // The keyboard request runs once, from the Timer's thread, 300 ms after focus is
                // requested.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_search, 0);
                    }
                }, 300);
            }else{
                // setText leaves the field non-empty, so onTextChanged does not bring back the
                // history panel. Unlike typed or history searches, the HotWords object is sent
                // along with the title. pageNum is not reset here; this branch runs once on a
                // fresh req.
                et_search.setText(hotWords.title);
                req.searchHotWords = hotWords;
                req.title = hotWords.title;
                isAppend = false;
                showSearchVideoResult();
            }
        }
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit that goes through finish, including the back-arrow
        // button through onBackPressed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // 按返回键
                if (history_layout.getVisibility() == View.VISIBLE) {
                    history_layout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_search = (EditText) findViewById(R.id.search_et);
        // 点击ListView选项搜索
        history_ListView = (ListView) findViewById(R.id.history_ListView);
        history_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyList directly, since that list is the data the
                // adapter shows.
                CharSequence queryStr = historyList.get(position).getName();
                et_search.setText(queryStr);
                et_search.setSelection(queryStr.length());
                // 用所选历史记录重新搜索
                req.searchHotWords = null;
                req.title = queryStr.toString().trim();
                req.pageNum = 1;
                isAppend=false;
                KeyboardUtils.hideSoftInput(mContext);
                showSearchVideoResult();
            }
        });

        // 清空搜索历史
        history_layout = findViewById(R.id.history_layout);
        findViewById(R.id.clearHistory_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation uses a custom layout with its own cancel and confirm views
                // instead of AlertDialog's built-in buttons.
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog, null);
                TextView tv = (TextView) contentView.findViewById(R.id.tv);
                tv.setText("清空最近搜索记录?");
                final Dialog clearHistoryDialog = new AlertDialog.Builder(mContext).setView(contentView).create();
                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearHistoryDialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears both the stored type-1 entries and the in-memory list, then
                        // notifies the adapter, so the rows disappear without reloading from the
                        // database.
                        historyDB.clearHistory(1);
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                        clearHistoryDialog.dismiss();
                    }
                });
                clearHistoryDialog.show();
            }
        });
        // 专辑与视频搜索结果
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(llm);
        // Only load-more is used; pull-to-refresh is off, which is why onRefresh is empty.
        xrv_content.setPullRefreshEnabled(false);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // Reuses req, whose pageNum was advanced after the last applied page, and keeps
                // the current searchSeq so the response is still accepted.
                isAppend = true;
                searchVideoReq(req);
            }
        });
        svProgesss_content = (LinearLayout) findViewById(R.id.svProgesss_content);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows history and hides results and the tip area.
                // showSearchVideoResult clears focus, but losing focus changes nothing here.
                if (hasFocus) {
                    // 获得焦点
                    history_layout.setVisibility(View.VISIBLE);
                    xrv_content.setVisibility(View.GONE);
                    svProgesss_content.setVisibility(View.GONE);
                }
            }
        });
        this.et_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Only an emptied field brings history back; typing alone never starts a search,
                // which waits for Enter.
                if (et_search.getText().length() == 0) {
                    history_layout.setVisibility(View.VISIBLE);
                    xrv_content.setVisibility(View.GONE);
                    svProgesss_content.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(final Editable s) {
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter and Back are consumed (true); every other key returns false so the
                // EditText handles it normally.
                boolean ret = true;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER: {
                        String queryStr = et_search.getText().toString();
                        // An empty query only shows a toast; no request is sent.
                        if (TextUtils.isEmpty(queryStr)) {
                            showToast("请输入您要查找的视频，鉴客");
                            return ret;
                        } else {
                            // onKey fires for both key-down and key-up of Enter. isflag lets the
                            // first event start the search and blocks the second until a response
                            // or error callback clears it.
                            if (!isflag) {
                                isflag = true;
                                KeyboardUtils.hideSoftInput(mContext);
                                req.searchHotWords = null;
                                req.title = queryStr;
                                req.pageNum = 1;
                                isAppend=false;
                                showSearchVideoResult();
                            }
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_BACK: {
                        // Back inside the field collapses history and drops focus; returning true
                        // consumes the press.
                        if (history_layout.getVisibility() == View.VISIBLE) {
                            history_layout.setVisibility(View.GONE);
                            et_search.clearFocus();
                        }
                        break;
                    }
                    default:
                        ret = false;
                }
                return ret;
            }
        });

    }

    /**
     * Set when Enter starts a search and cleared by either request callback; it gates further
     * Enter presses.
     */
    boolean isflag = false;

    /**
     * True while a request is pending; it only blocks load-more, so a new first-page search can
     * start while another is pending.
     */
    boolean isloading = false;

    /**
     * Raised for each new non-append search; every request captures it, and a callback whose
     * captured value no longer matches returns early. Example: search A takes 1, search B raises
     * it to 2 before A answers, so A's result is dropped.
     */
    int searchSeq = 0;

    // 显示"搜索结果"
    private void showSearchVideoResult() {
        // Shows the result list and clears focus before sending, so the history panel stays hidden
        // while results load.
        history_layout.setVisibility(View.GONE);
        xrv_content.setVisibility(View.VISIBLE);
        et_search.clearFocus();
        searchVideoReq(req);
    }

    /**
     * 网络搜索视频请求
     *
     * @param req 搜索请求参数
     */
    private void searchVideoReq(final SearchNewReq req) {
        // Skips a load-more while any request is pending, which keeps the same page from being
        // requested twice.
        if(isloading && isAppend){
            return;
        }
        isloading=true;
        // Appends keep the current number so they stay valid; a fresh search takes a new one and
        // invalidates callbacks still pending from older searches.
        final int seq = isAppend ? searchSeq : ++searchSeq;
        AppContext.instance.getHttpClient().post("https://api.videosearch.example/search/searchAllResPage.do", SearchNewRes.class, req, new NetWorkListener<SearchNewRes>(mContext) {
            @Override
            public void onLoginResponse(SearchNewRes response) {
                if (seq != searchSeq) return;
                isflag = false;
                isloading=false;
                xrv_content.refreshComplete();
                // A usable answer needs a non-null response, page wrapper and list, plus recode 0;
                // anything else shows the not-found tip.
                if (response != null && response.page != null && response.recode == 0 && response.page.page != null) {
                    // A page counts as results if it has items, or if it is a later page while the
                    // list already has items. For example, an empty page 1 shows the tip, while an
                    // empty page 3 under 20 shown items keeps the list.
                    if ((req.pageNum != 1 && svAdapter != null && svAdapter.getItemCount() != 0) || response.page.page.size() != 0) {
                        // 添加历史记录
                        SearchHistory entity = new SearchHistory(req.title, 1);
                        historyDB.saveHistory(entity);
                        svProgesss_content.setVisibility(View.GONE);
                        if (req.pageNum == 1) {
                            setAdapter(response.page.page, false);
                        } else {
                            setAdapter(response.page.page, true);
                        }
                        // Load-more is disabled once the shown count equals totalcount. For
                        // example, with totalcount 25, pages of 10, 10 and 5 bring the count to
                        // 25.
                        if (svAdapter.getItemCount() == response.page.totalcount) {
                            xrv_content.setLoadingMoreEnabled(false);
                        } else {
                            xrv_content.setLoadingMoreEnabled(true);
                        }
                        // pageNum advances only after a page is applied, so a retry after an error
                        // asks for the same page again.
                        req.pageNum++;
                    } else {
                        xrv_content.setVisibility(View.GONE);
                        svProgesss_content.setVisibility(View.VISIBLE);
                        AppUtils.hideView(svProgesss_content.findViewById(R.id.svProgress_bar));
                        TextView svTv_tip = (TextView) svProgesss_content.findViewById(R.id.svTv_tip);
                        svTv_tip.setText("没有您要找的视频！");
                    }
                } else {
                    xrv_content.setVisibility(View.GONE);
                    svProgesss_content.setVisibility(View.VISIBLE);
                    AppUtils.hideView(svProgesss_content.findViewById(R.id.svProgress_bar));
                    TextView svTv_tip = (TextView) svProgesss_content.findViewById(R.id.svTv_tip);
                    svTv_tip.setText("没有您要找的视频！");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != searchSeq) return;
                isflag = false;
                isloading=false;
                // The error is reported through NetErrorHelper before the tip area is shown.
                NetErrorHelper.handleError( mContext ,error, mContext);
                svProgesss_content.setVisibility(View.VISIBLE);
                AppUtils.hideView(svProgesss_content.findViewById(R.id.svProgress_bar));
                TextView svTv_tip = (TextView) svProgesss_content.findViewById(R.id.svTv_tip);
                svTv_tip.setText("搜索失败！");
                // reTry replaces the failure text just set with a tappable retry prompt.
                reTry();
            }
        });
    }

    /**
     * Turns the tip text into a retry control: a tap shows the spinner and resends req with the
     * current isAppend and pageNum. A failed load-more is therefore retried as the same page in
     * append mode.
     */
    private void reTry() {
        final View progressBar = svProgesss_content.findViewById(R.id.svProgress_bar);
        AppUtils.hideView(progressBar);
        final TextView textView = (TextView) svProgesss_content.findViewById(R.id.svTv_tip);
        textView.setText("加载失败，点击重试！");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showView(progressBar);
                textView.setText("正在加载…");
                searchVideoReq(req);
            }
        });
    }

    private void setHistoryAdapter() {
        // A null list from the database leaves the ListView without an adapter, and historyAdapter
        // stays unset.
        if (historyList != null) {
            historyAdapter = new CommonAdapter<SearchHistory>(mContext, historyList, R.layout.item_searchhistory) {
                @Override
                public void convert(ViewHolder holder, View view, SearchHistory item, int position) {
                    TextView vedioName = (TextView) holder.getView(R.id.tv_historyName);
                    vedioName.setText(item.getName());
                }
            };
            history_ListView.setAdapter(historyAdapter);
        } else {
            history_ListView.setAdapter(null);
        }
    }

    // 专辑视频搜索结果
    private void setAdapter(List<PraiseInfo> list, boolean isAppend) {
        // On the first call, the given list becomes the adapter's initial data whatever isAppend
        // says; later calls replace or extend that data.
        if (svAdapter == null) {
            svAdapter = new NewCommonAdapter<PraiseInfo>(mContext, list, R.layout.item_collectvideo3) {
                @Override
                public void convert(NewViewHolder holder, View view, final PraiseInfo item, int position) {
                    // The item is stored as the row's tag and read back when clicked, so the click
                    // acts on the item the row is showing at that moment.
                    view.setTag(item);
                    // 点击跳转
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PraiseInfo item = (PraiseInfo) view.getTag();
                            // opetype picks the detail screen, and each receives resouceid under
                            // its own extra key; any other type ignores the click.
                            switch (item.opetype) {
                                case 2:// 课程
                                {
                                    Intent intent = new Intent(mContext, AudioDetailActivity.class);
                                    intent.putExtra("audioId", item.resouceid);
                                    mContext.startActivity(intent);
                                    break;
                                }
                                case 3:// 文章
                                {
                                    Intent intent = new Intent(mContext, ReadDetailActivity.class);
                                    intent.putExtra("articleid", item.resouceid);
                                    mContext.startActivity(intent);
                                    break;
                                }
                                case 6:// 视频
                                {
                                    Intent intent = new Intent(mContext, VideoDetailActivity.class);
                                    intent.putExtra("videoId", item.resouceid);
                                    mContext.startActivity(intent);
                                    break;
                                }
                                default:
                                    break;
                            }

                        }
                    });
                    ImageView img_video = (ImageView) holder.getView(R.id.img_video);
                    ImageView iv_vip_icon = (ImageView) holder.getView(R.id.iv_vip_icon);
                    TextView vedioName = (TextView) holder.getView(R.id.vedioName);
                    TextView tv_playNum = (TextView) holder.getView(R.id.tv_playNum);
                    TextView praiseinfo_tv = (TextView) holder.getView(R.id.praiseinfo_tv);
                    // The cover image loads from item.photov with rounded-corner options, tied to
                    // this activity.
                    ImageLoader.getInstance().displayImage(item.photov, img_video, ImageOptions.roundOptions(mContext), mContext);
                    vedioName.setText(item.title);
                    praiseinfo_tv.setText(AppUtils.formatCountString(item.praisenum));
                    TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                    // Badge rule: a null isTry hides it; isTry 1 shows the trial icon only for
                    // types 2 and 6 and hides it otherwise; any other isTry value shows the VIP
                    // icon.
                    if (item.isTry == null) {
                        iv_vip_icon.setVisibility(View.GONE);
                    } else {
                        if (item.isTry == 1) {
                            iv_vip_icon.setVisibility(View.VISIBLE);
                            if (item.opetype == 2) { // 课程试听
                                iv_vip_icon.setImageResource(R.drawable.album_shi_ting);
                            } else if (item.opetype == 6) { // 视频看点
                                iv_vip_icon.setImageResource(R.drawable.album_look_at);
                            } else {
                                iv_vip_icon.setVisibility(View.GONE);
                            }
                        } else {
                            iv_vip_icon.setVisibility(View.VISIBLE);
                            iv_vip_icon.setImageResource(R.drawable.album_item_vip);
                        }
                    }
                    ImageView typeIcon = (ImageView) holder.getView(R.id.iv_type_icon);


                    // For types 2 and 6, duration is parsed as a long number of seconds and
                    // formatted as a clock, so a non-numeric duration makes Long.parseLong throw
                    // during binding. Type 3 shows suggestReadTime as given.
                    switch (item.opetype) {
                        case 2:// 课程
                        {
                            tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                            typeIcon.setImageResource(R.drawable.icon_type_audio_list);
                            break;
                        }
                        case 3:// 文章
                        {
                            tv_date.setText(item.suggestReadTime);
                            typeIcon.setImageResource(R.drawable.icon_type_article_list);
                            break;
                        }
                        case 6:// 视频
                        {
                            tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                            typeIcon.setImageResource(R.drawable.icon_type_video_list);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            // The adapter is attached only once; later pages reach it through setDatas or
            // AppendDatas.
            xrv_content.setAdapter(svAdapter);
        } else {
            if (isAppend) {
                svAdapter.AppendDatas(list);
            } else {
                svAdapter.setDatas(list);
            }
        }
    }

}
