/*
 * Lets a user grade one ordered item on a three-level scale, write a text review, optionally
 * attach one photo, and post the review to the shop server. actionStart passes the order and goods
 * ids as extras, which onCreate reads before initView wires the title bar, text box, rating tabs
 * and photo slot. A photo is chosen through a reusable dialog (camera, or the album behind a
 * runtime permission check). onActivityResult stores the photo in pic_path and shows its
 * thumbnail. Submitting checks the text, builds an AddGoodsCommentReq, shows a loading dialog, and
 * either runs the background image task or calls reqData directly. A successful reply broadcasts a
 * CommnetEvent on EventBus and closes the screen.
 */
package cn.com.dorbedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.widget.DeletePicturePreview;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.AddGoodsCommentReq;
import cn.com.dorbedor.model.event.CommnetEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.PermissionUtil;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.util.BitmapUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

public class OrderCommentActivity extends BaseActivity{

    /**商品评价*/
    private static final int PHOTO_CAMERA = 1;
    private static final int PHOTO_ALBUM = 2;
    /**
     * Event id sent to MobclickAgent each time the page is shown.
     */
    public static final String umengId = "orderCommentActivity";
    OrderCommentActivity mContext;

    /**
     * Parallel arrays for the three rating tabs: index 0 is like, 1 is normal and 2 is unlike.
     * These indexes match currentId and the argument of change.
     */
    LinearLayout ll_goods_comments[] = new LinearLayout[3];
    ImageView iv_goods_comments[] = new ImageView[3];
    TextView tv_goods_comments[] = new TextView[3];
    private ImageView iv_comment_add_pic;
    /**
     * Fixed file the camera app writes to; onActivityResult renames it, so each capture starts
     * from the same name without overwriting an earlier picture.
     */
    String photo_path = ApiUrls.picDir + "comment.jpg";

    private EditText et_ordet_comment;
    private String orderId;
    private String goodsId;
    private InputMethodManager imm;
    private Dialog loadingDialog;
    AddGoodsCommentReq req;
    Dialog dialog;
    /**
     * Reused list that holds only the current picture when it is previewed.
     */
    List<String> imgs = new ArrayList<>();


    /** 本地已选择的图片url */
    private String pic_path;
    /**
     * Path of the compressed copy, written by UploadImageTask on its background thread and read
     * again in onPostExecute on the main thread.
     */
    String temp;

