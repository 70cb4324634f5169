/*
 * Video player widget that joins a PlayView with a VideoControllerView. It turns VideoViewBehavior
 * gesture callbacks (seek, volume, brightness, tap) into controller UI updates. setVideoInfo
 * stores the detail response and, for a new video id, resets the player, posts one play record and
 * calls startPlayAlter. startPlayAlter runs the access gate clickPlayIntercept and a mobile-data
 * prompt before startPlay signs the URL and starts playback. Player state callbacks drive the
 * loading indicator and play/pause button, and a call-state listener pauses on ringing; onDestroy
 * unregisters that listener and releases the player.
 */
package cn.com.dorbedor.video.widget

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.activity.VideoDetailActivity
import com.example.modulecommon.crypto.UrlSigner
import cn.com.dorbedor.listener.VideoPlayerListener
import cn.com.dorbedor.model.AddPlayCountReq
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.SharedPreferencesManager
import cn.com.dorbedor.widget.CustomDialog
import cn.com.dorbedor.widget.VideoControllerView

import com.android.volley.VolleyError

import com.example.modulecommon.entity.BaseBean
import com.example.modulecommon.entity.FindVideoDetailRes
import com.example.modulecommon.entity.VideoDownDeiatlInfo
import cn.com.dorbedor.util.AppUtils
import com.example.modulecommon.utils.LoginUtils


class VideoView : VideoViewBehavior {
  /**
   * Portrait size, kept so that leaving landscape can restore it; initView sets it to the screen
   * width and a 16:9 height.
   */
  internal var initWidth: Int = 0
  internal var initHeight: Int = 0
  internal var isHorizontal: Boolean = false

  internal var mContext: VideoDetailActivity? = null
  internal var vId: String? = null
  internal var res: FindVideoDetailRes? = null
  lateinit var vcv_video_controller: VideoControllerView
  private val playView: PlayView by lazy { findViewById<PlayView>(R.id.playView) }
  var upyunVideos: ArrayList<VideoDownDeiatlInfo?>? = null

  /**
   * Last position reported by the player. startPlay seeks here when it is above 0, and initSeek
   * resets it to 0 so a new video starts from the beginning.
   */
  internal var currentProgress: Long = 0

  var palyInfo: VideoDownDeiatlInfo? = null

  /**
   * Guard so reqPlayRecord posts at most once per video; setVideoInfo clears it.
   */
  internal var record: Boolean = false

  private var phoneStateListener: PhoneStateListener? = null

  /**
   * Must be set through setOnVideoControlListener before playback completes, or the
   * STATE_COMPLETED branch throws UninitializedPropertyAccessException.
   */
  internal lateinit var onVideoControlListener: VideoPlayerListener

  constructor(context: Context) : super(context)

