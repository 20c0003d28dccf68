/*
 * Gives typed access to the two views of the inquiry_initializing layout, a Lottie spinner and a
 * description text. The inflate overloads build the layout and pass its root to bind. bind looks
 * both views up by id, spinner first, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.jalrador.sdk.inquiry.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrador.sdk.inquiry.internal.R;

public final class InquiryInitializingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationviewInquiryInitializingspinner;

  @NonNull
  public final TextView textviewInquiryDescription;

  /**
   * Private, so callers get instances only through bind with both views present.
   */
  private InquiryInitializingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationviewInquiryInitializingspinner,
      @NonNull TextView textviewInquiryDescription) {
    this.rootView = rootView;
    this.animationviewInquiryInitializingspinner = animationviewInquiryInitializingspinner;
    this.textviewInquiryDescription = textviewInquiryDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryInitializingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InquiryInitializingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind needs; when attachToParent
    // is true the root is then added to parent directly.
    View root = inflater.inflate(R.layout.inquiry_initializing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryInitializingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If the spinner is missing, id still holds its id when the break lands below, so the message
    // names it even if the description is missing too.
    missingId: {
      id = R.id.animationview_inquiry_initializingspinner;
      LottieAnimationView animationviewInquiryInitializingspinner = rootView.findViewById(id);
      if (animationviewInquiryInitializingspinner == null) {
        break missingId;
      }

      id = R.id.textview_inquiry_description;
      TextView textviewInquiryDescription = rootView.findViewById(id);
      if (textviewInquiryDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new InquiryInitializingBinding((ConstraintLayout) rootView,
          animationviewInquiryInitializingspinner, textviewInquiryDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
