/*
 * Binds the selfie submitting layout, a ConstraintLayout root with a Lottie animation found by id
 * pending_animation. Both inflate paths inflate without attaching, add the root to the parent when
 * asked, and then call bind. bind throws a NullPointerException naming the id when the animation
 * view is absent.
 */
package com.jalrador.sdk.inquiry.selfie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrador.sdk.inquiry.selfie.R;

public final class SelfieSubmittingScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView pendingAnimation;

  private SelfieSubmittingScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView pendingAnimation) {
    this.rootView = rootView;
    this.pendingAnimation = pendingAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieSubmittingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieSubmittingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the returned view; the parent only supplies
    // layout params until addView below.
    View root = inflater.inflate(R.layout.selfie_submitting_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieSubmittingScreenBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block to the shared error after it, which
    // resolves the id's resource name.
    missingId: {
      id = R.id.pending_animation;
      LottieAnimationView pendingAnimation = rootView.findViewById(id);
      if (pendingAnimation == null) {
        break missingId;
      }

      return new SelfieSubmittingScreenBinding((ConstraintLayout) rootView, pendingAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
