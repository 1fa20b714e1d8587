/*
 * Builds and starts scale animations on a View using ObjectAnimator and AnimatorSet, and returns
 * without starting anything when the view is null. rebound shrinks both axes to a smaller scale
 * and then grows them back to 1, keeping the view disabled while the animation runs. scaleXY
 * animates both axes from their current scale through the given values and returns the started
 * set.
 */
package jameson.io.animsamples

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator

object AnimUtils {
    /**
     * Uses a scale of 0.95 and 200 ms for each half, so the whole rebound lasts about 400 ms.
     */
    fun rebound(view: View?, animListener: AnimatorListenerAdapter? = null) {
        rebound(view, 0.95f, 200, animListener)
    }

    fun rebound(view: View?, minScale: Float, animTime: Long, animListener: AnimatorListenerAdapter? = null) {
        view?.let { view ->
            val animScaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, minScale)
            val animScaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, minScale)
            val animScaleX2 = ObjectAnimator.ofFloat(view, "scaleX", minScale, 1f)
            val animScaleY2 = ObjectAnimator.ofFloat(view, "scaleY", minScale, 1f)
            val animScaleSet1 = AnimatorSet()
            animScaleSet1.playTogether(animScaleX1, animScaleY1)
            animScaleSet1.interpolator = DecelerateInterpolator()
            animScaleSet1.duration = animTime
            val animScaleSet2 = AnimatorSet()
            animScaleSet2.playTogether(animScaleX2, animScaleY2)
            animScaleSet2.interpolator = DecelerateInterpolator()
            animScaleSet2.duration = animTime
            val animScalsSet = AnimatorSet()
            // Chains the shrink before the grow. For example, minScale 0.95 and animTime 200 give
            // 1→0.95 over 200 ms, then 0.95→1 over another 200 ms.
            animScalsSet.play(animScaleSet1).before(animScaleSet2)
            animListener?.let { animScalsSet.addListener(it) }
            // Disables the view when the chained set starts and re-enables it when it ends or is
            // cancelled.
            animScalsSet.addListener(SimpleAutoEnableAnimatorListenerAdapter(view))
            animScalsSet.start()
        }
    }

    fun scaleXY(view: View?, duration: Long, animListener: AnimatorListenerAdapter? = null, vararg scales: Float): AnimatorSet? {
        return view?.let { view ->
            var params: MutableList<Float> = ArrayList()
            params.add(view.scaleX)
            scales.forEach { params.add(it) }
            val nowScaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", *params.toFloatArray())
            params = ArrayList()
            params.add(view.scaleY)
            scales.forEach { params.add(it) }
            val nowScaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", *params.toFloatArray())
            val animScaleSet = AnimatorSet()
            animScaleSet.playTogether(nowScaleXAnim, nowScaleYAnim)
            animScaleSet.interpolator = DecelerateInterpolator()
            animScaleSet.duration = duration
            animListener?.let { animScaleSet.addListener(it) }
            animScaleSet.start()
            // The started set is returned so the caller can cancel it or attach more listeners. A
            // null view yields null.
            animScaleSet
        }
    }

    /**
     * Ties the view's enabled state to the lifetime of the animation it listens to.
     */
    private class SimpleAutoEnableAnimatorListenerAdapter constructor(val tempView: View?) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            tempView?.isEnabled = false
        }
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            tempView?.isEnabled = true
        }
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            tempView?.isEnabled = true
        }
    }
}
