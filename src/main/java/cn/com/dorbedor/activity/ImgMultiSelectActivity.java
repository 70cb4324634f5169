/*
 * Shows the device's images in a four-column grid, lets the user pick several of them, and returns
 * the chosen file paths to the caller. onCreate reads the caller's limit and already-used count,
 * wires the views, builds the folder panel's slide animations, and then starts a background thread
 * that queries the media store, newest first. That thread sends up to 100 of the newest paths to
 * the grid one at a time through the handler. It also groups every path by parent folder into rows
 * for the folder panel, which the handler attaches when grouping is done. Tapping a cell toggles
 * its selection within the limit, tapping a folder row swaps the grid contents, and the confirm
 * button returns the selection under "pic_paths".
 */
package cn.com.dorbedor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FileTraversal;
import cn.com.dorbedor.util.ImageUtil;
import cn.com.dorbedor.util.ScreenUtils2;

import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgMultiSelectActivity extends BaseActivity {

    /**
     * Event id sent to the analytics agent in onResume.
     */
    public static final String umengId = "imgMultiSelectActivity";

    private GridView gv;
    private ImgsAdapter adapter;

    String reg = ".+(.JPEG|.jpeg|.JPG|.jpg|.GIF|.gif|.BMP|.bmp|.PNG|.png)$";
    /**
     * FileTraversal matches this against lower-cased paths, so of all these extensions only the
     * lower-case forms decide which files are kept in a folder.
     */
    Pattern pattern = Pattern
            .compile(".+(.JPEG|.jpeg|.JPG|.jpg|.GIF|.gif|.BMP|.bmp|.PNG|.png)$");
    private List<String> folder = new ArrayList<>();

    /**
     * Folders built by the loader thread. In the folder panel the recent-images row comes before
     * them, so panel position p shows data.get(p - 1).
     */
    private List<FileTraversal> data;
    /**
     * The first 100 paths from the newest-first query. It is filled on the loader thread and shown
     * again when panel row 0 is chosen.
     */
    private List<String> lately = new ArrayList<String>();

    /**
     * Handler message codes: Data_add appends one path to the grid, Data_notfly refreshes the
     * grid, and Data_folder attaches the finished folder rows to the panel list.
     */
    private final static int Data_add = 1;
    private final static int Data_notfly = 2;
    private final static int Data_folder = 3;

    private TextView tv_title_folder;
    private ImageView iv_title_folder;
    private View dialog_folder;
    private ListView lv_folder;
    private View v_filter;

    /**
     * One map per panel row, with keys "filecount" (count text), "imgpath" (cover, the folder's
     * first path) and "filename".
     */
    List<HashMap<String, String>> folderlist = new ArrayList<HashMap<String, String>>();
    TranslateAnimation show_ta;
    TranslateAnimation close_ta;
    /**
     * Set by the animation listeners while either slide runs, so open and close requests are
     * ignored until the current slide ends.
     */
    boolean isAnim;
    ImgMultiSelectActivity mContext;

    /**
     * maxCount caps the total of currentCount (images already chosen outside this screen) plus
     * this screen's picks. Both come from intent extras and default to 0; with maxCount 0 no image
     * can be added.
     */
    private int maxCount;
    private int currentCount;

    /**
     * Paths picked on this screen. The grid adapter reads this list to mark selected cells, and
     * the confirm button returns it.
     */
    private ArrayList<String> selectImg = new ArrayList<String>();
    private TextView tv_img_selected;

    /**
     * Built during activity construction, so it handles messages on the main thread; the loader
     * thread sends every view and adapter change through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Data_notfly:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                // Paths arrive one per message, so the grid fills while the cursor is still being
                // read.
                case Data_add:
                    if (adapter != null) {
                        String img = (String) msg.obj;
                        adapter.append(img);
                    }
                    break;

                // Sent only after folderlist is complete, because ImgFileListAdapter sizes its
                // bitmap array from the list when it is constructed.
                case Data_folder:

                    ImgFileListAdapter imgFileListAdapter = new ImgFileListAdapter(
                            mContext, folderlist);
                    lv_folder.setAdapter(imgFileListAdapter);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Binds the views and listeners. The grid adapter is built from lately while that list is
     * still empty, and it copies its input, so later images reach the grid only through Data_add
     * messages.
     */
    private void initView() {

        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 选择完成
        TextView tv_img_select_ok = ((TextView) findViewById(cn.com.dorbedor.R.id.tv_img_select_ok));
        tv_img_selected = ((TextView) findViewById(cn.com.dorbedor.R.id.tv_img_selected));
        // At this point nothing is selected here, so the counter shows only currentCount against
        // maxCount.
        tv_img_selected.setText("已选 " + currentCount + "/" + maxCount);

        tv_img_select_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the paths chosen on this screen are returned; the images counted by
                // currentCount are not part of the result.
                Intent intent = new Intent();
                intent.putExtra("pic_paths", selectImg);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });


        // 图片文件夹
        LinearLayout ll_title_folder = ((LinearLayout) findViewById(cn.com.dorbedor.R.id.ll_title_folder));
        tv_title_folder = ((TextView) findViewById(cn.com.dorbedor.R.id.tv_title_folder));
        iv_title_folder = ((ImageView) findViewById(cn.com.dorbedor.R.id.iv_title_folder));
        tv_title_folder.setText("最近图片");
        ll_title_folder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog_folder.getVisibility() == View.VISIBLE) {
                    closeFolderDialog();
                } else {
                    showFolderDialog();
                }
            }
        });

        gv = (GridView) findViewById(cn.com.dorbedor.R.id.gridView1);
        adapter = new ImgsAdapter(ImgMultiSelectActivity.this, lately, gv);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Decoding with inJustDecodeBounds reads only the image size into options and does
                // not load any pixels.
                String path = (String) adapter.getItem(position);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                double ph = options.outHeight;
                double pw = options.outWidth;
                // The ratio is height divided by width, and it must lie strictly between 0.4 and
                // 2.5. For example, 1080x1920 gives 1.78 and is accepted, while 1000x3000 gives
                // 3.0 and shows the size toast.
                double p = ph / pw;
                if (p < 2.5 && p > 0.4) {
                    if (selectImg.contains(path)) {
                        selectImg.remove(path);
                    } else if (currentCount + selectImg.size() < maxCount) {
                        selectImg.add(path);
                    } else {
                        showToast("最多只能添加9张图片");
                    }
                    // The counter and the selection icons are refreshed after every accepted tap,
                    // including when the limit toast was shown.
                    tv_img_selected.setText("已选 " + (currentCount + selectImg.size()) + "/" + maxCount);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("图片尺寸不符合规则");
                }

            }
        });

        v_filter = findViewById(cn.com.dorbedor.R.id.v_filter);
        v_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 屏幕点一下，关闭文件夹
                closeFolderDialog();
            }
        });

        dialog_folder = findViewById(cn.com.dorbedor.R.id.dialog_folder);
        lv_folder = (ListView) findViewById(cn.com.dorbedor.R.id.lv_folder);
        lv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Tapping the folder already shown only closes the panel and keeps the grid as it
                // is.
                if (folder_index == position) {
                    closeFolderDialog();
                    return;
                }
                folder_index = position;
                // Row 0 is the recent-images entry, so the other rows are offset by one into data.
                if (position == 0) {
                    adapter.change(lately);
                    tv_title_folder.setText("最近图片");
                } else {
                    FileTraversal fileTraversal = data.get(position - 1);
                    adapter.change(fileTraversal.filecontent);
                    tv_title_folder.setText(fileTraversal.filename);
                }
                closeFolderDialog();
            }
        });

    }

    /**
     * synchronized covers only starting the thread; the thread's own work runs without that lock.
     */
    private synchronized void loadData() {
        new Thread() {

            // Groups paths by parent folder name from ImageUtil. The TreeSet removes duplicate
            // names and sorts them, giving one FileTraversal per name. Each folder then scans
            // every path and keeps those whose folder name matches and whose lower-cased path
            // matches the extension pattern. A folder whose files all fail the pattern stays in
            // the result with an empty filecontent.
            public List<FileTraversal> FileTraversal(ArrayList<String> filecontent) {
                List<FileTraversal> filelist = new ArrayList<FileTraversal>();
                List<String> list = new ArrayList<String>();
                Set<String> folderSet = new TreeSet<String>();
                for (int i = 0; i < filecontent.size(); i++) {
                    String str = ImageUtil.getParentFolderName(filecontent.get(i));// 获取文件夹名称
                    list.add(str);
                }
                for (int i = 0; i < list.size(); i++) {
                    folderSet.add(list.get(i));
                }
                String str1[] = folderSet.toArray(new String[]{});
                for (int i = 0; i < str1.length; i++) {
                    String str = str1[i];
                    FileTraversal fileTraversal = new FileTraversal();
                    fileTraversal.filename = str;
                    filelist.add(fileTraversal);
                }
                for (int i = 0; i < filelist.size(); i++) {
                    for (int j = 0; j < filecontent.size(); j++) {
                        if (filelist.get(i).filename.equals(ImageUtil
                                .getParentFolderName(filecontent.get(j)))) {
                            Matcher matcher = pattern.matcher(filecontent.get(j).toLowerCase());
                            if (matcher.find()) {
                                filelist.get(i).filecontent.add(filecontent.get(j));
                            }
                        }
                    }
                }
                return filelist;
            }

            @Override
            public void run() {

                // This intent is never started; it only supplies the external images content URI
                // for the query.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Uri uri = intent.getData();
                ArrayList<String> list = new ArrayList<String>();
                String[] proj = {MediaStore.Images.Media.DATA};

                // 查询 EXTERNAL_CONTENT_URI
                Cursor cursor = getContentResolver().query(uri, proj, null, null,
                        android.provider.MediaStore.Images.Media.DATE_ADDED
                                + " desc");
                String file;
                File file1;
                // The query sorts by DATE_ADDED descending, so the rows come newest first and the
                // first 100 form the recent set.
                while (cursor.moveToNext()) {
                    file = cursor.getString(0);
                    file1 = new File(file);
                    // Every path goes into list for folder grouping, whatever its position in the
                    // results.
                    list.add(file1.getAbsolutePath());
                    // 最近图片只取前100张
                    if (list.size() <= 100) {
                        // The size is checked after the add, so rows 1 to 100 qualify. Each of
                        // them is both sent to the grid and kept in lately.
                        Message msg = Message.obtain();
                        msg.obj = file;
                        msg.what = Data_add;
                        handler.sendMessage(msg);
                        lately.add(file);
                    }
                }

                data = FileTraversal(list);
                if (data != null)
                    for (int i = 0; i < data.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("filecount", data.get(i).filecontent.size() + "张");
                        // A folder left with no matching files gets a null cover path.
                        if (data.get(i).filecontent.size() == 0) {
                            map.put("imgpath", null);
                        } else {
                            map.put("imgpath", data.get(i).filecontent.get(0));
                        }
                        map.put("filename", data.get(i).filename);
                        folderlist.add(map);
                    }


                // The recent-images row is inserted at index 0 after the folder rows, which
                // matches the offset used by the panel click handler. With two folders the rows
                // are: recent, folder 0, folder 1.
                if (lately.size() > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("filecount", lately.size() + "张");
                    map.put("imgpath",
                            lately.get(0) != null ? lately.get(0) : null);
                    map.put("filename", "最近图片");// 把全部图片相关信息加入文件夹适配器中
                    folderlist.add(0, map);
                }
                // The rows are handed to the main thread only once they are complete; a panel
                // opened before this has no adapter.
                handler.sendEmptyMessage(Data_folder);
            }
        }.start();
    }

    /**
     * Panel position of the grid's current source. It starts at 0 to match the initial
     * recent-images title.
     */
    int folder_index = 0;

    /**
     * Only starts the slide; the panel, the filter and the list are hidden by close_ta's
     * onAnimationEnd.
     */
    private synchronized void closeFolderDialog() {
        // 如果已经显示，并且不是在播放动画，则关闭
        if (dialog_folder.getVisibility() == View.GONE) {
            return;
        }
        // 正在播放动画，直接返回
        if (isAnim) {
            return;
        }
        dialog_folder.startAnimation(close_ta);
    }

    /**
     * The views are made visible before the slide starts so the movement can be seen, and the
     * title arrow is marked selected while the panel is open.
     */
    private synchronized void showFolderDialog() {
        if (dialog_folder.getVisibility() == View.VISIBLE) {
            return;
        }

        // 正在播放动画，直接返回
        if (isAnim) {
            return;
        }
        iv_title_folder.setSelected(true);
        v_filter.setVisibility(View.VISIBLE);
        dialog_folder.setVisibility(View.VISIBLE);
        lv_folder.setVisibility(View.VISIBLE);
        dialog_folder.startAnimation(show_ta);
    }

    /**
     * show_ta slides the panel down from one own-height above into place, and close_ta slides it
     * back up. fillAfter keeps each at its end position. This must run before the panel can be
     * toggled, which onCreate ensures.
     */
    public void initAnim() {
        show_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        show_ta.setDuration(200);
        // 终点后不回去
        show_ta.setFillAfter(true);
        show_ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnim = false;
            }
        });
        close_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        close_ta.setDuration(200);
        // 终点后不回去
        close_ta.setFillAfter(true);
        close_ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the views here, after the slide ends, keeps the panel visible for the
                // whole closing animation.
                isAnim = false;
                v_filter.setVisibility(View.GONE);
                dialog_folder.setVisibility(View.GONE);
                lv_folder.setVisibility(View.GONE);
                iv_title_folder.setSelected(false);
            }
        });
    }

    /**
     * The order matters. The extras are read before initView, which prints the counter. initAnim
     * runs before any panel toggle. loadData runs last, because its messages go to the adapter
     * that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.img_multi_select);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        maxCount = getIntent().getIntExtra("maxCount", 0);
        currentCount = getIntent().getIntExtra("currentCount", 0);

        initView();
        initAnim();
        loadData();
    }

    /**
     * Keeps its own list of paths for the grid: change replaces the list, append adds to it, and
     * each call refreshes the grid.
     */
    public class ImgsAdapter extends BaseAdapter {

        List<String> data = new ArrayList<String>();
        BaseActivity context;
        List<View> holderlist;
        GridView imgGridView;
        int MaxCount = 0;
        int PicCount = 0;

        /**
         * The constructor copies the contents of data, so later changes to the caller's list do
         * not show until append or change is called.
         */
        public ImgsAdapter(BaseActivity context, List<String> data, GridView imgGridView) {
            this.context = context;
            if (data != null)
                this.data.addAll(data);
            holderlist = new ArrayList<>();
            this.imgGridView = imgGridView;
        }

        public void append(List<String> dataIncrement) {
            if (dataIncrement != null)
                this.data.addAll(dataIncrement);
            this.notifyDataSetChanged();
        }

        public void change(List<String> dataIncrement) {
            this.data.clear();
            if (dataIncrement != null)
                this.data.addAll(dataIncrement);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Used by Data_add, and it refreshes the grid once per path.
         */
        public void append(String file) {
            if (file != null)
                this.data.add(file);
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final String filePath = data.get(position);
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(context).inflate(cn.com.dorbedor.R.layout.imgsitem2, null);
                // 每行4列的格子宽度
                int w = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(context, 25.0F)) / 4;
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        w, w));
                holder = new Holder();
                holder.imageView = (ImageView) convertView.findViewById(cn.com.dorbedor.R.id.imageView1);
                holder.select_icon = (ImageView) convertView.findViewById(cn.com.dorbedor.R.id.iv_img_selector);

                holder.imageView.getLayoutParams().width = w;
                holder.imageView.getLayoutParams().height = w;
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The cells are recycled through the Holder tag, so every field below is set again on
            // each bind.
            holder.index = position;
            // The selection icon is recomputed from selectImg on each bind, so a reused cell never
            // keeps another image's state.
            holder.select_icon.setSelected(selectImg.contains(filePath));
            ImageLoader.getInstance().displayImage(filePath, holder.imageView, ImageOptions.listenPlainOptions(), mContext);
            return convertView;
        }

        class Holder {
            ImageView imageView;
            ImageView select_icon;
            int index;
        }
    }


    // 文件夹适配器
    public class ImgFileListAdapter extends BaseAdapter {

        /**
         * These keys match the maps built in loadData.
         */
        String filecount = "filecount";
        String filename = "filename";
        String imgpath = "imgpath";
        List<HashMap<String, String>> listdata;
        BaseActivity context;
        List<View> holderlist;
        /**
         * getView reuses a stored row only when position is at or below index, and index starts at
         * -1.
         */
        private int index = -1;
        Bitmap[] bitmaps;
        ImageUtil util;

        public ImgFileListAdapter(BaseActivity context,
                                  List<HashMap<String, String>> listdata) {
            this.context = context;
            this.listdata = listdata;
            // One slot per panel row, fixed at construction, which is why this adapter is created
            // only after folderlist is complete.
            bitmaps = new Bitmap[listdata.size()];
            holderlist = new ArrayList<>();
            util = new ImageUtil();
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (position == index || position <= index) {
                holder = (Holder) holderlist.get(position).getTag();
                convertView = holderlist.get(position);
            } else {
                holder = new Holder();
                convertView = LayoutInflater.from(context)
                        .inflate(cn.com.dorbedor.R.layout.imgfileadapter, null);
                holder.photo_imgview = ((ImageView) convertView
                        .findViewById(cn.com.dorbedor.R.id.filephoto_imgview));
                holder.filecount_textview = ((TextView) convertView
                        .findViewById(cn.com.dorbedor.R.id.filecount_textview));
                holder.filename_textView = ((TextView) convertView
                        .findViewById(cn.com.dorbedor.R.id.filename_textview));
                convertView.setTag(holder);
                holderlist.add(convertView);
            }

            holder.filename_textView.setText(listdata.get(position).get(
                    filename));
            holder.filecount_textview.setText("(" + listdata.get(position).get(filecount) + ")");
            // For an empty folder this passes the null cover path to the image loader.
            ImageLoader.getInstance().displayImage(listdata.get(position).get(imgpath), holder.photo_imgview, ImageOptions.listenDefaultOptions(), mContext);
            return convertView;
        }

        class Holder {
            public TextView filecount_textview;
            public ImageView photo_imgview;
            public TextView filename_textView;
        }
    }

    /**
     * While the panel is open, Back only closes it; a second Back goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是返回键且文件夹列表正在显示，则关闭文件夹列表
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog_folder.getVisibility() == View.VISIBLE) {
                closeFolderDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records a page-show event every time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }
}