    /**
     * Entry point for other screens; both ids travel as extras under the keys onCreate reads back.
     */
    public static void actionStart(Activity mContext, String orderId,
                                   String goodsId) {
        Intent intent = new Intent(mContext, OrderCommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("goodsId", goodsId);
        mContext.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        this.setContentView(R.layout.activity_order_comment);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        orderId = getIntent().getStringExtra("orderId");
        goodsId = getIntent().getStringExtra("goodsId");
        // A missing or blank id makes the request useless, so the user is told and the screen is
        // backed out.
        if(StringUtils.isBlank(orderId) || StringUtils.isBlank(goodsId)){
            showToast("数据出错");
            onBackPressed();
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Fires on every return to the foreground, not just the first creation, so the count
        // reflects each time the page is shown.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }


    private void initView(){
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tv_tips = (TextView) findViewById(R.id.tv_title);
        tv_tips.setText("评价");

        TextView tv_submit = (TextView) findViewById(R.id.tv_title_right);
        tv_submit.setText("提交");
        tv_submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_submit.setTextColor(Color.parseColor("#cbb86d"));
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });

        et_ordet_comment = (EditText) this.findViewById(R.id.et_ordet_comment);
        et_ordet_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent is null for IME action buttons, so only a real Enter key hides the
                // keyboard; returning true consumes that key.
                if(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    imm.hideSoftInputFromWindow(et_ordet_comment.getWindowToken(),0);
                    return true;
                }
                return false;
            }
        });
        iv_comment_add_pic = (ImageView) findViewById(R.id.iv_comment_add_pic);
        iv_comment_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view serves two roles: with no picture it opens the source chooser, and
                // with one it opens a preview where the picture can be deleted.
                if(StringUtils.isBlank(pic_path)){
                    showPic();
                }else {
                    previewPic();
                }
            }
        });

        iv_goods_comments[0] = (ImageView) findViewById(R.id.iv_goods_like);
        iv_goods_comments[1] = (ImageView) findViewById(R.id.iv_goods_normal);
        iv_goods_comments[2] = (ImageView) findViewById(R.id.iv_goods_unlike);
        tv_goods_comments[0] = (TextView) findViewById(R.id.tv_goods_like);
        tv_goods_comments[1] = (TextView) findViewById(R.id.tv_goods_normal);
        tv_goods_comments[2] = (TextView) findViewById(R.id.tv_goods_unlike);
        ll_goods_comments[0] = (LinearLayout) findViewById(R.id.ll_goods_like);
        ll_goods_comments[1] = (LinearLayout) findViewById(R.id.ll_goods_normal);
        ll_goods_comments[2] = (LinearLayout) findViewById(R.id.ll_goods_unlike);
        ll_goods_comments[0].setOnClickListener(tabClick);
        ll_goods_comments[1].setOnClickListener(tabClick);
        ll_goods_comments[2].setOnClickListener(tabClick);
        // currentId starts at its default of 0, so this first call clears and then reselects the
        // like tab, giving a visible default rating.
        change(0);
    }

    private void previewPic() {
        imgs.clear();
        imgs.add(pic_path);
        new DeletePicturePreview(mContext,close).previewPicture(imgs,0);
    }

    /**
     * refresh is true when the picture was deleted in the preview; clearing pic_path makes the
     * next tap open the chooser again and puts back the placeholder icon.
     */
    DeletePicturePreview.onDelPicPreviewCloseListener close = new DeletePicturePreview.onDelPicPreviewCloseListener() {
        @Override
        public void onClose(boolean refresh) {
            if(refresh){
                pic_path = null;
                setPic(pic_path);
            }
        }
    };


    int currentId;
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ll_goods_like:change(0);break;
                case R.id.ll_goods_normal:change(1);break;
                case R.id.ll_goods_unlike:change(2);break;
            }
        }
    };

    /**
     * Clears the highlight on the old index before storing the new one, so only one tab is
     * selected at a time. The argument must be 0, 1 or 2, or the array access throws.
     */
    public void change(int currentId)
    {
        this.iv_goods_comments[this.currentId].setSelected(false);
        this.tv_goods_comments[this.currentId].setSelected(false);
        this.currentId = currentId;
        this.iv_goods_comments[currentId].setSelected(true);
        this.tv_goods_comments[this.currentId].setSelected(true);
    }

    private void submitComment() {
        String content = et_ordet_comment.getText().toString();
        // A blank review is rejected before any dialog or request is created.
        if(StringUtils.isBlank(content)){
            showToast("请输入评价内容");
            return;
        }
        req = new AddGoodsCommentReq();
        // The int sum happens before the string concatenation, so tab index 0 is sent as "1", 1 as
        // "2" and 2 as "3".
        req.level = currentId + 1 + "";
        req.orderId = orderId;
        req.goodsId = goodsId;
        req.comment = content;
        // The loading dialog is kept in a field so every later path (upload result, network error,
        // server reply) can dismiss it.
        loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
        loadingDialog.show();
        if(!StringUtils.isBlank(pic_path)){
        //有图片上传图片
            commitPhoto();
        }else {
            reqData(req);
        }
    }

    private void commitPhoto() {

        new UploadImageTask().execute();
    }

    /**
     * Decoding and compressing the picture runs in doInBackground to keep it off the main thread;
     * onPostExecute runs back on the main thread and can touch views and start the request.
     */
    private class UploadImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String key = "product/" + UUID.randomUUID().toString() + ".png";
            temp = saveBitmap(pic_path);
            if(StringUtils.isBlank(temp)){
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                File file = new File(temp);
                // The compressed copy is only needed for the upload, so it is removed before the
                // comment request is sent.
                if (file.exists()) {
                    file.delete();
                }
                reqData(req);
            } else {
                // On this branch no request is made, so the loading dialog is closed here or it
                // would stay on screen.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                showToast("上传图片异常，请重试！");
            }
        }
    }

    /**
     * Posts the request through the app-wide HTTP client. Both callbacks close the loading dialog
     * first; errors are passed on to NetErrorHelper.
     */
    private void reqData(AddGoodsCommentReq req){
        AppContext.instance.getHttpClient().post("https://api.shop.example/store/addGoodsComment.do", BaseBean.class, req, new NetWorkListener<BaseBean>(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(BaseBean bean) {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(bean != null){
                    // recode 0 means success; any other code shows the server's restr text and
                    // keeps the screen open so the user can retry.
                    if(bean.recode == 0) {
                        /** 评价成功*/
                        showToast("评价成功");
                        // The event carries both ids so listeners elsewhere can tell which order
                        // item was reviewed.
                        CommnetEvent event = new CommnetEvent();
                        event.goodsId = goodsId;
                        event.orderId = orderId;
                        EventBus.getDefault().post(event);
                        onBackPressed();
                    } else {
                        showToast(bean.restr);
                    }
                }
            }
        });

    }

    /**
     * Returns a path to a version of the image that is ready for upload. A non-zero rotation is
     * first decoded with 1000 by 1000 bounds, rotated and saved to a new file. The result is then
     * scaled with the same bounds, and the JPEG quality is picked from the scaled file's size in
     * bytes. A FileNotFoundException yields null.
     */
    private String saveBitmap(String path){
        int degree = BitmapUtils.getRotateDegree(path);
        try {
            // 有旋转角度时先解码、旋转并另存
            String source = path;
            if(degree!=0) {
                source = BitmapUtils.saveBitmapToFile(BitmapUtils.rotateBitmap(degree,
                        BitmapUtils.decodeBitmap(path, BitmapUtils.readImageInfo(path), 1000, 1000)));
            }
            String path1 = BitmapUtils.scaleImage(source, 1000, 1000);
            File file = new File(path1);
            long length = file.length();
            // 按文件大小选择压缩质量
            if(length > 2*1024*1000){
                return BitmapUtils.compressImage(path1, 10);
            }
            if(length>1024*1000 && length<=2*1024*1000){
                return BitmapUtils.compressImage(path1, 20);
            }
            if(length>500*1024 && length<=1024*1000){
                return BitmapUtils.compressImage(path1, 50);
            }
            return path1;
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    private void takePhoto() {
        //拍照图片方式
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         /*将拍照结果保存至photo_file的Uri中，不保留在相册中*/
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
        startActivityForResult(intent, PHOTO_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave pic_path and the thumbnail as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_CAMERA:
                    File file=new File(photo_path);
                    if(file.exists()){
                        // Renaming to a timestamped name frees photo_path for the next capture. If
                        // the rename fails, pic_path is left unchanged.
                        File dest = new File(ApiUrls.picDir + System.currentTimeMillis() + ".jpg");
                        if (file.renameTo(dest)) {
                            pic_path = dest.getAbsolutePath();
                            setPic(pic_path);
                        }
                    }
                    break;
                case PHOTO_ALBUM:
                    if(data == null){
                        return;
                    }
                    // ImgSelectActivity is expected to return the chosen file path under the
                    // "pic_path" extra.
                    pic_path = data.getStringExtra("pic_path");
                    setPic(pic_path);
                    break;
            }
        }
    }


    public void setPic(String path){
        if (!StringUtils.isBlank(path)) {
            // The rotation degree read by BitmapUtils goes into the display options; a blank path
            // puts back the add-picture placeholder instead.
            ImageLoader.getInstance().displayImage(path, iv_comment_add_pic, ImageOptions.listenFrameOptions(mContext, BitmapUtils.getRotateDegree(path)), mContext);
        }else {
            iv_comment_add_pic.setImageResource(R.drawable.comment_add_pic_icon);
        }
    }


    private void showPic(){
        // The chooser dialog and its listeners are built once and cached in a field; later calls
        // only show it again.
        if(dialog == null){
            dialog = new Dialog(this, R.style.dialog_translucent3);
            dialog.setContentView(R.layout.dialog_pic_select);
            dialog.show();

            // rl_root is the dialog's root layout, so a tap on it dismisses the chooser the same
            // way the cancel button does.
            dialog.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            });
            dialog.findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Runtime permissions exist only from Android M on; older versions grant
                    // storage access at install and go straight to the picker.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        new PermissionUtil(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {

                            @Override
                            public void handleCheckPermissions(PermissionUtil permissionUtil, boolean isAllGranted) {
                                // If access is not yet granted, a request is made, and
                                // handleRequestPermissionsResult then opens the picker or shows a
                                // toast.
                                if(!isAllGranted){
                                    permissionUtil.requestPermissions();
                                }else {
                                    Intent intent = new Intent(mContext, ImgSelectActivity.class);
                                    startActivityForResult(intent, PHOTO_ALBUM);
                                }
                            }

                            @Override
                            public void handleRequestPermissionsResult(boolean isAllGranted) {
                                if(isAllGranted){
                                    Intent intent = new Intent(mContext, ImgSelectActivity.class);
                                    startActivityForResult(intent, PHOTO_ALBUM);
                                }else {
                                    showToast("没有读写内存卡的权限");
                                }
                            }
                        };
                    }else {
                        Intent intent = new Intent(mContext, ImgSelectActivity.class);
                        startActivityForResult(intent, PHOTO_ALBUM);
                    }
                }
            });
            dialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
