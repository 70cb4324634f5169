/*
 * Lets the user pick one image from the device's media store and returns its path to the caller as
 * the "pic_path" extra with RESULT_OK. onCreate builds the views and the slide animations, then
 * loadData starts a worker thread that queries images newest first, sends the first 100 paths to
 * the grid one at a time through the main-thread handler, and groups every path by parent folder
 * name. When grouping ends, the handler gives a folder list to a drop-down panel whose row 0 is
 * the recent set, and picking a row swaps the grid's contents. A tapped image is accepted only if
 * its height-to-width ratio lies strictly between 0.4 and 2.5.
 */
package cn.com.dorbedor.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.regex.Pattern;

/**
 * @Description 图库扫描界面
 */
@SuppressLint("HandlerLeak")
public class ImgSelectActivity extends BaseActivity {

    /**
     * Event id sent to the analytics agent each time the page resumes.
     */
    public static final String umengId="imgSelectActivity";

    private GridView gv;
    private ImgsAdapter adapter;
    /**
     * 正则表达式 匹配.jpeg|.jpg|.gif|.bmp|.png 为结尾的全路径格式
     */
    String reg = ".+(.JPEG|.jpeg|.JPG|.jpg|.GIF|.gif|.BMP|.bmp|.PNG|.png)$";
    /**
     * FileTraversal matches this against lowercased paths with find, so the trailing $ ties the
     * match to the end of the path.
     */
    Pattern pattern = Pattern.compile(reg);
    private List<String> folder = new ArrayList<String>();
    /** 最近拍摄相片 */
    private List<String> lately = new ArrayList<String>();
    /**
     * One map per row of the folder panel, keyed by filecount, imgpath and filename; the worker
     * thread fills it, and ImgFileListAdapter receives it only once Data_folder arrives.
     */
    List<HashMap<String, String>> folderlist = new ArrayList<HashMap<String, String>>();
    ImgSelectActivity mContext;

    private TextView tv_title_folder;
    private ImageView iv_title_folder;
    private View dialog_folder;
    private View v_filter;
    private ListView lv_folder;
    /**
     * Folder groups in sorted name order; panel row p for p of 1 or more maps to data.get(p - 1),
     * because row 0 is the recent set.
     */
    private List<FileTraversal> data;
    TranslateAnimation show_ta, close_ta;

    /**
     * True while either slide animation runs; showFolderDialog and closeFolderDialog return early
     * while it is set, so a second tap cannot restart a slide midway.
     */
    boolean isAnim;

    private static final int Data_add = 1;

    private static final int Data_notfly = 2;

    private static final int Data_folder = 3;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Data_add:
                    if (adapter != null) {
                        // Each message carries one path, and append notifies the grid, so images
                        // show up one by one while the query is still running.
                        adapter.append((String)msg.obj);
                    }
                    break;
                case Data_notfly:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case Data_folder:
                    // Sent once, after the worker has finished filling folderlist, so the new
                    // adapter sees the complete list.
                    ImgFileListAdapter folderadapter = new ImgFileListAdapter(mContext, folderlist);
                    lv_folder.setAdapter(folderadapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated layout.
        this.setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.img_select);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;

