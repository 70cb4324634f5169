/*
 * Shows a screen for writing a comment on a video, either as a top-level comment or as a reply to
 * a comment passed in the intent, and posts the text to the server. actionStart sets
 * VideoDetailActivity.isOnSendComment to true and packs rid, rtype and the optional reply target
 * into the intent. onCreate reads those extras back, and initView wires the header, a text watcher
 * that keeps the remaining-count label and send button up to date, and the send click. The click
 * goes to submitComment, which uses isReq and a loading dialog to keep one request in flight. The
 * overridden finish clears the shared flag, so any exit through finish resets it.
 */
package cn.com.dorbedor.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import com.android.volley.VolleyError
import com.example.modulecommon.entity.PublishBaseRes
import com.example.modulecommon.entity.PublishCommentReq
import com.example.modulecommon.entity.TopicCommentInfo
import com.example.modulecommon.utils.StringUtils
import com.umeng.analytics.MobclickAgent
import com.example.modulecommon.utils.LoginUtils

class SendVideoCommentActivity : BaseActivity() {

    /**
     * Reply target; null means a top-level comment, which decides the header text and the pid sent
     * with the request.
     */
    private var puser: TopicCommentInfo? = null
    lateinit var rid: String
    lateinit var rtype: String
    internal var loadingDialog: Dialog? = null
    /**
     * True while a publish request is pending; both network callbacks set it back to false.
     */
    internal var isReq = false
    /**
     * Character limit behind both the remaining-count label and the truncation in the text
     * watcher.
     */
    internal var maxCount = 140

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        setContentView(R.layout.activity_send_video_comment)
        setOnActivityChangeListener(null)
        // These keys must match the ones written in actionStart; puser is present only for
        // replies.
        puser = intent.getSerializableExtra("puser") as TopicCommentInfo?
        rid = intent.getStringExtra("rid")
        rtype = intent.getStringExtra("rtype")
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.iv_comment_close).setOnClickListener({ finish() })
        if (puser != null) {
            val tv = findViewById(R.id.tv_puser_content) as TextView
            tv.visibility = View.VISIBLE
            (findViewById(R.id.tv_puser_title) as TextView).text = "@" + puser?.username
            (findViewById(R.id.tv_puser_content) as TextView).text = puser?.content
        } else {
            (findViewById(R.id.tv_puser_title) as TextView).text = "评论"
            (findViewById(R.id.tv_puser_content) as TextView).visibility = View.GONE
        }
        val et = findViewById(R.id.et_send_content) as EditText
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Example: with 141 characters the label shows -1 and the text is cut to its first
                // 140, and that setText runs this watcher again with 140, so the label ends at 0.
                val i = s.length
                (findViewById(R.id.tv_content_rest) as TextView).text = (maxCount - i).toString() + ""
                // over the limit: drop the last character
                if (i > maxCount) {
                    (findViewById(R.id.et_send_content) as EditText).setText(s.subSequence(0, i - 1))
                }
                // Any non-empty text enables send, so the click handler still has to reject
                // whitespace-only input.
                if (i > 0) {
                    (findViewById(R.id.iv_comment_send) as ImageView).isEnabled = true
                } else {
                    (findViewById(R.id.iv_comment_send) as ImageView).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        (findViewById(R.id.v_out) as View).setOnClickListener { finish() }
        (findViewById(R.id.iv_comment_send) as ImageView).setOnClickListener {
            // Stays null when no reply target was passed, so the request's pid is null for a
            // top-level comment.
            val pid = puser?.id
            val content = (findViewById(R.id.et_send_content) as EditText).text.toString()
            // Blank content only shows a toast and sends nothing.
            if (StringUtils.isBlank(content)) {
                showToast("请输入内容")
                return@setOnClickListener
            }
            submitComment(content, pid)
        }
    }

    override fun onResume() {
        MobclickAgent.onEvent(this, umengId, "pageshow")
        super.onResume()
    }

    fun submitComment(content: String, pid: String?) {
        val req = PublishCommentReq()
        req.content = content
        req.pid = pid
        req.rid = rid
        req.rtype = rtype
        // A repeated tap while a request is pending returns here before a second dialog or call is
        // made.
        if (isReq) return
        isReq = true
        loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…")
        loadingDialog!!.show()
        AppContext.instance.getHttpClient().post("https://api.comments-service.example/comment/publishComment.do", PublishBaseRes::class.java, req, object : NetWorkListener<PublishBaseRes>(this) {

            override fun onLoginResponse(response: PublishBaseRes) {
                isReq = false
                if (loadingDialog != null) {
                    if (loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }

                }
                // A recode of 0 means the comment was published and the screen closes; any other
                // code shows the server's restr message and leaves the text in place for another
                // try.
                if (response.recode == 0) {
                    showToast("发布成功")
                    onBackPressed()

                } else {
                    showToast(response.restr)
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                if (loadingDialog != null) {
                    if (loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }

                }
                isReq = false
                // Error display is left to NetErrorHelper; the dialog and isReq are reset first so
                // the user can send again.
                NetErrorHelper.handleError(this@SendVideoCommentActivity, error, this@SendVideoCommentActivity)

            }
        })

    }

    override fun finish() {
        // Undoes the flag set in actionStart, so the video screen knows the compose screen has
        // closed.
        VideoDetailActivity.isOnSendComment = false
        super.finish()
    }

    companion object {

        /**
         * Page id sent with the pageshow analytics event in onResume.
         */
        val umengId = "SendVideoCommentActivity"

        fun actionStart(activity: Activity, info: TopicCommentInfo?, rid: String, rtype: String) {
            VideoDetailActivity.isOnSendComment = true
            val intent = Intent(activity, SendVideoCommentActivity::class.java)
            intent.putExtra("rid", rid)
            intent.putExtra("rtype", rtype)
            if (info != null) {
                intent.putExtra("puser", info)
            }
            activity.startActivity(intent)
        }
    }
}
