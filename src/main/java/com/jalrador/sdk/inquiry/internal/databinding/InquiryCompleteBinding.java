/*
 * Gives typed access to the views of the inquiry_complete layout: a done button, a Lottie
 * check-mark animation, and body and title text. Both inflate overloads build the layout and pass
 * its root to bind. bind finds each view by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. bind casts the root to ConstraintLayout, which getRoot later
 * returns.
 */
package com.jalrador.sdk.inquiry.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jalrador.sdk.inquiry.internal.R;

public final class InquiryCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonInquiryDone;

  @NonNull
  public final LottieAnimationView imageviewInquiryCheckMark;

  @NonNull
  public final TextView textviewInquiryCompleteBody;

  @NonNull
  public final TextView textviewInquiryCompleteTitle;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private InquiryCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonInquiryDone, @NonNull LottieAnimationView imageviewInquiryCheckMark,
      @NonNull TextView textviewInquiryCompleteBody,
      @NonNull TextView textviewInquiryCompleteTitle) {
    this.rootView = rootView;
    this.buttonInquiryDone = buttonInquiryDone;
    this.imageviewInquiryCheckMark = imageviewInquiryCheckMark;
    this.textviewInquiryCompleteBody = textviewInquiryCompleteBody;
    this.textviewInquiryCompleteTitle = textviewInquiryCompleteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InquiryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout root instead of
    // the parent, which bind needs. The parent still supplies layout parameters, and the root is
    // added to it by hand afterwards when requested.
    View root = inflater.inflate(R.layout.inquiry_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this block with id still set to the lookup that failed; if the button is
    // found but the check mark is not, the message names imageview_inquiry_check_mark.
    missingId: {
      id = R.id.button_inquiry_done;
      Button buttonInquiryDone = rootView.findViewById(id);
      if (buttonInquiryDone == null) {
        break missingId;
      }

      id = R.id.imageview_inquiry_check_mark;
      LottieAnimationView imageviewInquiryCheckMark = rootView.findViewById(id);
      if (imageviewInquiryCheckMark == null) {
        break missingId;
      }

      id = R.id.textview_inquiry_complete_body;
      TextView textviewInquiryCompleteBody = rootView.findViewById(id);
      if (textviewInquiryCompleteBody == null) {
        break missingId;
      }

      id = R.id.textview_inquiry_complete_title;
      TextView textviewInquiryCompleteTitle = rootView.findViewById(id);
      if (textviewInquiryCompleteTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new InquiryCompleteBinding((ConstraintLayout) rootView, buttonInquiryDone,
          imageviewInquiryCheckMark, textviewInquiryCompleteBody, textviewInquiryCompleteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
