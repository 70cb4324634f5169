/*
 * Hosts a video player with an overlaid controller, decides whether a video may play, and passes
 * player state back to the controller and the hosting activity. setVideoInfo is the entry point.
 * It stores the detail response and the activity. For a new video id it resets the player, posts a
 * play record and calls startPlayAlter, which checks the network before startPlay signs the chosen
 * URL and starts playback. clickPlayIntercept is the shared gate before playing, resuming and
 * seeking: it applies the trial-length and purchase rules and can open the buy dialog. Player
 * callbacks save the pause position in currentProgress, which startPlay seeks back to.
 */
package cn.com.dorbedor.videodetail

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import com.example.modulecommon.crypto.UrlSigner
import cn.com.dorbedor.listener.VideoPlayerListener
import cn.com.dorbedor.model.AddPlayCountReq
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.SharedPreferencesManager
import cn.com.dorbedor.video.widget.PlayView
import cn.com.dorbedor.video.widget.VideoViewBehavior
import cn.com.dorbedor.widget.VideoControllerView
import cn.com.dorbedor.widget.CustomDialog

import com.example.modulecommon.entity.BaseBean
import com.example.modulecommon.entity.FindVideoDetailRes
import com.example.modulecommon.entity.VideoDownDeiatlInfo

import com.android.volley.VolleyError


import java.util.ArrayList
import cn.com.dorbedor.util.AppUtils
import com.example.modulecommon.utils.LoginUtils

class VideoView2 : VideoViewBehavior {
    /**
     * Assigned in initView, so any method that touches it needs a view built through the
     * two-argument constructor.
     */
    lateinit var vcv_video_controller: VideoControllerView
    /**
     * Resolved on first access, which happens in initView after the layout is inflated, so the
     * lookup finds the child.
     */
    private val playView: PlayView by lazy { findViewById<PlayView>(R.id.playView) }
    /**
     * Portrait size saved by initView and restored by onConfigurationChanged when the device
     * leaves landscape.
     */
    internal var initHeight: Int = 0
    internal var initWidth: Int = 0
    internal var res: FindVideoDetailRes? = null
    internal var vId: String? = null
    internal var isHorizontal: Boolean = false
    /**
     * Guards reqPlayRecord so it posts once per play session. setVideoInfo clears it first.
     */
    internal var record = false
    /**
     * Hosting activity, used for toasts, the network dialog and the buy dialog, and to clear its
     * isCompete flag. Several paths dereference it with !!, so setVideoInfo must run before
     * playback methods.
     */
    internal var mContext: VideoDetailActivity2? = null
    /**
     * Position saved when the player pauses. initSeek resets it to 0, and startPlay seeks back to
     * it when it is above 0.
     */
    internal var currentProgress: Long = 0
    /**
     * Must be set through setOnVideoControlListener before playback completes, because the
     * completion callback calls it without a check.
     */
    internal lateinit var onVideoControlListener: VideoPlayerListener
    var upyunVideos: ArrayList<VideoDownDeiatlInfo>? = null
    var palyInfo: VideoDownDeiatlInfo? = null
    private var phoneStateListener: PhoneStateListener? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout has to be inflated before initView, since initView looks up the controller
        // and the player among these children.
        LayoutInflater.from(context).inflate(R.layout.media_play_new, this)

