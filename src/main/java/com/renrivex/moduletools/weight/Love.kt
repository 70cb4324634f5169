/*
 * A RelativeLayout that reacts to a quick triple tap by adding a heart image at the touch point
 * and animating it away. onTouchEvent keeps the last three ACTION_DOWN times in mHits, and when
 * the oldest lies within 500 ms of now it calls fireLove. fireLove places a 300x300 ImageView
 * above the finger and starts one AnimatorSet built from the scale, alpha, rotation and
 * translation factory methods. When that set ends, its listener removes the image view from the
 * layout.
 */
package com.renrivex.moduletools.weight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.renrivex.moduletools.R
import java.util.Random

class Love : RelativeLayout {

    /**
     * Tilt angles in degrees, one of which is picked at random as each new heart's rotation.
     */
    private val rotationOffsets = floatArrayOf(-35F, -25F, 0F, 25F, 35F)
    // Times of the last three touch-downs, used to detect a quick triple tap
    private val mHits = LongArray(3)
    /**
     * Used to build each heart ImageView and to load its drawable.
     */
    private var mContext: Context

    constructor(context: Context) : super(context){
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
    }

    /**
     * Float animator on the named property (scaleX or scaleY here) with linear timing; it waits
     * delayTime ms, then runs for time ms.
     */
    private fun scaleAni(v: View, propertyName: String, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(v, propertyName, from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    private fun alphaAni(v: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(v, "alpha", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    fun translationXAni(v: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(v, "translationX", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    fun translationYAni(v: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(v, "translationY", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    /**
     * Given a single value, ObjectAnimator animates from the view's current rotation to it;
     * fireLove passes a duration of 0, so the heart snaps to its tilt at once.
     */
    fun rotationAni(v: View, time: Long, delayTime: Long, vararg values: Float): ObjectAnimator {
        val animator: ObjectAnimator
        animator = ObjectAnimator.ofFloat(v, "rotation", *values)
        animator.duration = time
        animator.startDelay = delayTime
        animator.interpolator = IdentityInterpolator
        return animator
    }

    /**
     * Returns progress unchanged, which gives the same linear timing as LinearInterpolator.
     */
    private object IdentityInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float = input
    }

    private fun fireLove(event: MotionEvent?) {
        // Sizes are in pixels; the margins below center the image on the touch x and put its
        // bottom edge at the touch y. A tap at (400, 900) gives leftMargin 250 and topMargin 600.
        val ltp = RelativeLayout.LayoutParams(300, 300)
        val iv = ImageView(mContext)

        // onTouchEvent only calls this after checking that the event is non-null.
        ltp.leftMargin = (event!!.x - 150F).toInt()
        ltp.topMargin = (event.y - 300F).toInt()
        iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_like_red))
        iv.layoutParams = ltp
        addView(iv)

        // Timeline: from 0 to 100 ms the heart shrinks from 2x to 0.9x and fades in, and from 150
        // to 200 ms it settles back to 1x. From 400 ms it rises 600 px over 800 ms, fades out over
        // 300 ms and grows to 3x over 700 ms, so the set lasts 1200 ms.
        val set = AnimatorSet()        //组合动画
        set.play(scaleAni(iv, "scaleX", 2f, 0.9f, 100, 0))
                .with(scaleAni(iv, "scaleY", 2f, 0.9f, 100, 0))
                .with(
                        rotationAni(
                                iv, 0, 0,
                                rotationOffsets[Random().nextInt(4)]
                        )
                )
                .with(alphaAni(iv, 0f, 1f, 100, 0))
                .with(scaleAni(iv, "scaleX", 0.9f, 1f, 50, 150))
                .with(scaleAni(iv, "scaleY", 0.9f, 1f, 50, 150))
                .with(translationYAni(iv, 0f, -600f, 800, 400))

                .with(alphaAni(iv, 1f, 0f, 300, 400))
                .with(scaleAni(iv, "scaleX", 1f, 3f, 700, 400))
                .with(scaleAni(iv, "scaleY", 1f, 3f, 700, 400))
        set.start()

        // The listener runs once the whole set finishes, removing the heart so finished images do
        // not accumulate.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                removeViewInLayout(iv)
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(null)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Drops the oldest time and appends the current one. Taps at 1000, 1200 and 1400
                // give [1000, 1200, 1400], and 1000 >= 1400 - 500 fires. mHits is not cleared, so
                // a fourth tap at 1600 also fires, because 1200 >= 1100.
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()

                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    fireLove(event)
                    // The triggering down is consumed here; any other event falls through to the
                    // superclass result.
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