        // initView must run first: it creates the grid adapter and lv_folder that the handler
        // messages from loadData use, and initAnim must run before any panel toggle uses the
        // animations.
        initView();
        initAnim();
        loadData();

    }

    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();//返回按钮
            }
        });
        LinearLayout ll_title_folder = (LinearLayout)findViewById(cn.com.dorbedor.R.id.ll_title_folder);
        tv_title_folder = (TextView)findViewById(cn.com.dorbedor.R.id.tv_title_folder);
        iv_title_folder = (ImageView)findViewById(cn.com.dorbedor.R.id.iv_title_folder);

        tv_title_folder.setText("最近图片");

        ll_title_folder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog_folder.getVisibility() == View.VISIBLE) {
                    closeFolderDialog();
                } else {
                    showFolderDialog();
                }
            }
        });

        gv = (GridView)findViewById(cn.com.dorbedor.R.id.gridView1);

        // The adapter copies lately when it is built, and lately is still empty here; the grid is
        // filled later by Data_add messages.
        adapter = new ImgsAdapter(this, lately, gv);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                String path = (String)adapter.getItem(arg2);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are read, without decoding pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Ratio of height to width; for example 1920 tall by 1080 wide gives 1.78 and is
                // returned to the caller, while 3000 tall by 1000 wide gives 3.0 and only shows
                // the toast.
                double d_x = options.outHeight;
                d_x = d_x / options.outWidth;
                if (d_x < 2.5 && d_x > 0.4) {
                    Intent data = new Intent();
                    data.putExtra("pic_path", path);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    showToast("图片尺寸不符合规则");
                }
            }
        });
        v_filter = findViewById(cn.com.dorbedor.R.id.v_filter);
        v_filter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeFolderDialog();
            }
        });

        dialog_folder = findViewById(cn.com.dorbedor.R.id.dialog_folder);
        lv_folder = (ListView)findViewById(cn.com.dorbedor.R.id.lv_folder);
        lv_folder.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the folder already shown just closes the panel without reloading the
                // grid.
                if (folder_index == position) {
                    closeFolderDialog();
                    return;
                }

                folder_index = position;
                // Row 0 is the recent set that was inserted at index 0 of folderlist, so every
                // other row is one ahead of its index in data.
                if (position == 0) {
                    adapter.change(lately);
                    tv_title_folder.setText("最近图片");
                } else {
                    FileTraversal folder = data.get(position - 1);
                    adapter.change(folder.filecontent);
                    tv_title_folder.setText(folder.filename);
                }
                closeFolderDialog();
            }
        });
    }

    //加载图片数据
    private synchronized void loadData() {
        // The query and grouping run off the main thread; results reach the views only through
        // handler messages, while lately, data and folderlist are written from this thread.
        new Thread() {
            @SuppressLint("InlinedApi")
            @Override
            public void run() {

                // The intent is used only to get the external images content URI from its data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//从图库选取图片
                Uri mUri = intent.getData();
                ArrayList<String> it = new ArrayList<String>();
                String[] proj = {MediaStore.Images.Media.DATA};

                // Reads only the file path column, newest first by DATE_ADDED.
                Cursor cursor = getContentResolver().query(mUri, //Uri
                        proj, //Content Provider的查询列名
                        null,   //查询条件
                        null,   //查询参数
                        MediaStore.Images.Media.DATE_ADDED + " desc");   //查询的排序

                String path;
                while (cursor.moveToNext()) {
                    path = cursor.getString(0);
                    // Every path goes into the list used for folder grouping; only the first 100
                    // also reach the grid and lately.
                    it.add(new File(path).getAbsolutePath());
                    // The check runs after the add, so rows 1 to 100 pass and the 101st row brings
                    // the size to 101 and is left out.
                    if (it.size() <= 100) {
                        Message message = Message.obtain();
                        message.obj = path;
                        message.what = Data_add;
                        handler.sendMessage(message);
                        lately.add(path);
                    }
                }
                cursor.close();

                // 按照父级文件夹名称遍历整个图库
                data = FileTraversal(it);

                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The label is the image count plus the 张 suffix, for example 12 paths
                        // give "12张"; a folder whose paths all failed the extension filter gets a
                        // null cover path.
                        map.put("filecount", data.get(i).filecontent.size() + "张");
                        if (data.get(i).filecontent.size() == 0) {
                            map.put("imgpath", null);
                        } else {
                            map.put("imgpath", data.get(i).filecontent.get(0));
                        }
                        map.put("filename", data.get(i).filename);
                        folderlist.add(map);
                    }
                }
                // The recent row is added only when at least one image was found, and it goes in
                // front of the folder rows.
                if (lately.size() > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("filecount", lately.size() + "张");
                    map.put("imgpath", lately.get(0) != null ? lately.get(0) : null);
                    map.put("filename", "最近图片");
                    folderlist.add(0, map);
                }
                // Posted even when nothing was found, so the panel still gets an adapter, possibly
                // with no rows.
                handler.sendEmptyMessage(Data_folder);
            }

            /**
             *
             * @param photopaths 筛选的图片的全路径
             * @return 按父级文件夹名称分类的图片
             */
            public List<FileTraversal> FileTraversal(ArrayList<String> photopaths) {

                // Groups paths by parent folder name: the TreeSet drops duplicate names and sorts
                // them, then each group scans every path and keeps those whose lowercased form
                // ends in an image extension. Paths from different directories whose parent
                // folders share a name end up in one group. The work grows with folders times
                // paths, since getParentFolderName is called again on every scan.
                List<FileTraversal> FileTraversals = new ArrayList<FileTraversal>();
                List<String> folderlist = new ArrayList<String>();
                Set<String> foldersetlist = new TreeSet<String>();// 文件夹名单

                /**
                 * 得到所有父级文件夹名称的列表，有重复
                 */
                for (int i = 0; i < photopaths.size(); i++) {
                    folderlist.add(ImageUtil.getParentFolderName(photopaths.get(i)));
                }

                /**
                 * 把所有父级文件夹名称的列表中不重复的加入到file当中
                 */
                for (int i = 0; i < folderlist.size(); i++) {
                    foldersetlist.add((String)folderlist.get(i));
                }
                String[] setfoldername = foldersetlist.toArray(new String[]{});

                for (int i = 0; i < setfoldername.length; i++) {
                    String foldername = setfoldername[i];
                    FileTraversal parentfolder = new FileTraversal();
                    parentfolder.filename = foldername;
                    FileTraversals.add(parentfolder);
                }

                /**
                 * 通过循环，将符合文件夹名称条件的全路径加入到文件夹类中
                 */
                for (int i = 0; i < FileTraversals.size(); i++) {
                    for (int j = 0; j < photopaths.size(); j++) {
                        String name = ImageUtil.getParentFolderName(photopaths.get(j));
                        if (FileTraversals.get(i).filename.equals(name)) {
                            // Lowercasing lets both "JPG" and "jpg" pass the same pattern.
                            if (!pattern.matcher(photopaths.get(j).toLowerCase()).find()) {
                                continue;
                            }
                            FileTraversals.get(i).filecontent.add(photopaths.get(j));
                        }
                    }
                }
                return FileTraversals;
            }
        }.start();
    }

    int folder_index = 0;

    /**
     * The backdrop and panel are made visible before the slide starts, so the panel animates into
     * view; the selected state on the arrow icon marks the panel as open.
     */
    private synchronized void showFolderDialog() {
        if (dialog_folder.getVisibility() == View.VISIBLE)
            return;
        if (isAnim)
            return;
        iv_title_folder.setSelected(true);
        v_filter.setVisibility(View.VISIBLE);
        dialog_folder.setVisibility(View.VISIBLE);
        lv_folder.setVisibility(View.VISIBLE);
        dialog_folder.startAnimation(show_ta);
    }

    /**
     * Only starts the slide-out; the views are hidden in close_ta's end callback, so the panel
     * reports VISIBLE until the slide ends.
     */
    private synchronized void closeFolderDialog() {
        if (dialog_folder.getVisibility() == View.GONE)
            return;
        if (isAnim)
            return;
        dialog_folder.startAnimation(close_ta);
    }

    public void initAnim() {

        // Moves from one own-height above its place down to its place in 200 ms; fill-after keeps
        // it at the end position.
        show_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        show_ta.setDuration(200);
        show_ta.setFillAfter(true);
        show_ta.setAnimationListener(new AnimationListener() {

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

        // The reverse slide, from its place up by one own-height, also over 200 ms.
        close_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        close_ta.setDuration(200);
        close_ta.setFillAfter(true);
        close_ta.setAnimationListener(new AnimationListener() {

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
                // Hiding happens only after the slide ends, so the panel stays on screen while it
                // moves out.
                v_filter.setVisibility(View.GONE);
                dialog_folder.setVisibility(View.GONE);
                lv_folder.setVisibility(View.GONE);
                iv_title_folder.setSelected(false);
            }
        });
    }

    /**
     * @Description 图库文件夹筛选adapter
     */
    public class ImgFileListAdapter extends BaseAdapter {

        BaseActivity context;
        List<HashMap<String, String>> listdata;
        Bitmap[] bitmaps;
        ImageUtil util;

        List<View> holderlist;

        String filecount = "filecount";
        String filename = "filename";
        String imgpath = "imgpath";

        private int index = -1;//上一次更新数据的位置

        public ImgFileListAdapter(BaseActivity context, List<HashMap<String, String>> listdata) {
            super();
            this.context = context;
            this.listdata = listdata;
            bitmaps = new Bitmap[listdata.size()];
            holderlist = new ArrayList<View>();
            util = new ImageUtil();
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listdata.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A position at or below index takes the view stored at that position in holderlist;
            // any other position inflates a new row and appends it to holderlist.
            Holder holder;
            if (arg0 == index || arg0 <= index) { //更新数据
                holder = (Holder) holderlist.get(arg0).getTag();
                arg1 = holderlist.get(arg0);
            } else {
                holder = new Holder();
                arg1 = LayoutInflater.from(context).inflate(cn.com.dorbedor.R.layout.imgfileadapter, null);
                holder.photo_imgview = (ImageView)arg1.findViewById(cn.com.dorbedor.R.id.filephoto_imgview);
                holder.filecount_textview = (TextView)arg1.findViewById(cn.com.dorbedor.R.id.filecount_textview);
                holder.filename_textView = (TextView)arg1.findViewById(cn.com.dorbedor.R.id.filename_textview);
                arg1.setTag(holder);
                holderlist.add(arg1);
            }

            holder.filename_textView.setText(listdata.get(arg0).get(filename));
            // The count is shown in parentheses, for example "(12张)".
            holder.filecount_textview.setText("(" + listdata.get(arg0).get(filecount) + ")");
            ImageLoader.getInstance().displayImage(listdata.get(arg0).get(imgpath), holder.photo_imgview,
                    ImageOptions.listenDefaultOptions(), mContext);
            return arg1;

        }

        class Holder {

            public ImageView photo_imgview;
            public TextView filecount_textview;
            public TextView filename_textView;
        }

    }

    /**
     * @Description 图库
     */
    public class ImgsAdapter extends BaseAdapter {

        BaseActivity context;
        /**
         * The adapter keeps its own list; the constructor, append and change copy paths in, so
         * later changes to a passed-in list do not reach the grid.
         */
        List<String> data = new ArrayList<String>();

        List<View> holderlist;
        GridView imgGridView;

        int MaxCount = 0;
        int PicCount = 0;

        public ImgsAdapter(BaseActivity context, List<String> data, GridView imgGridView) {
            super();
            this.context = context;
            if (data != null)
                this.data.addAll(data);
            holderlist = new ArrayList<View>();
            this.imgGridView = imgGridView;

        }

        public void append(List<String> pic_list) {
            if (pic_list != null)
                data.addAll(pic_list);
            notifyDataSetChanged();
        }

        public void append(String pic_path) {
            if (pic_path != null)
                data.add(pic_path);
            notifyDataSetChanged();
        }

        /**
         * Replaces the whole content when switching folders; a null list leaves the grid empty.
         */
        public void change(List<String> pic_list) {
            data.clear();
            if (pic_list != null) {
                data.addAll(pic_list);
            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            Holder holder;
            String imgpath = data.get(index);
            // A view is built only when the grid offers none to recycle; a recycled view keeps its
            // holder in its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(cn.com.dorbedor.R.layout.imgsitem, null);
                // Each cell is a square one quarter of the screen width after subtracting 25 dp;
                // for example on a 1080 px screen where 25 dp is 75 px, (1080 - 75) / 4 gives 251
                // px by integer division.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams((AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(context, 25.0F)) / 4,
                        (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(context, 25.0F)) / 4);
                view.setLayoutParams(params);
                holder = new Holder();
                holder.imageView = (ImageView)view.findViewById(cn.com.dorbedor.R.id.imageView1);
                holder.imageView.getLayoutParams().width = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(context, 25.0F)) / 4;
                holder.imageView.getLayoutParams().height = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(context, 25.0F)) / 4;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            holder.index = index;

            // The loader is called on every bind, so a recycled view is given the image for its
            // new position.
            ImageLoader.getInstance().displayImage(imgpath, holder.imageView, ImageOptions.listenPlainOptions(), mContext);
            return view;

        }

        class Holder {

            ImageView imageView;
            int index;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the folder panel is open, back only closes it and does not leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog_folder.getVisibility() == View.VISIBLE) {
            closeFolderDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext,umengId,"pageshow");
    }

}
