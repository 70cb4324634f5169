/*
 * Lets a user compose a post with text, a circle, an optional topic tag, an optional label and up
 * to nine photos, and then publish it. Preselected values arrive as intent extras, and choices
 * made later come back through onActivityResult under the request codes sent from onClick and
 * getPhoto. The pics list holds the picked images plus a trailing add tile until nine are picked.
 * Publishing first uploads the photos, then builds an AddPostBean from the returned remote paths
 * and hands it to PublishPresenter, whose callbacks re-enable the button or close the screen.
 */
package com.welrolor.modulecircle.main.post;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.PictureEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.renrivex.ali_oss.upload.OssUploadCallback;
import com.renrivex.ali_oss.upload.OssUploadFile;
import com.renrivex.ali_oss.upload.OssUploader;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.AddPostBean;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 发布动态
 */
@Route(path = "/moduleCircle/PostActivity")
public class PostActivity extends BaseActivity<PublishPresenter> implements View.OnClickListener,
        PublishContract.View2{
    /**
     * Set from launch extras. circleName must be non-empty before the publish button can be
     * enabled.
     */
    @Autowired
    String topic, circleName;
    @Autowired
    int circleId;
    @Autowired
    String tagTitle, labelName;
    /**
     * -1 marks no tag or no label. buildPostBean leaves out the matching list in that case, and
     * the delete buttons reset the field to it.
     */
    @Autowired
    int tagId = -1, labelId = -1;

    private TextView publishButton, wordCountView, circleView, tagView, labelView;
    private View tagLine, labelLine;
    private ImageView tagDelete, labelDelete;
    private LinearLayout tagLayout, labelLayout;
    private EditText contentEdit;
    private RecyclerView picRecycler;
    private PicAdapter picAdapter;
    private List<PicItem> pics;
    /**
     * Reused across publish attempts and cleared before each upload batch; its capacity of 9
     * matches the photo limit.
     */
    private List<OssUploadFile> pendingUploads = new ArrayList<>(9);
    /**
     * Limit on post length in characters; longer input is cut back in the text watcher.
     */
    private int maxLength = 1000;

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_post;
    }

    @Override
    protected void initInjector() {
        mPresenter = new PublishPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        publishButton = (TextView) findViewById(R.id.tv_post);
        publishButton.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.edt_txt);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting touches so the edit box can scroll its own
                // text. Returning false keeps normal editing behaviour.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        wordCountView = (TextView) findViewById(R.id.tv_edit_num);

        circleView = (TextView) findViewById(R.id.tv_circle);
        circleView.setOnClickListener(this);

        tagView = (TextView) findViewById(R.id.tv_sel_tag);
        tagView.setOnClickListener(this);
        tagLine = findViewById(R.id.tag_line);
        tagDelete = (ImageView) findViewById(R.id.tag_del);
        tagDelete.setOnClickListener(this);

        labelView = (TextView) findViewById(R.id.tv_sel_label);
        labelView.setOnClickListener(this);
        labelLine = findViewById(R.id.label_line);
        labelDelete = (ImageView) findViewById(R.id.label_del);
        labelDelete.setOnClickListener(this);

        tagLayout = (LinearLayout) findViewById(R.id.tag_ll);
        labelLayout = (LinearLayout) findViewById(R.id.label_ll);

        initPicList();

        // Restores any circle, label and topic passed in at launch; empty values show the prompt
        // state instead.
        if (!TextUtils.isEmpty(circleName)) circleView.setText(circleName);
        updateLabel(labelName);
        updateTag(tagTitle);

        //监控文本变化
        RxTextView.textChanges(contentEdit).subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        int len = charSequence.toString().length();

                        // Publishing needs both a chosen circle and some text, and this check runs
                        // again on every change.
                        if (!TextUtils.isEmpty(circleName) && len > 0) {
                            publishButton.setEnabled(true);
                        } else {
                            publishButton.setEnabled(false);
                        }

                        // Example: pasting 1005 characters cuts the text to its first 1000 and
                        // puts the cursor at the end. setText then fires this watcher again with
                        // 1000 characters, which passes.
                        if (len > maxLength) {
                            contentEdit.setText(charSequence.toString().substring(0, maxLength));
                            contentEdit.setSelection(maxLength);
                            ToastUtils.showLong("您最多能输入" + maxLength + "个字");
                        }

                        // Reads the field again rather than using len, so the counter shows the
                        // length after truncation.
                        wordCountView.setText(contentEdit.getText().toString().length() + "/" +
                                maxLength);
                    }
                });
    }

    private void initPicList(){
        pics = new ArrayList<>();
        picRecycler = (RecyclerView) findViewById(R.id.pic_rv);

        RecyclerView recyclerView = picRecycler;
        // The grid starts with only the add tile, which stays last while fewer than nine photos
        // are picked.
        pics.add(new PicItem(PicItem.TYPE_ADD));
        picAdapter = new PicAdapter(pics);
        // Three columns, so nine photos fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(picAdapter);

        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.pic_del) {
                    // 九张图已满时没有添加项，删除后要补回添加项
                    if(pics.size() != 9 || pics.get(8).itemType == PicItem.TYPE_ADD){
                        picAdapter.remove(position);
                    }else {
                        pics.remove(position);
                        pics.add(new PicItem(PicItem.TYPE_ADD));
                        picAdapter.notifyDataSetChanged();
                    }
                } else if (id == R.id.pic_add) {
                    takePhoto();
                }
            }
        });
    }

    private void updateTag(String topic) {
        // An empty topic shows the prompt text and hides the delete button and divider; otherwise
        // the topic is shown with the selected background.
        if (TextUtils.isEmpty(topic)) {
            tagView.setText("添加话题");
            tagLayout.setBackgroundResource(R.drawable.bkg_post_tag);
            tagDelete.setVisibility(View.GONE);
            tagLine.setVisibility(View.GONE);
        } else {
            tagView.setText(topic);
            tagLayout.setBackgroundResource(R.drawable.bkg_post_tag_sel);
            tagDelete.setVisibility(View.VISIBLE);
            tagLine.setVisibility(View.VISIBLE);
        }
    }

    private void updateLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            labelView.setText("添加标签");
            labelLayout.setBackgroundResource(R.drawable.bkg_post_tag);
            labelDelete.setVisibility(View.GONE);
            labelLine.setVisibility(View.GONE);
        } else {
            labelView.setText(label);
            labelLayout.setBackgroundResource(R.drawable.bkg_post_tag_sel);
            labelDelete.setVisibility(View.VISIBLE);
            labelLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch matches a request code sent from onClick and also needs the matching result
        // code; any other result code leaves the state unchanged.
        if (requestCode == 291 && resultCode == 801) {
            circleId = data.getIntExtra("circleId", 0);
            circleName = data.getStringExtra("circleName");
            circleView.setText(circleName);

            // The circle is now set, so only non-blank text is still needed to enable publishing.
            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                publishButton.setEnabled(true);
            } else {
                publishButton.setEnabled(false);
            }
        } else if (requestCode == 564 && resultCode == 1074) {
            tagTitle = data.getStringExtra("tagTitle");
            tagId = data.getIntExtra("tagId", 0);
            updateTag(tagTitle);
        } else if (requestCode == 834 && resultCode == 579) {
            labelName = data.getStringExtra("labelName");
            labelId = data.getIntExtra("labelId", 0);
            updateLabel(labelName);
        }else if(requestCode == 188){
            // Each picked image is added by its compressed path, since the picker is asked to
            // compress.
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);
            List<PicItem> picItems = new ArrayList<>();

            for(LocalMedia media: resultList){
                picItems.add(new PicItem(PicItem.TYPE_PIC, media.getCompressPath()));
            }

            // 选满九张时去掉末尾的添加项
            if(pics.size() + picItems.size() == 10){
                pics.remove(pics.size()-1);
                pics.addAll(pics.size(), picItems);
                picAdapter.notifyDataSetChanged();
            }else {
                picAdapter.addData(pics.size()-1, picItems);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_post) {
            // A user who is not logged in is sent to login instead of publishing.
            if (LoginUtils.isLoggedIn()) {
                submitPost();
            } else {
                LoginNavigator.getInstance().login(this);
            }
        } else if (id == R.id.tv_circle) {
            ARouter.getInstance()
                    .build("/moduleCircle/SelectCircleActivity")
                    .navigation(this, 291);
        } else if (id == R.id.tv_sel_tag) {
            ARouter.getInstance()
                    .build("/moduleCircle/TopicSearchActivity")
                    .withBoolean("checkTag", true)
                    .navigation(this, 564);
        } else if (id == R.id.tv_sel_label) {
            // Labels are picked per circle, so a circle must be chosen first; its id is passed to
            // the label picker.
            if (circleId != 0) {
                ARouter.getInstance()
                        .build("/moduleCircle/SelectLabelActivity")
                        .withInt("circleId", circleId)
                        .navigation(this, 834);
            } else {
                ToastUtils.showLong("请先选择一个圈子");
            }
        } else if (id == R.id.tag_del) {
            // Resets to the -1 value so that buildPostBean leaves the tag list out.
            tagId = -1;
            updateTag("");
        } else if (id == R.id.label_del) {
            labelId = -1;
            updateLabel("");
        }
    }

    /**
     * Uploaded photos become one comma-joined string of remote paths; a null or empty list leaves
     * image unset.
     */
    private AddPostBean buildPostBean(List<OssUploadFile> pics){
        AddPostBean addPostBean = new AddPostBean();
        addPostBean.circleId = circleId;
        addPostBean.content = contentEdit.getText().toString().trim();
        if (tagId != -1) {
            addPostBean.tagIds = new ArrayList<>();
            addPostBean.tagIds.add(tagId);
        }
        if (labelId != -1) {
            addPostBean.label = new ArrayList<>();
            addPostBean.label.add(labelId);
        }

        if(pics != null && pics.size() != 0){
            StringBuilder resString = new StringBuilder();

            for(OssUploadFile pendingUpload: pics){
                resString.append(pendingUpload.remotePath + ",");
            }
            // Drops the trailing comma: remote paths x and y give "x,y," and then "x,y".
            String res = resString.toString().substring(0, resString.length() - 1);
            addPostBean.image =  res;
        }
        return addPostBean;
    }

    private void submitPost(){
        // Disabled to block a double submission. It is enabled again by the upload failure
        // callback or by either publish callback.
        publishButton.setEnabled(false);
        // A grid holding only the add tile means there are no photos, so the post goes straight to
        // the presenter.
        if(pics.size() == 1 && pics.get(0).itemType == PicItem.TYPE_ADD){
            mPresenter.publish(buildPostBean(null));
        }else {
            pendingUploads.clear();
            for(PicItem item: pics){
                // Only photo items are uploaded and the add tile is skipped. Each photo gets a
                // random remote name under a_photos/ with a .png suffix.
                if(item.itemType == PicItem.TYPE_PIC){
                    pendingUploads.add(new OssUploadFile(item.path,
                            "a_photos/"+ UUID.randomUUID().toString()+".png"));
                }
            }
            OssUploader.getInstance().upload(pendingUploads,
                    new OssUploadCallback() {
                        @Override
                        public void failed(String msg) {
                            publishButton.setEnabled(true);
                        }

                        @Override
                        public void loading(int count) {

                        }

                        @Override
                        public void success(List<OssUploadFile> pendingUploads) {
                            // Builds the bean from the list the uploader returns, whose remotePath
                            // values become the image string.
                            mPresenter.publish(buildPostBean(pendingUploads));
                        }
                    });
        }
    }

    public void back_finish(View view) {
        finish();
    }

    public void takePhoto(){
        getPhoto();
    }

    //拍照或从相册选择图片
    private void getPhoto() {

        String[] items = new String[] { "拍照", "从相册中选择" };
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 opens the camera and 1 opens the
                        // gallery, and both return under request code 188.
                        switch (which) {
                            case 0:
                                PictureSelector.create(PostActivity.this)
                                        .openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                        .imageEngine(PictureEngine
                                                .getInstance())
                                        .isCompress(true).forResult(
                                                188);

                                break;
                            case 1:

                                PictureSelector.create(PostActivity.this).openGallery(
                                        com.luck.picture.lib.config.PictureMimeType.ofImage())
                                        .imageEngine(PictureEngine.getInstance())
                                        .selectionMode(2)
                                        .maxSelectNum(10-pics.size())
                                        .isCompress(true)
                                        .forResult(188);
                                break;

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public void onPublishSuccess() {
        ToastUtils.showLong("发表成功");
        publishButton.setEnabled(true);
        // Closes the editor after a successful post.
        finish();
    }

    @Override
    public void onPublishFailed() {
        ToastUtils.showLong("发表失败");
        publishButton.setEnabled(true);
    }
}