  /**
   * Only this constructor inflates the layout and runs initView, so the controller and player
   * wiring exist only when the view is built with attributes, as from XML.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.media_play2, this)
    initView()
  }

  private fun initPlayer() {
    playView.setListener(object : PlayView.PlayerStateListener {
      override fun onPlayerStateChanged(state: Int) {
        when {
          state === PlayView.STATE_IDLE -> {
            //失去播放器焦点
            am.abandonAudioFocus(null)
          }
          // Saving the position here lets a later startPlay, for example after a definition
          // change, resume from the same point.
          state === PlayView.STATE_POSITION_CHANGED -> {
            //POSITION_CHANGED
            currentProgress = playView.currentPosition
            vcv_video_controller.updatePausePlay()
            vcv_video_controller.startUpdateProgress()
          }
          // mContext is non-null only after setVideoInfo, so the !! requires that call before the
          // player reports READY.
          state === PlayView.STATE_READY -> {
            //READY
            hideLoading()
            mContext!!.isCompete = false
            vcv_video_controller.updatePausePlay()
            vcv_video_controller.onVideoStart()
          }
          state === PlayView.STATE_BUFFERING -> {
            //BUFFERING
            showLoading()
          }
          state === PlayView.STATE_COMPLETED -> {
            //COMPLETED
            vcv_video_controller.updatePausePlay()
            onVideoControlListener.onCompletion()
          }
        }
      }
    })
  }

  private fun initView() {
    // Example: a screen width of 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
    initHeight = (AppContext.instance.getScreenWidth() * 9.0f / 16.0f).toInt()
    initWidth = AppContext.instance.getScreenWidth()
    vcv_video_controller = findViewById(R.id.vcv_video_controller)
    vcv_video_controller.setMediaPlayer(playView)
    initPlayer()
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val listener = object : PhoneStateListener() {
      // Set only when ringing paused the video, so a call ending does not resume a video the user
      // paused themselves.
      var pausedByCall: Boolean = false

      override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        when (state) {
          TelephonyManager.CALL_STATE_RINGING -> {
            pausedByCall = true
            pause()
          }
          // Resuming goes through play(), which runs clickPlayIntercept again and can refuse.
          TelephonyManager.CALL_STATE_IDLE -> if (pausedByCall) {
            pausedByCall = false
            play()
          }
          // Answering the call leaves the video paused; resume waits for IDLE.
          TelephonyManager.CALL_STATE_OFFHOOK -> {
          }
        }
        super.onCallStateChanged(state, incomingNumber)
      }
    }
    phoneStateListener = listener
    // Stays registered until onDestroy passes LISTEN_NONE with the same listener.
    tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
  }

  private fun reqPlayRecord() {
    if (!record) {
      record = true
      var id: String
      // Logged-in users are counted by user id, others by device id.
      if (LoginUtils.isLoggedIn()) {
        id = SharedPreferencesManager.getUserId()
      } else {
        id = AppUtils.getDeviceId()
      }
      // Success and error responses are both ignored, so a failed request is not retried for this
      // video.
      AppContext.instance.getHttpClient().post("https://api.video.example/watch/addVideoPlay.do", BaseBean::class.java, AddPlayCountReq(id, vId),
        object : NetWorkListener<BaseBean>(context) {
          override fun onLoginResponse(res: BaseBean) {

          }

          override fun onErrorResponse(error: VolleyError) {}
        })
    }
  }

  fun stop() {}

  /**
   * An empty or null video list shows a toast and returns before upyunVideos, the controller or
   * vId are updated, though mContext, res and record have already changed.
   */
  fun setVideoInfo(vId: String, mContext: VideoDetailActivity, res: FindVideoDetailRes, islocal: Boolean) {
    this.mContext = mContext
    this.res = res
    this.record = false
    if (res.upyunVideos == null || res.upyunVideos.size == 0) {
      mContext.showToast("数据出错")
      return
    }
    this.upyunVideos = res.upyunVideos
    vcv_video_controller.setVideoInfo(mContext, res)

    // The same id only restarts the controller UI, keeping the current playback and posting no new
    // record.
    if (this.vId != vId) {
      this.vId = vId
      // Release and reset come before initSeek so the old stream stops and currentProgress is 0
      // before startPlayAlter starts the new source.
      playView.release()
      playView.reset()
      initSeek()
      reqPlayRecord()
      startPlayAlter()
    } else {
      this.vId = vId
      vcv_video_controller.onVideoStart()
    }
  }

  fun setOnVideoControlListener(onVideoControlListener: VideoPlayerListener) {
    this.onVideoControlListener = onVideoControlListener
    vcv_video_controller.setOnVideoControlListener(onVideoControlListener)
  }

  override fun updateVolumeUI(maxVolume: Int, vol: Int) {
    vcv_video_controller.showVolumeUI(maxVolume, vol)
  }

  /**
   * The controller derives targetProgress from the gesture delta, the current position and the
   * duration, and the player seeks there; the gate can refuse and show a dialog instead.
   */
  override fun updateSeekUI(delProgress: Int) {
    if (clickPlayIntercept()) {
      vcv_video_controller.setProgress(
        delProgress,
        playView.currentPosition.toInt(),
        playView.duration.toInt()
      )
      playView.seekTo(vcv_video_controller.targetProgress.toLong())
    }
  }

