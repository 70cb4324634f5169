/*
 * Shows and edits the signed-in user's profile: avatar, nickname, level, points, gender, signature
 * and birthday. onCreate binds the views, calls reqData to fetch the profile and subscribes to
 * SignatureEvent. A successful fetch paints the fields through fillAppUserInfoRes and rebuilds
 * updatePersonBody from the server copy. Each edit (nickname, gender, birthday, new avatar) writes
 * into updatePersonBody and calls updateUserInfo, which sends it and then calls reqData again, so
 * the screen returns to server state whether the update succeeds or fails. A new avatar goes from
 * PictureSelector (request code 188) through OssUploader in onActivityResult to submitToServer.
 */
package cn.com.dorbedor.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.fragment.ImageFragment;
import cn.com.dorbedor.model.NewUserTopReq;
import cn.com.dorbedor.model.NewUserTopRes;
import cn.com.dorbedor.model.UpdateUserInfoReq;
import cn.com.dorbedor.model.User;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PermissionUtil;
import cn.com.dorbedor.util.PhotoUtil;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.TitleView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.event.SignatureEvent;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.PictureStyleUtils;
import com.example.modulecommon.utils.StringUtils;
import com.example.modulecommon.utils.UserInfoManager;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.bean.UpdatePersonBody;
import com.dorbedor.modulemy.integral.SignInDialogFragment;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.renrivex.ali_oss.upload.OssUploader;
import com.renrivex.ali_oss.upload.OssUploadCallback;
import com.renrivex.ali_oss.upload.OssUploadFile;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.example.modulecommon.utils.LoginUtils;

/**
 * Registers this screen under the given route path so it can be opened by path through ARouter
 * navigation.
 */