        initView()
    }

    /**
     * Maps player state changes onto the controller: buffering shows the loading indicator, ready
     * hides it and starts progress updates, and pause saves the position and stops progress
     * updates.
     */
    private fun initPlayer() {
        playView.setListener(object : PlayView.PlayerStateListener {
            override fun onPlayerStateChanged(state: Int) {
                if (state == PlayView.STATE_IDLE) {
                    am.abandonAudioFocus(null)//取消音频焦点


                } else if (state == PlayView.STATE_PAUSE) {
                    currentProgress = playView.currentPosition.toLong()
                    vcv_video_controller.updatePausePlay()
                    vcv_video_controller.stopUpateProgress()
                } else if (state == PlayView.STATE_READY) {
                    hideLoading()
                    // Clears the activity's isCompete flag whenever playback becomes ready,
                    // including after a replay.
                    mContext!!.isCompete = false

                    vcv_video_controller.updatePausePlay()
                    vcv_video_controller.startUpdateProgress()

                } else if (state == PlayView.STATE_BUFFERING) {
                    showLoading()
                } else if (state == PlayView.STATE_COMPLETED) {
                    vcv_video_controller.updatePausePlay()
                    // Notifies the listener after refreshing the play/pause button. This throws if
                    // setOnVideoControlListener was never called.
                    onVideoControlListener.onCompletion()

                }
            }
        })
    }

    private fun initView() {
        // Uses a 16:9 frame at full screen width. With a width of 1080, the height is 1080 × 9 /
        // 16 = 607.5, truncated to 607.
        initHeight = (AppContext.instance.getScreenWidth() * 9f / 16f).toInt()
        initWidth = AppContext.instance.getScreenWidth()
        vcv_video_controller = findViewById<View>(R.id.vcv_video_controller) as VideoControllerView
        vcv_video_controller.setMediaPlayer(playView)

        initPlayer()
        //====================================手机来电暂停======================================
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val listener = object : PhoneStateListener() {

            // Records that this listener paused playback on ringing, so an idle state after the
            // call resumes only in that case and not when the user had paused.
            internal var isFlag = false

            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                when (state) {
                    TelephonyManager.CALL_STATE_IDLE -> if (isFlag) {
                        isFlag = false
                        play()
                    }
                    // Only ringing pauses. An off-hook state is not handled, so playback stays
                    // paused through the call until the state returns to idle.
                    TelephonyManager.CALL_STATE_RINGING -> {
                        isFlag = true
                        pause()
                    }
                }
                super.onCallStateChanged(state, incomingNumber)
            }
        }
        // Kept so onDestroy can unregister it. Until then the telephony service keeps calling play
        // and pause on this view.
        phoneStateListener = listener
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)

    }

    /**
     * Chooses the user id when logged in and the device id otherwise as the identifier sent with
     * vId. Both the response and any error are ignored, so a failed post is not retried.
     */
    private fun reqPlayRecord() {

        if (!record) {
            record = true
            val checkSum: String
            checkSum = if (LoginUtils.isLoggedIn()) {
                SharedPreferencesManager.getUserId()
            } else {
                AppUtils.getDeviceId()
            }
            AppContext.instance.getHttpClient().post(
                    "https://api.videoapp.example/watch/addVideoPlay.do",
                    BaseBean::class.java, AddPlayCountReq(checkSum, vId),
                    object : NetWorkListener<BaseBean>(context) {
                        override fun onLoginResponse(response: BaseBean) {

                        }

                        override fun onErrorResponse(error: VolleyError) {

                        }

                    })
        }
    }

    /**
     * Unregisters the call listener with LISTEN_NONE, then releases the player. Call it from the
     * owning screen when it is destroyed.
     */
    fun onDestroy() {
        phoneStateListener?.let {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null
        playView.release()//释放播放

    }

    /**
     * An empty or missing video list shows a toast and returns before the list and controller are
     * updated. mContext and res are already replaced at that point. The same vId only restarts the
     * controller display without reloading. A new vId releases and resets the player, clears the
     * saved position, posts the play record and goes through the network check.
     */
    fun setVideoInfo(vId: String, mContext: VideoDetailActivity2, res: FindVideoDetailRes, islocal: Boolean) {
        this.mContext = mContext
        this.res = res
        record = false
        if ((res?.upyunVideos == null || res.upyunVideos.size == 0)) {

            mContext.showToast("数据出错")
            return
        }
        upyunVideos  = res.upyunVideos

        vcv_video_controller.setVideoInfo(mContext, res)

        if (this.vId != vId) {
            this.vId = vId
            playView.release()//释放播放

            playView.reset()

            initSeek()
            reqPlayRecord()
            startPlayAlter()
        } else {
            this.vId = vId
            vcv_video_controller.onVideoStart()

        }
    }




    override fun updateLightUI(totalLight: Int, currentLight: Int) {
        vcv_video_controller.showLightUI(totalLight, currentLight)
    }


    override fun updateVolumeUI(totalVolume: Int, currentVolume: Int) {
        vcv_video_controller.showVolumeUI(totalVolume, currentVolume)
    }


    override fun updateSeekUI(seekLength: Int) {
        // Seeking is blocked when the play gate fails, for example when the trial limit has been
        // passed.
        if (!clickPlayIntercept()) return
        // The controller turns the gesture length plus the current position and duration into
        // targetProgress, which the next line seeks to.
        vcv_video_controller.setProgress(seekLength, playView.currentPosition.toInt(), playView.duration.toInt())
        playView.seekTo(vcv_video_controller.targetProgress.toLong())

    }

    override fun endGesture(behaviorType: Int) {
        // 1: 进度, 2: 音量, 3: 亮度
        when (behaviorType) {
            1 -> vcv_video_controller.hide()
            2 -> vcv_video_controller.hideVolumeUI()
            // The brightness gesture hides the volume UI as well as the brightness UI.
            3 -> {
                vcv_video_controller.hideLightUI()
                vcv_video_controller.hideVolumeUI()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape stretches the view to fill its parent. Portrait returns to the 16:9 size from
        // initView.
        isHorizontal = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (!isHorizontal) {
            layoutParams.width = initWidth
            layoutParams.height = initHeight

        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        }
    }
    fun setOutSeekBar(seek: SeekBar) {
        vcv_video_controller.setOutSeekBar(seek)
    }
    /**
     * Order of checks: the play gate first, then no active network (toast), then the saved user
     * setting or a non-mobile connection (play at once). Otherwise a confirm dialog starts
     * playback only on confirm.
     */
    fun startPlayAlter() {
        if (!clickPlayIntercept())
            return
        //播放前添加判断
        val connectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        if (info != null) {
            if (SharedPreferencesManager.getUsetInternet() || info.type != ConnectivityManager.TYPE_MOBILE) {
                startPlay()
            } else {
                if (mContext != null) {
                    val dialog = CustomDialog(mContext)
                    dialog.setContent("在2G/3G/4G下播放可能产生流量费用,确定要继续吗?")
                    dialog.setConfirmText("继续观看")
                    dialog.setCancelText("取消观看")
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setButtonListener(object : CustomDialog.OnDialogListener {
                        override fun onConfirmClick() {
                            dialog.dismiss()
                            startPlay()
                        }

                        override fun onCancelClick() {
                            dialog.dismiss()
                        }
                    })
                    // The dialog is not shown once the activity is finishing, because it is tied
                    // to that activity's window.
                    if (!mContext!!.isFinishing) {
                        dialog.show()
                    }
                }
            }
        } else {
            mContext?.showToast("网络连接不可用！")
        }
    }

    fun initSeek() {
        currentProgress = 0
        vcv_video_controller.initSeek()
    }

    fun back(): Boolean {
        return vcv_video_controller.Back()
    }

    fun setOnRePlayStatus() {
        vcv_video_controller.setOnRePlayStatus()
    }

    /**
     * Resumes only when a response is loaded and the gate allows it. The call listener also calls
     * this after a call ends.
     */
    fun play() {
        if (res == null) return
        if (!clickPlayIntercept()) return
        playView.resume()
        vcv_video_controller.show()
    }

    fun pause() {
        playView.pause()
    }

    /**
     * currentPos indexes the video list, and the default 0 picks the first entry. When
     * canPlayVideo_n is "1" it plays at once. Otherwise a tryduration of 0 or less opens the buy
     * dialog and returns before the play/pause button is refreshed. In both playing paths the URL
     * is signed with res.currenttime and 600, and a saved position above 0 is restored after
     * start.
     */
    fun startPlay(currentPos: Int = 0) {

        res?.let { res ->
            if (res.upyunVideos?.size!! > 0) {

                val definitionInfo = res.upyunVideos[currentPos]

                if ("1" == res.canPlayVideo_n) {
                    vcv_video_controller.hide()
                    val url2 = UrlSigner.signUrl(definitionInfo.playurl, res.currenttime, 600L)
                    playView.setVideoSource(url2)
                    playView.start()
                    if (currentProgress > 0) {
                        playView.seekTo(currentProgress)
                    }
                    vcv_video_controller.setDefinition(definitionInfo)
                } else {
                    val tTrayduration = res.videoDetailDto?.tryduration!!
                    if (tTrayduration <= 0) {
                        mContext?.showBuyDialog()
                        return
                    } else {
                        vcv_video_controller.hide()
                        val url = definitionInfo.playurl
                        val url2 = UrlSigner.signUrl(url, res.currenttime, 600L)

                        playView.setVideoSource(url2)
                        playView.start()
                        vcv_video_controller.setDefinition(definitionInfo)
                        if (currentProgress > 0) {
                            playView.seekTo(currentProgress)
                        }
                    }
                }

                vcv_video_controller.updatePausePlay()
            }
        }



    }


    fun stop() {
    }


    fun hideControlLayout() {
        vcv_video_controller.hide()
    }


    fun showControlLayout() {
        vcv_video_controller.show()
    }

    fun setPraiseSelector(isPraise: Boolean) {
        vcv_video_controller.setPraiseSelector(isPraise)
    }
    fun isPlay(): Boolean {
        return playView.isPlaying()
    }
    /**
     * Returns true when play may proceed. Without a response, or when canPlayVideo is not 1, it
     * shows a message and refuses. A null or 1 isTry allows play, and a null albumInfo opens the
     * buy dialog. With needshare 2, a VIP user or a bought album passes, and with needshare 3 only
     * a bought album passes. Otherwise the trial check applies. Any other needshare value refuses.
     */
    fun clickPlayIntercept(): Boolean {
        if (res != null) {
            if (res!!.canPlayVideo == 1) {

            } else {
                Toast.makeText(mContext, res!!.restr, Toast.LENGTH_SHORT).show()
                return false
            }


            if (res!!.videoDetailDto.isTry == null || res!!.videoDetailDto.isTry == 1) {
                //试听视频 暂时不做任何处理
                return true
            }
            if (res!!.albumInfo == null) {
                mContext!!.showBuyDialog()
                return false
            } else {
                when (res!!.albumInfo.needshare) {
                    2 -> {
                        val info = AppContext.instance.getUserInfo()
                        if (info == null) {
                            if (res!!.albumInfo.isBuy == 1) {
                            } else {
                                if (res!!.videoDetailDto.tryduration > 0) {
                                    //根据播放进行判断
                                    val current = playView.currentPosition
                                    // tryduration is multiplied by 1000 before the comparison with
                                    // currentPosition. A tryduration of 30 allows positions up to
                                    // 30000; at 30001 playback is paused and the buy dialog opens.
                                    if (current > res!!.videoDetailDto.tryduration * 1000) {
                                        // If the buy dialog is already open, this returns false
                                        // without pausing again or opening a second dialog.
                                        if (mContext?.buy_dlg?.isShowing == true) return false
                                        pause()
                                        mContext!!.showBuyDialog()
                                        return false
                                    } else {
                                        return true
                                    }
                                } else {
                                    mContext!!.showBuyDialog()
                                    return false
                                }

                            }
                        } else {
                            if (info.isVIP == 1) {
                            } else {
                                if (res!!.albumInfo.isBuy == 1) {
                                } else {
                                    if (res!!.videoDetailDto.tryduration > 0) {
                                        //根据播放进行判断
                                        val current = playView.currentPosition
                                        if (current > res!!.videoDetailDto.tryduration * 1000) {
                                            if (mContext?.buy_dlg?.isShowing == true) return false
                                            pause()
                                            mContext!!.showBuyDialog()
                                            return false
                                        } else {
                                            return true
                                        }
                                    } else {
                                        mContext!!.showBuyDialog()
                                        return false
                                    }
                                }


                            }
                        }

                    }
                    3 -> {

                        if (res!!.albumInfo.isBuy == 1) {
                        } else {
                            //根据播放进行判断
                            if (res!!.videoDetailDto.tryduration > 0) {
                                //根据播放进行判断
                                val current = playView.currentPosition
                                if (current > res!!.videoDetailDto.tryduration * 1000) {
                                    if (mContext?.buy_dlg?.isShowing == true) return false
                                    pause()
                                    mContext!!.showBuyDialog()
                                    return false
                                } else {
                                    return true
                                }
                            } else {
                                mContext!!.showBuyDialog()
                                return false
                            }

                        }


                    }
                    else -> {
                        mContext?.showToast("数据错误")
                        return false
                    }
                }
                // Reached when needshare is 2 or 3 and the user is VIP or the album is bought,
                // since those branches fall through without returning.
                return true
            }
        } else {
            mContext?.showToast("数据错误")
            return false
        }
    }


    fun showLoading() {
        vcv_video_controller.showVideoCacheing()
    }

    fun hideLoading() {
        vcv_video_controller.hideVideoCacheing()
    }


    /**
     * Toggles the controller's visibility, then lets the base behavior handle the tap as well.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        vcv_video_controller.toggleDisplay()
        return super.onSingleTapUp(event)
    }


    /**
     * Stores the listener for the completion callback and also hands it to the controller.
     */
    fun setOnVideoControlListener(onVideoControlListener: VideoPlayerListener) {
        this.onVideoControlListener = onVideoControlListener
        vcv_video_controller.setOnVideoControlListener(onVideoControlListener)
    }

    fun setDefinition(definitionInfo: VideoDownDeiatlInfo) {
        vcv_video_controller.setDefinition(definitionInfo)
    }


    fun showControlLayout(timeout: Int) {
        vcv_video_controller.show(timeout)
    }


}