  override fun endGesture(behaviorType: Int) {
    // 1 hides the whole controller, 2 only the volume overlay, 3 both brightness and volume
    // overlays; other values do nothing.
    when (behaviorType) {
      1 -> {
        vcv_video_controller.hide()
      }
      2 -> {
        vcv_video_controller.hideVolumeUI()
      }
      3 -> {
        vcv_video_controller.hideLightUI()
        vcv_video_controller.hideVolumeUI()
      }
    }
  }

  override fun updateLightUI(max: Int, vol: Int) {
    vcv_video_controller.showLightUI(max, vol)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Landscape fills the parent; portrait restores the 16:9 size saved in initView.
    isHorizontal = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    if (!isHorizontal) {
      layoutParams.width = initWidth
      layoutParams.height = initHeight
    } else {
      layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
      layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
    }
  }

  fun isPlay(): Boolean {
    return playView.isPlaying()
  }

  /**
   * Checks run in order: timeFree allows; canPlayVideo other than 1 shows restr and refuses; isTry
   * null or 1 allows; no albumInfo asks to buy; needshare 2 allows VIP users and buyers, needshare
   * 3 only buyers; anyone else gets a trial bounded by tryduration. Refusals can pause the player
   * and open dialogs.
   */
  fun clickPlayIntercept(): Boolean {
    if (res != null) {
      if (res!!.videoDetailDto.timeFree) {
        return true
      }

      if (res!!.canPlayVideo != 1) {
        Toast.makeText(mContext, res!!.restr, Toast.LENGTH_SHORT).show()
        return false
      }

      if (res!!.videoDetailDto.isTry == null || res!!.videoDetailDto.isTry == 1) {
        return true
      }

      if (res!!.albumInfo == null) {
        mContext!!.showBuyDialog()
        return false
      }

      when (res!!.albumInfo.needshare) {
        2 -> {
          val x_User = AppContext.instance.getUserInfo()
          if (x_User != null && x_User.isVIP == 1) {
            return true
          }

          if (res!!.albumInfo.isBuy == 1) {
            return true
          }

          // tryduration is compared in seconds against a position in milliseconds: with
          // tryduration 30, play is allowed until the position passes 30000.
          if (res!!.videoDetailDto.tryduration > 0) {
            if (playView.currentPosition > res!!.videoDetailDto.tryduration * 1000) {
              // This gate runs on every seek and resume, so an open buy dialog makes it refuse
              // without pausing again or stacking a second dialog.
              if (mContext != null && mContext!!.buy_dlg != null && mContext!!.buy_dlg.isShowing) {
                return false
              }
              pause()
              mContext!!.showBuyDialog()
              return false
            }
            return true
          } else {
            mContext!!.showBuyDialog()
            return false
          }
        }
        3 -> if (res!!.albumInfo.isBuy == 1) {
          return true
        } else if (res!!.videoDetailDto.tryduration > 0) {
          if (playView.currentPosition > res!!.videoDetailDto.tryduration * 1000) {
            if (mContext != null && mContext!!.buy_dlg != null && mContext!!.buy_dlg.isShowing) {
              return false
            }
            pause()
            mContext!!.showBuyDialog()
            return false
          }
          return true
        } else {
          mContext!!.showBuyDialog()
          return false
        }
      }

      // needshare values other than 2 or 3 fall through to here and are refused.
      if (mContext != null) {
        mContext!!.showToast("数据错误")
      }
      return false
    } else {
      if (mContext != null) {
        mContext!!.showToast("数据错误")
      }
      return false
    }
  }

  /**
   * Must be called when the host is destroyed; otherwise the call-state listener stays registered.
   */
  fun onDestroy() {
    phoneStateListener?.let {
      (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE)
    }
    phoneStateListener = null
    playView.release()
  }

  override fun onSingleTapUp(e: MotionEvent): Boolean {
    vcv_video_controller.toggleDisplay()
    return super.onSingleTapUp(e)
  }