@Route(path = "/app/PersonInfoActivity")
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int NONE_RETURN = 0;
    /**
     * Request codes matched in onActivityResult: CODE_CAMERA_REQUEST comes from takePhoto,
     * CODE_GALLERY_REQUEST from selectPhoto, and CODE_RESULT_REQUEST from the crop step that both
     * of them start.
     */
    public static final int CODE_CAMERA_REQUEST = 1;
    public static final int CODE_GALLERY_REQUEST = 2;
    public static final int CODE_RESULT_REQUEST = 3;
    public static final int PHOTO_OK = 4;
    public static final String umengId = "personInfoActivity";
    private static final int UPDATE_SIGNATURE = 5;
    private static final int UPDATE_ADDRESS = 6;
    /**
     * Set in onCreate and used as the context for the date picker and the analytics event; it is
     * null before onCreate runs.
     */
    PersonInfoActivity mContext;
    /**
     * Holds the upload progress dialog shown by commitPhoto; the OldUserInfo overload of
     * updateUserInfo declares its own local dialog with the same name, which hides this field
     * inside that method.
     */
    private Dialog loadingDialog;
    /**
     * Set to true by the edit paths and not reset anywhere here, so after the first edit every
     * later updateUserInfo call receives true.
     */
    private boolean isChange = false;
    // 基本信息资料
    private ScrollView scroll_personInfo;
    private View head;
    private ImageView head_img;
    private View nickName;
    private TextView nickNameInfo_tv;
    private View rank;
    private TextView rankInfo_tv;
    private View score;
    private TextView scoreNum_tv;

    private View sexual;
    private TextView sexInfo_tv;

    private View signature;
    private TextView signatureInfo_tv;
    private View mBack;


    private TitleView titleView;
    // 两个Dialog
    private AlertDialog emailDialog;
    private AlertDialog nicknameDialog;
    /**
     * Camera output URI set by takePhoto and read back by the CODE_CAMERA_REQUEST branch as the
     * crop source.
     */
    private Uri imageUri = null;
    /**
     * Read once, when the activity instance is constructed; it is used for the profile request and
     * for the two photo file names below.
     */
    private String userId = UserPrefs.getUserId();
    /**
     * Both paths are built from userId, so userId "42" gives picDir + "42_photo.jpg" for the
     * camera shot and picDir + "42_crop.jpg" for the cropped image.
     */
    private File fileUri = new File(ApiUrls.picDir + userId + "_photo.jpg");
    private File fileCropUri = new File(ApiUrls.picDir + userId + "_crop.jpg");
    /**
     * Crop destination, set just before each crop starts and read again in the CODE_RESULT_REQUEST
     * branch to load the cropped bitmap.
     */
    private Uri cropImageUri;
    /**
     * Stays true until the first successful fetch. While it is true, a failed fetch hides the
     * whole scroll view so empty fields are not shown; after that, failures leave the earlier
     * content visible.
     */
    private boolean isFirstReqUserInfo = true;
    /**
     * Latest avatar URL and storage key, filled by fillAppUserInfoRes and submitToServer; photourl
     * is what the OldUserInfo overload of updateUserInfo saves and reloads.
     */
    private String photourl, osskey;
    private TextView birthday_Info_tv;
    protected Date date;
    private SimpleDateFormat sim;
    /**
     * Last profile returned by the server; the nickname and gender dialogs write their new values
     * straight into it.
     */
    private OldUserInfo userInfo;
    private LinearLayout birthdayLL;
    /**
     * Request body for updates. It is rebuilt on every successful fetch, so local edits that were
     * not sent are discarded. It is null until the first success, and updateUserInfo does nothing
     * while it is null.
     */
    private UpdatePersonBody updatePersonBody;

    /**
     * 日期选择器
     */
    private void choseBirthday(String birthday) {
        // The calendar starts at today. If the birthday text parses with the "yyyy-MMM-dd"
        // pattern, the picker opens on that date; otherwise the ParseException is printed and the
        // picker opens on today.
        Calendar ca = Calendar.getInstance();
        if (!TextUtils.isEmpty(birthday)) {
            DateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
            try {
                ca.setTime(sdf.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        ca.setTimeZone(TimeZone.getDefault());
        Calendar.getInstance(Locale.CHINA);

        // No date-set listener is passed; the chosen date is read from the DatePicker inside the
        // positive button handler instead.
        final DatePickerDialog dpd = new DatePickerDialog(mContext, 3, null,
                ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH));
        dpd.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, hence the +1, and no zero padding is
                        // added. For example, 3 May 1990 (month index 4) becomes "1990-5-3".
                        String birthday = dpd.getDatePicker().getYear() + "-" + (dpd.getDatePicker().getMonth() + 1) + "-" + dpd.getDatePicker().getDayOfMonth();
                        birthday_Info_tv.setText(birthday);
                        updatePersonBody.birthday = birthday;
                        // Sends with true directly instead of isChange, so confirming the picker
                        // always triggers an update, even when the same date is chosen.
                        updateUserInfo(true, updatePersonBody);
                    }
                });
        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dpd.dismiss();
                    }
                });
        // Caps the picker at the current moment so a future birthday cannot be picked.
        dpd.getDatePicker().setMaxDate(new java.util.Date().getTime());
        dpd.show();
    }

    private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    private void commitPhoto(Bitmap photo) {
        // Asks for both storage permissions at runtime; the write below runs only in the granted
        // callback, and a denial does nothing.
        AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @TargetApi(23)
                    @Override
                    public void onAction(List<String> permissions) {
                        FileOutputStream stream = null;
                        try {
                            stream = new FileOutputStream(fileCropUri);
                            // Writes the bitmap as PNG into the crop file. PNG is lossless, so the
                            // quality argument of 0 is ignored by Bitmap.compress.
                            photo.compress(Bitmap.CompressFormat.PNG, 0, stream);
                            loadingDialog = LoginUtils.createLoadingDialog(PersonInfoActivity.this, "正在上传…");
                            loadingDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {

            }
        }).start();
    }

    /**
     * 获取图片(拍照或者从相册选择)
     */
    private void getPhoto() {
        // Item index 0 opens the camera and index 1 the gallery. Both request a crop with a
        // circular dimmed overlay plus compression, and both return with request code 188, which
        // onActivityResult handles by uploading the compressed path.
        String[] items = new String[]{"拍照", "从相册中选择"};
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // 拍照
                        PictureSelector.create(PersonInfoActivity.this)
                                .openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .imageEngine(com.example.modulecommon.utils.PictureEngine.getInstance())
                                .setPictureUIStyle(PictureStyleUtils.getUiStyle())
                                .isEnableCrop(true)
                                .circleDimmedLayer(true)
                                .isCompress(true)
                                .forResult(188);
                        break;
                    case 1:
                        // 相册选择
                        PictureSelector.create(PersonInfoActivity.this)
                                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .imageEngine(com.example.modulecommon.utils.PictureEngine.getInstance())
                                .setPictureUIStyle(PictureStyleUtils.getUiStyle())
                                .selectionMode(1)
                                .isEnableCrop(true)
                                .circleDimmedLayer(true)
                                .isCompress(true)
                                .forResult(188);
                        break;
                }
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * 检查手机中是否存在SDCard
     */
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED, so storage that is mounted read-only or is absent
        // both give false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void initTitleView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setLeftBtnVisibility(View.VISIBLE);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setRightBtn2Visibility(View.GONE);

    }

    /**
     * Must run after setContentView, because every lookup below searches the inflated layout and
     * the network callbacks later write to these views.
     */
    private void initUI() {

        scroll_personInfo = (ScrollView) findViewById(R.id.scroll_personInfo);
        scroll_personInfo.setOverScrollMode(View.OVER_SCROLL_NEVER);

        head = findViewById(R.id.head);
        head_img = (ImageView) findViewById(R.id.head_img);

        nickName = findViewById(R.id.nickName);
        // The nickname text is looked up inside its row view, while the other text views are
        // looked up across the whole layout.
        nickNameInfo_tv = (TextView) nickName.findViewById(R.id.nickNameInfo_tv);

        rank = findViewById(R.id.rank);
        rankInfo_tv = (TextView) findViewById(R.id.rankInfo_tv);

        score = findViewById(R.id.score);
        scoreNum_tv = (TextView) findViewById(R.id.scoreNum_tv);

        sexual = findViewById(R.id.sexual);
        sexInfo_tv = (TextView) findViewById(R.id.sexInfo_tv);

        signature = findViewById(R.id.signature);
        signatureInfo_tv = (TextView) findViewById(R.id.signatureInfo_tv);

        // This activity is the single click handler and dispatches by view id in onClick. The rank
        // and score rows have no case there, so they fall to the default branch and nothing
        // happens.
        head.setOnClickListener(this);
        nickName.setOnClickListener(this);
        rank.setOnClickListener(this);
        score.setOnClickListener(this);
        sexual.setOnClickListener(this);
        signature.setOnClickListener(this);
        // The back button id comes from another module's R class; onClick matches it with the same
        // constant.
        mBack = findViewById(com.renrivex.modulevip.R.id.back_new);
        mBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.main_head_title)).setText("个人资料");
        birthdayLL = (LinearLayout) findViewById(R.id.birthday);
        birthday_Info_tv = (TextView) findViewById(R.id.birthday_Info_tv);
        birthdayLL.setOnClickListener(this);
    }

    private void reqData() {
        // Sends userId for both of the first two fields; the response is handled in the listener
        // below.
        NewUserTopReq req = new NewUserTopReq(userId, userId, true, null);
        AppContext.instance.getHttpClient().post("https://api.profile-host.example/au/findIWUserInfoById.do",
                NewUserTopRes.class, req, new NetWorkListener<NewUserTopRes>(PersonInfoActivity.this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Before any successful fetch, an error hides the content. It then falls
                        // back to the locally stored user, showing that nickname and avatar only
                        // when each one is non-empty.
                        if (isFirstReqUserInfo)
                            scroll_personInfo.setVisibility(View.GONE);
                        NetErrorHelper.handleError(PersonInfoActivity.this, error, PersonInfoActivity.this);
                        LogUtil.errorWithThrowable("BaseActivity", "获得用户信息失败", error);
                        // 读取用户的信息
                        User currentUser = UserPrefs.getCurrentUser();
                        if (!TextUtils.isEmpty(currentUser.getUsername())) {
                            nickNameInfo_tv.setText(currentUser.getUsername());
                        }
                        if (!TextUtils.isEmpty(currentUser.getPhotourl())) {
                            ImageLoaderFactory.Companion.create(head_img).loadDefault(currentUser.getPhotourl(), head_img);
                        }

                    }

                    @Override
                    public void onLoginResponse(NewUserTopRes res) {
                        // 加载完远程数据后,修改当前登录的用户信息
                        if (res == null) {
                            // A null response shows this toast and then also reaches the else
                            // branch below, which hides the content if nothing has loaded yet.
                            showToast("服务异常！");
                        }
                        // Success requires all three conditions: a response, a profile inside it,
                        // and recode 0.
                        if (res != null && res.iwUserInfo != null && res.recode == 0) {
                            isFirstReqUserInfo = false;
                            userInfo = res.iwUserInfo;
                            // A fresh body copied from the server profile; the birthday is stored
                            // already formatted by DateUtil, or as "" when the server has none.
                            updatePersonBody = new UpdatePersonBody();
                            updatePersonBody.avatar = userInfo.photourl;
                            updatePersonBody.birthday = TextUtils.isEmpty(userInfo.birthday) ? "" : DateUtil.formatDate(userInfo.birthday);
                            updatePersonBody.gender = userInfo.gender;
                            updatePersonBody.nickName = userInfo.username;
                            AppContext.instance.saveUserInfo(userInfo, false);
                            fillAppUserInfoRes(userInfo);
                        } else {
                            if (isFirstReqUserInfo)
                                scroll_personInfo.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Opens the system image picker; the result comes back as CODE_GALLERY_REQUEST.
        PhotoUtil.pickImage(PersonInfoActivity.this, CODE_GALLERY_REQUEST);
    }

    private void setDialogCloseAbility(DialogInterface dialog, boolean canClose) {
        try {
            // For an android.app.AlertDialog the superclass is Dialog, which declares mShowing.
            // Setting it to false makes the automatic dismiss after a button click return early,
            // so the dialog stays open for correction; setting it to true lets it close again. If
            // the field cannot be found, the exception is printed and the dialog behaves as usual.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, canClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择完图片之后,发送图片到服务器
     */
    private void submitToServer(String osskey, String photourl) {
        // Keeps the new key and URL in this activity's fields and in the user object cached by
        // AppContext, puts the URL into the update body, then forces isChange so the update is
        // always sent.
        this.osskey = osskey;
        this.photourl = photourl;
        OldUserInfo userInfo = AppContext.instance.getUserInfo();
        userInfo.osskey = osskey;
        userInfo.photourl = photourl;
        updatePersonBody.avatar = photourl;
        isChange = true;
        updateUserInfo(isChange, updatePersonBody);
    }

    /**
     * 更改邮箱
     */
    private void updateEmail(final CharSequence charSequence) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_nickname, null);

        final EditText dialog_email = (EditText) view.findViewById(R.id.input_et);
        TextView dialogTittle = (TextView) view.findViewById(R.id.dialogTittle_tv);
        dialogTittle.setText("编辑邮箱");
        dialog_email.setHint("请输入正确的邮箱地址");
        dialog_email.setText(charSequence);
        // Places the cursor after the prefilled text so the user can edit or append straight away.
        dialog_email.setSelection(charSequence.length());
        emailDialog = new AlertDialog.Builder(PersonInfoActivity.this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                        Pattern p = Pattern.compile(email);
                        Matcher m = p.matcher(dialog_email.getText());
                        // The empty check comes first so blank input gets its own message. Both
                        // failure branches keep the dialog open, and a matching address lets the
                        // dialog close normally.
                        if (TextUtils.isEmpty(dialog_email.getText())) {
                            showToast("邮箱不能为空");
                            setDialogCloseAbility(dialog, false);
                        } else if (!m.matches()) {
                            setDialogCloseAbility(dialog, false);
                            Toast toast = Toast.makeText(PersonInfoActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDialogCloseAbility(dialog, true);
                    }
                }).create();
        emailDialog.show();
        // The 300 ms delay gives the newly shown dialog window time to take focus before the soft
        // keyboard is requested for the field.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) dialog_email.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(dialog_email, 0);
            }
        }, 300);
    }

    /**
     * 更改昵称
     */
    private void updateNickName(final CharSequence charSequence) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_nickname, null);
        final EditText dialogNickName = (EditText) view.findViewById(R.id.input_et);
        dialogNickName.setText(charSequence);
        // The filter limits later typing and pasting to 15 characters. It is set after setText, so
        // an existing longer nickname is still shown in full, and the check at confirm rejects it.
        dialogNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        dialogNickName.setSelection(charSequence.length());

        nicknameDialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is trimmed before the empty check, so input made only of
                        // spaces counts as empty and the dialog stays open.
                        if (TextUtils.isEmpty(dialogNickName.getText().toString().trim())) {
                            showToast("昵称不能为空");
                            setDialogCloseAbility(dialog, false);
                        } else if (dialogNickName.length() > 15) {
                            showToast("昵称不能大于15位");
                            setDialogCloseAbility(dialog, false);
                        } else {
                            // 简单修改昵称格式
                            if (nickNameInfo_tv.getText().equals(dialogNickName.getText())) {

                            } else {
                                // The trimmed name goes into both the cached profile and the
                                // update body, and the change flag is raised so updateUserInfo
                                // actually sends it.
                                userInfo.username = dialogNickName.getText().toString().trim();
                                updatePersonBody.nickName = dialogNickName.getText().toString().trim();
                                isChange = true;
                            }
                            // Sends the update first, then lets the dialog close, because the
                            // positive handler may have been blocked by an earlier invalid
                            // attempt.
                            updateUserInfo(isChange, updatePersonBody);
                            setDialogCloseAbility(dialog, true);

                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDialogCloseAbility(dialog, true);
                    }
                }).create();

        // Called before show, since window features have to be requested before the dialog's
        // content is installed.
        nicknameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除dialog标题栏

        nicknameDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) dialogNickName.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(dialogNickName, 0);
            }
        }, 300);
    }


    /**
     * 更改性别
     */
    private void updateSexual(final CharSequence charSequence) {
        String[] items = new String[]{"男", "女"};
        AlertDialog.Builder usernameBuilder = new AlertDialog.Builder(this, R.style.mydialog);
        usernameBuilder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // List index 0 ("男") maps to gender 1 and index 1 ("女") to gender 0, the same
                // mapping fillAppUserInfoRes uses for display. Picking the value already shown
                // does nothing beyond the list closing.
                switch (which) {
                    case 0:
                        if (sexInfo_tv.getText().equals("男")) {
                        } else {
                            // The new gender is written to both the cached profile and the body;
                            // the dialog is dismissed before the request starts.
                            isChange = true;
                            userInfo.gender = 1;
                            updatePersonBody.gender = 1;
                            if (dialog != null)
                                dialog.dismiss();
                            updateUserInfo(isChange, updatePersonBody);
                        }
                        break;
                    case 1:
                        if (sexInfo_tv.getText().equals("女")) {
                        } else {

                            isChange = true;
                            userInfo.gender = 0;
                            updatePersonBody.gender = 0;
                            if (dialog != null)
                                dialog.dismiss();
                            updateUserInfo(isChange, updatePersonBody);
                        }
                        break;
                }

            }
        });

        usernameBuilder.create().show();

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(boolean isChanged, UpdatePersonBody updatePersonBody) {
        // Runs only when the flag is true and a body exists, so edits made before the first
        // successful fetch send nothing.
        if (isChanged && updatePersonBody != null) {
            ApiClient.createNewEntityService(IntegralApi.class).updateIntegralInfo(updatePersonBody)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiObserver<GainIntegralEntity>() {
                        @Override
                        public void onNext(@NonNull GainIntegralEntity integralEntity) {
                            // A non-zero data value is the number of points earned and is shown in
                            // a dialog as text, for example 5 becomes "5". A value of 0 skips the
                            // dialog.
                            if (integralEntity.data != 0) {
                                SignInDialogFragment.newInstanceWithIntegral(integralEntity.data + "", 1).show(getSupportFragmentManager(), "sign_dialog");
                            }
                            ToastUtils.showLong("更新用户信息成功");
                            // Both success and failure refetch the profile, so the screen shows
                            // the server's values again instead of the local edits.
                            reqData();
                        }

                        @Override
                        public void catchApiException(int i, String s) {
                            showToast("更新用户信息失败");
                            reqData();
                        }
                    });
        }
    }

    private void updateUserInfo(boolean isChanged, OldUserInfo userInfo) {
        // Takes the same flag and null guard as the body overload; Java picks this overload only
        // when the second argument's static type is OldUserInfo.
        if (isChanged && userInfo != null) {
            final Dialog loadingDialog = LoginUtils.createLoadingDialog(this, "正在上传信息…");
            UpdateUserInfoReq req = new UpdateUserInfoReq(userInfo.userid, userInfo.photourl, userInfo.osskey,
                    userInfo.username, "", userInfo.gender, "", userInfo.signature, "");
            AppContext.instance.getHttpClient().post("https://api.profile-host.example/au/updAppuserInfo.do",
                    BaseBean.class, req, new NetWorkListener<BaseBean>(PersonInfoActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            NetErrorHelper.handleError(PersonInfoActivity.this, error, PersonInfoActivity.this);
                            reqData();
                            showToast("更新用户信息失败");

                        }

                        @Override
                        public void onLoginResponse(BaseBean userInfoBase) {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            // On recode 0, saves the displayed nickname together with the photourl
                            // field, then reloads the avatar from that URL. Every outcome ends
                            // with a refetch.
                            if (userInfoBase != null && userInfoBase.recode == 0) {
                                UserPrefs.saveUsernameAndPhotoUrl(nickNameInfo_tv.getText().toString(), photourl);
                                ImageLoaderFactory.Companion.create(head_img).loadDefault(photourl, head_img);
                            } else {
                                showToast("服务器异常");
                            }
                            reqData();
                        }
                    });
        }
    }


    protected void fillAppUserInfoRes(OldUserInfo userInfo) {
        // Caches the server's avatar URL and key so later updates start from them.
        photourl = userInfo.photourl;
        osskey = userInfo.osskey;
        // 头像
        ImageLoaderFactory.Companion.create(head_img).loadDefault(userInfo.photourl, head_img);
        // 昵称
        nickNameInfo_tv.setText(userInfo.username);
        // 等级
        if (userInfo.identity == 0) {
            // 看客
            rankInfo_tv.setText("看客");
        } else if (userInfo.identity == 1) {
            // Identity 0 shows "看客", identity 1 shows the level text from the server, and any
            // other value shows "未知".
            rankInfo_tv.setText(userInfo.userlevel);
        } else {
            rankInfo_tv.setText("未知");
        }

        // 积分
        scoreNum_tv.setText(userInfo.integral + "");
        // 性别
        if (userInfo.gender == 0) {
            // Gender 0 is shown as "女", 1 as "男", and anything else as "未公布".
            sexInfo_tv.setText("女");
        } else if (userInfo.gender == 1) {
            sexInfo_tv.setText("男");
        } else {
            sexInfo_tv.setText("未公布");
        }
        // 个人签名
        if (!TextUtils.isEmpty(userInfo.signature))
            signatureInfo_tv.setText(userInfo.signature);
        // 生日
        birthday_Info_tv.setText(TextUtils.isEmpty(userInfo.birthday) ? "" : DateUtil.formatDate(userInfo.birthday));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                // From Android M on, storage permission must be granted at runtime. If it is
                // missing it is requested, and the result callback either opens the chooser or
                // shows a toast. Older versions grant it at install time, so the chooser opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new PermissionUtil(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}) {
                        @Override
                        public void handleCheckPermissions(PermissionUtil permissionUtil, boolean granted) {
                            if (!granted) {
                                permissionUtil.requestPermissions();
                            } else {
                                getPhoto();
                            }
                        }

                        @Override
                        public void handleRequestPermissionsResult(boolean granted) {
                            // You may need permission to write to external storage
                            if (granted) {
                                getPhoto();
                            } else {
                                showToast("没有读写内存卡的权限");
                            }
                        }
                    };
                } else {
                    getPhoto();
                }
                break;
            case R.id.nickName:
                updateNickName(nickNameInfo_tv.getText());
                break;
            case R.id.sexual:
                updateSexual(sexInfo_tv.getText());
                break;

            case R.id.signature:
                // Edited signature text returns through a SignatureEvent, which onMessageEvent
                // applies.
                SignatureActivity.actionStart(this);
                break;
            case R.id.birthday:
                // Passes the displayed birthday, trimmed, so the picker can open on that date.
                choseBirthday(birthday_Info_tv.getText().toString().trim());
                break;
            case com.renrivex.modulevip.R.id.back_new:
                finish();
                break;
            case R.id.head_img:
                new ImageFragment().setPathUrl(UserPrefs.getPhotoUrl()).show(getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns early, so none of the branches below runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188:
                // Only the first selected item is used, taking its compressed file path.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Builds a new random object key under the "a_photos/" prefix for each upload, for
                // example "a_photos/<uuid>.png", so separate uploads get separate keys.
                osskey = "a_photos/" + UUID.randomUUID().toString() + ".png";
                List<OssUploadFile> uploadFiles = new ArrayList<>();
                uploadFiles.add(new OssUploadFile(result.get(0).getCompressPath(), osskey));

                OssUploader.getInstance().upload(uploadFiles, new OssUploadCallback() {

                    @Override
                    public void success(List<OssUploadFile> uploadFiles) {
                        // On success, the stored file's object key and remote path become the new
                        // avatar through submitToServer; the failure and progress callbacks do
                        // nothing.
                        submitToServer(uploadFiles.get(0).objectKey, uploadFiles.get(0).remotePath);
                    }

                    @Override
                    public void failed(String message) {

                    }

                    @Override
                    public void loading(int progress) {

                    }
                });
                break;
            case CODE_CAMERA_REQUEST: // 如果是直接从相机获取
                // Crops the camera shot from imageUri (set by takePhoto) into the crop file at a
                // 1:1 aspect and a 200 by 200 output, returning as CODE_RESULT_REQUEST.
                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtil.cropImage(this, imageUri, cropImageUri, 1, 1, 200, 200, CODE_RESULT_REQUEST);
                break;
            case CODE_GALLERY_REQUEST: // 取得相片后返回本画面
                if (data != null) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    String scheme = PhotoUtil.getPathFromUri(this, data.getData());
                    Uri selectUri = Uri.parse(scheme);
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        selectUri = FileProvider.getUriForFile(this, "cn.com.dorbedor.fileprovider", new File(selectUri.getPath()));
                    }
                    PhotoUtil.cropImage(this, selectUri, cropImageUri, 1, 1, 200, 200, CODE_RESULT_REQUEST);
                }
                break;
            case CODE_RESULT_REQUEST: // 当前图片剪切完成
                // Loads the cropped file using a size of 67dp converted to pixels, then hands the
                // bitmap to commitPhoto.
                if (data.getExtras() != null) {
                    Bitmap photo = PhotoUtil.loadBitmap(cropImageUri, com.blankj.utilcode.util.ConvertUtils.dp2px(67.0F));
                    commitPhoto(photo);
                }
                break;
        }

    }

    public void takePhoto() {
        if (hasSdcard()) {
            imageUri = Uri.fromFile(fileUri);
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                imageUri = FileProvider.getUriForFile(PersonInfoActivity.this, "cn.com.dorbedor.fileprovider", fileUri);
            }
            PhotoUtil.captureImage(PersonInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);

        } else {
            Toast.makeText(PersonInfoActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the layout inflates with it. initUI has to run
        // before reqData, because the request callbacks write to the bound views.
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        mContext = this;
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_personinfo2);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        initUI();
        reqData();
        // Paired with the unregister in onDestroy so the bus does not keep a destroyed activity
        // and deliver events to its views.
        EventBus.getDefault().register(this); // 订阅事件

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); // 取消订阅事件
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(SignatureEvent event) { // 接收文本改变的事件
        // A blank signature clears the text, and any other value replaces it.
        if (!StringUtils.isBlank(event.signature)) {
            signatureInfo_tv.setText(event.signature);
        } else {
            signatureInfo_tv.setText("");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts, using the same page name so the two
        // calls pair up.
        UmengManager.pageEndAndPause(this, "PersonInfoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengManager.pageStartAndResume(this, "PersonInfoActivity");
        // Besides starting page timing, logs a page-show event each time the screen comes to the
        // front.
        MobclickAgent.onEvent(mContext, "personInfoActivity", "pageshow");
    }
}
