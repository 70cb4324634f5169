/*
 * Comment panel with two tabs, hot and latest, over a ViewPager whose pages come from
 * VideoCommentPageAdapter2. A header row shows either the signed-in user's avatar with a prompt to
 * post, or a login prompt. Tapping a tab only changes the pager's current item; the page-change
 * callback then recolors the tab labels and slides the red underline. The host must call
 * setActivity before setReqId, because the stored activity is passed to the page adapter. The
 * close button is reported through OnCommentListener.
 */
package cn.com.dorbedor.videodetail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.SendVideoCommentActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;

public class VideoCommentView2 extends FrameLayout implements View.OnClickListener {


    private ImageView red_line;
    private ImageView iv_user_photo;
    private ImageView iv_close;
    private TextView tv_user_control;
    private TextView tv_comment_hot;
    private TextView tv_comment_new;
    /**
     * Distance in pixels between the two tab positions, taken from 95 dp. The underline rests at 0
     * under the hot tab and at this offset under the latest tab.
     */
    private int scroll_w;
    private ViewPager vp_comment_list;

    public VideoCommentView2(@NonNull Context context) {
        super(context);
        initView();
    }

    VideoDetailActivity2 mContext;

    public VideoCommentView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoCommentView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public interface OnCommentListener {
        void onCloseClick();

    }

    public String rid;
    public int rtype;

    /**
     * Every constructor ends here, so the layout and listeners are set up however the view is
     * created.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_comment, this);
        int color_red = Color.parseColor("#cb2d2d");
        int color_66 = Color.parseColor("#666666");
        scroll_w = ScreenUtils2.dpToPx(getContext(), 95.0F);
        red_line = findViewById(R.id.red_line);
        iv_user_photo = findViewById(R.id.iv_user_photo);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        vp_comment_list = findViewById(R.id.vp_comment_list);
        // This listener reads tv_comment_hot and tv_comment_new, which are assigned further down.
        // It only runs on later page changes, by which time both are set.
        vp_comment_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    // Hot becomes red and latest gray, and the underline slides from scroll_w back
                    // to 0.
                    case 0:
                        tv_comment_hot.setTextColor(color_red);
                        tv_comment_new.setTextColor(color_66);
                        move(1, 0);
                        break;
                    // Any position other than 0 is treated as the latest tab.
                    default:
                        tv_comment_hot.setTextColor(color_66);
                        tv_comment_new.setTextColor(color_red);
                        move(0, 1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_user_control = findViewById(R.id.tv_user_control);

        tv_comment_hot = findViewById(R.id.tv_comment_hot);
        tv_comment_new = findViewById(R.id.tv_comment_new);
        tv_comment_hot.setOnClickListener(this);
        tv_comment_new.setOnClickListener(this);


    }

    /**
     * i and i2 are tab indexes scaled by scroll_w; for example, move(0, 1) animates translationX
     * from 0 to scroll_w over 300 ms.
     */
    private void move(int i, int i2) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(red_line, "translationX", i * scroll_w, i2 * scroll_w);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_comment_hot) {
            // Tapping the tab already shown returns early, so the page-change callback and its
            // animation do not run.
            if (vp_comment_list.getCurrentItem() == 0) {
                return;
            }
            vp_comment_list.setCurrentItem(0);
        } else if (v == tv_comment_new) {
            if (vp_comment_list.getCurrentItem() == 1) {
                return;
            }
            vp_comment_list.setCurrentItem(1);
        } else if (v == iv_close) {
            if (onCommentListener != null) {
                onCommentListener.onCloseClick();
            }
        }
    }

    /**
     * Stores the activity used for navigation, image loading and the page adapter, then draws the
     * header for the current login state.
     */
    public void setActivity(VideoDetailActivity2 videoDetailActivity2) {
        mContext = videoDetailActivity2;
        setLogin();
    }

    /**
     * Each call reads the login state afresh and replaces the prompt's click listener, so calling
     * it again brings the header up to date.
     */
    public void setLogin() {
        // The avatar branch needs both a logged-in state and a user info object; otherwise the
        // default icon and the login prompt are shown.
        if (LoginUtils.isLoggedIn() && AppContext.instance.getUserInfo() != null) {
            ImageLoader.getInstance().displayImage(AppContext.instance.getUserInfo().photourl, iv_user_photo, ImageOptions.userCircleOptions(mContext), mContext);
            tv_user_control.setText("点我发表你的评论");
            tv_user_control.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        // The resource type is passed as a string built from rtype.
                        SendVideoCommentActivity.Companion.actionStart(mContext, null, rid, rtype + "");
                    }
                }
            });
        } else {
            iv_user_photo.setImageResource(R.mipmap.user_default_icon);
            tv_user_control.setText("点击登陆/注册");
            tv_user_control.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        LoginNavigator.getInstance().login(mContext);
                    }
                }
            });
        }
    }

    VideoCommentPageAdapter2 pageAdapter;
    OnCommentListener onCommentListener;

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Each call builds a new page adapter, so both pages start over with fresh holders and
     * requests for the new id. The pager's height at the moment of the call is handed to the
     * adapter.
     */
    public void setReqId(String id, int type) {
        this.rid = id;
        this.rtype = type;
        pageAdapter = new VideoCommentPageAdapter2(mContext, rid, rtype, vp_comment_list.getHeight());
        vp_comment_list.setAdapter(pageAdapter);
    }

}