  /**
   * Checks run in order: access gate, network availability, then mobile-data consent.
   */
  fun startPlayAlter() {
    if (!clickPlayIntercept()) {
      return
    }
    val connectivityManager = mContext!!
      .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetInfo = connectivityManager.activeNetworkInfo
    if (activeNetInfo != null) {
      // On a mobile network without saved consent the user must confirm in a dialog whose choice
      // PlaybackDialogListener handles; other network types start at once.
      if (!SharedPreferencesManager.getUsetInternet() && activeNetInfo.type == ConnectivityManager.TYPE_MOBILE) {
        if (mContext != null) {
          val dialog = CustomDialog(mContext!!)
          dialog.setContent("在2G/3G/4G下播放可能产生流量费用,确定要继续吗?")
          dialog.setConfirmText("继续观看")
          dialog.setCancelText("取消观看")
          dialog.setCanceledOnTouchOutside(true)

          dialog.setButtonListener(PlaybackDialogListener(dialog, this))
          // Showing a dialog on a finishing activity is skipped.
          if (!mContext!!.isFinishing) {
            dialog.show()
          }
        }
      } else {
        startPlay()
      }
    } else {
      mContext?.showToast("网络连接不可用！")
    }
  }

  /**
   * currentPos indexes res.upyunVideos and must be in range, or the lookup throws.
   */
  fun startPlay(currentPos: Int = 0) {
    if (res != null) {
      val upyunVideos = res!!.upyunVideos
      if (upyunVideos!!.size > 0) {
        val info = upyunVideos[currentPos]
        // "1" means full playback; otherwise playback needs a trial duration or timeFree, and if
        // neither holds the buy dialog opens and the controller is left as is.
        if ("1" == res!!.canPlayVideo_n) {
          vcv_video_controller.hide()
          // playurl is signed with the response's currenttime and 10 * 60 = 600 as the last
          // argument before it is handed to the player.
          var realUrl = UrlSigner.signUrl(info.playurl, res!!.currenttime, 10 * 60L)
          playView.setVideoSource(realUrl)
          playView.start()
          // Seeking after start resumes from the saved position instead of 0.
          if (currentProgress > 0) {
            playView.seekTo(currentProgress)
          }
          vcv_video_controller.setDefinition(info)
        } else {
          val integer = res!!.videoDetailDto.tryduration
          if (integer > 0 || res!!.videoDetailDto.timeFree || res!!.videoDetailDto!!.timeFree) {
            vcv_video_controller.hide()
            var realUrl = UrlSigner.signUrl(info.playurl, res!!.currenttime, 10 * 60L)
            playView.setVideoSource(realUrl)
            playView.start()
            vcv_video_controller.setDefinition(info)
            if (currentProgress > 0) {
              playView.seekTo(currentProgress)
            }
          } else {
            if (mContext != null) mContext!!.showBuyDialog()
            return
          }
        }
        vcv_video_controller.updatePausePlay()
      }
    }
  }

  fun setOutSeekBar(outSeekBar: SeekBar) {
    vcv_video_controller.setOutSeekBar(outSeekBar)
  }

  fun hideControlLayout() {
    vcv_video_controller.hide()
  }

  fun back(): Boolean = vcv_video_controller.Back()

  fun pause() {
    playView.pause()
  }

  /**
   * Does nothing without a response, and the gate may refuse and show a toast or buy dialog
   * instead of resuming.
   */
  fun play() {
    if (res == null) return
    if (!clickPlayIntercept()) {
      return
    }
    playView.resume()
    vcv_video_controller.show()
  }

  /**
   * Clears both the saved position and the controller's seek state, so the next startPlay begins
   * from 0.
   */
  fun initSeek() {
    currentProgress = 0
    vcv_video_controller.initSeek()
  }

  fun setPraiseSelector(isPraise: Boolean) {
    vcv_video_controller.setPraiseSelector(isPraise)
  }

  fun setOnRePlayStatus() {
    vcv_video_controller.setOnRePlayStatus()
  }

  fun setDefinition(info: VideoDownDeiatlInfo) {
    vcv_video_controller.setDefinition(info)
  }

  fun showControlLayout() {
    vcv_video_controller.show()
  }

  fun showControlLayout(timeBack: Int) {
    vcv_video_controller.show(timeBack)
  }

  fun showLoading() {
    vcv_video_controller.showVideoCacheing()
  }

  fun hideLoading() {
    vcv_video_controller.hideVideoCacheing()
  }
}
