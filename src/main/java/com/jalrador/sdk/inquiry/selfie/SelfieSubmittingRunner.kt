/*
 * Shows the submitting screen as a Lottie pending animation tinted from the current theme. The
 * init block registers value callbacks on every layer, so strokes take the accent color and fills
 * take the primary color. The companion factory inflates the layout and builds the runner, and the
 * view reads nothing from the renderings.
 */
package com.jalrador.sdk.inquiry.selfie

import android.animation.Animator
import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.LayoutRunner.Companion.bind
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.jalrador.sdk.inquiry.selfie.databinding.SelfieSubmittingScreenBinding

internal class SelfieSubmittingRunner(
    private val binding: SelfieSubmittingScreenBinding
) : LayoutRunner<SelfieWorkflow.Screen.SubmittingScreen> {
  init {
    // KeyPath("**") matches all layers. The color is looked up again on each callback, so it
    // follows the context's current theme.
    binding.pendingAnimation.addValueCallback(
        KeyPath("**"),
        LottieProperty.STROKE_COLOR,
        object : SimpleLottieValueCallback<Int> {
          override fun getValue(frameInfo: LottieFrameInfo<Int>) =
              binding.root.context.getColorFromAttr(R.attr.colorAccent)
        }
    )
    binding.pendingAnimation.addValueCallback(
        KeyPath("**"),
        LottieProperty.COLOR,
        object : SimpleLottieValueCallback<Int> {
          override fun getValue(frameInfo: LottieFrameInfo<Int>) =
              binding.root.context.getColorFromAttr(R.attr.colorPrimary)
        }
    )

    binding.pendingAnimation.addAnimatorListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
      }

      override fun onAnimationEnd(animation: Animator) {
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationRepeat(animation: Animator) {
      }
    })
  }

  /**
   * No rendering field is bound, so the screen stays as init configured it.
   */
  override fun showRendering(
    rendering: SelfieWorkflow.Screen.SubmittingScreen,
    viewEnvironment: ViewEnvironment
  ) {
  }

  companion object : ViewFactory<SelfieWorkflow.Screen.SubmittingScreen> by bind(
      SelfieSubmittingScreenBinding::inflate,
      ::SelfieSubmittingRunner
  )
}

/**
 * Resolves a theme attribute to its value. With resolveRefs true, a reference is followed to its
 * final value, so data holds a color int rather than a resource id.
 */
private fun Context.getColorFromAttr(
  @AttrRes attrColor: Int,
  typedValue: TypedValue = TypedValue(),
  resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
