/*
 * Inflates the fan club seat layout into the stub passed to onCreate and keeps references to its
 * Lottie animation, head image and head background. init supplies the image loader and the click
 * callback, so setTips does nothing until init has run. refresh makes the animation visible and
 * plays it, and the animator listener hides it again when it ends, so the layer shows only while
 * playing. Every view field is null before onCreate, so setters called earlier are no-ops through
 * the safe calls.
 */
package com.qq.ac.android.live.fanclub.seat

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.qq.ac.android.live.R
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.ilive.uicomponent.UIBaseComponent

class FanClubSeatComponentImpl : UIBaseComponent(), FanClubSeatComponent {
    private var clickListener: (() -> Unit)? = null
    private var seatView: ViewGroup? = null
    private var lottieView: LottieAnimationView? = null
    private var headView: CircleImageView? = null
    private var headBgView: ImageView? = null
    private var imageLoader:ImageLoaderInterface? = null

    override fun setSeatVisible(visible: Boolean) {
        seatView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(convertView: View?) {
        super.onCreate(convertView)
        // Throws if the component is not attached to a ViewStub.
        val seatStub = convertView as ViewStub
        seatStub.layoutResource = R.layout.view_fan_club_seat
        val seatInflaterView = seatStub.inflate()
        seatView = seatInflaterView as ViewGroup
        lottieView = seatView?.findViewById(R.id.fan_club_seat_lottie)
        headView = seatView?.findViewById(R.id.fan_club_seat_head)
        headBgView = seatView?.findViewById(R.id.fan_club_seat_head_bg)

        lottieView?.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Ending hides the layer again so the next refresh starts from a hidden, replayable
            // state.
            override fun onAnimationEnd(animation: Animator) {
                lottieView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })

        // Taps are taken on the head background view, not on the head image itself.
        headBgView?.setOnClickListener {
            clickListener?.invoke()
        }
    }

    override fun setTips(url: String) {
        // Loads the tip image into the head view, replacing whatever avatar was shown.
        imageLoader?.displayImage(url, headView)
    }

    override fun refresh() {
        lottieView?.visibility = View.VISIBLE
        lottieView?.playAnimation()
    }

    override fun init(imageLoaderInterface: ImageLoaderInterface, listener: () -> Unit) {
        this.clickListener = listener
        this.imageLoader = imageLoaderInterface
    }
}
