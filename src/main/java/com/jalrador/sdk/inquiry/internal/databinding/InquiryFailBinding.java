/*
 * Gives typed access to the views of the inquiry_fail layout: a button, an X image, and body and
 * title text. The inflate overloads create the layout and hand the root to bind, which resolves
 * the views by id in declaration order. It throws a NullPointerException naming the first missing
 * one. The root is cast to ConstraintLayout and kept for getRoot.
 */
package com.jalrador.sdk.inquiry.internal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrador.sdk.inquiry.internal.R;

public final class InquiryFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonFail;

  @NonNull
  public final ImageView imageviewFailX;

  @NonNull
  public final TextView textviewFailBody;

  @NonNull
  public final TextView textviewInquiryFailedTitle;

  private InquiryFailBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonFail,
      @NonNull ImageView imageviewFailX, @NonNull TextView textviewFailBody,
      @NonNull TextView textviewInquiryFailedTitle) {
    this.rootView = rootView;
    this.buttonFail = buttonFail;
    this.imageviewFailX = imageviewFailX;
    this.textviewFailBody = textviewFailBody;
    this.textviewInquiryFailedTitle = textviewInquiryFailedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout's root layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InquiryFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root so bind searches the right tree; adding it
    // to parent afterwards gives the same attachment when attachToParent is true.
    View root = inflater.inflate(R.layout.inquiry_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryFailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id unchanged, so the error names that view; with all four
    // present the block returns and the code after it never runs.
    missingId: {
      id = R.id.button_fail;
      Button buttonFail = rootView.findViewById(id);
      if (buttonFail == null) {
        break missingId;
      }

      id = R.id.imageview_fail_x;
      ImageView imageviewFailX = rootView.findViewById(id);
      if (imageviewFailX == null) {
        break missingId;
      }

      id = R.id.textview_fail_body;
      TextView textviewFailBody = rootView.findViewById(id);
      if (textviewFailBody == null) {
        break missingId;
      }

      id = R.id.textview_inquiry_failed_title;
      TextView textviewInquiryFailedTitle = rootView.findViewById(id);
      if (textviewInquiryFailedTitle == null) {
        break missingId;
      }

      return new InquiryFailBinding((ConstraintLayout) rootView, buttonFail, imageviewFailX,
          textviewFailBody, textviewInquiryFailedTitle);
    }
    // getResourceName expands the integer id into a readable package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
