/*
 * Gives typed access to the views of the selfie instructions layout: a welcome image, a start
 * button and three text views for title, body and disclosure. inflate builds the layout and passes
 * it to bind, and bind can also be called directly on an existing view. bind resolves all five
 * children by ID before constructing the holder, so a returned instance never has a missing view.
 * Its fields are final and assigned once, and getRoot exposes the root layout.
 */
package com.jalrador.sdk.inquiry.selfie.databinding;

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

import com.jalrador.sdk.inquiry.selfie.R;

/**
 * Class for interacting with the `selfie_instructions.xml` and allows controlled access to the
 * views defined inside the file.
 */
public final class SelfieInstructionsBinding implements ViewBinding {
  /**
   * The layout root, set from the view given to bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView imageviewSelfieWelcomeimage;
  @NonNull
  public final Button startButton;
  @NonNull
  public final TextView textviewSelfieDisclosure;
  @NonNull
  public final TextView textviewSelfieStartBody;
  @NonNull
  public final TextView textviewSelfieStartTitle;
  /**
   * Called only from bind, after each view has been found, so none of the stored references is
   * null.
   */
  private SelfieInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewSelfieWelcomeimage, @NonNull Button startButton,
      @NonNull TextView textviewSelfieDisclosure, @NonNull TextView textviewSelfieStartBody,
      @NonNull TextView textviewSelfieStartTitle) {
    this.rootView = rootView;
    this.imageviewSelfieWelcomeimage = imageviewSelfieWelcomeimage;
    this.startButton = startButton;
    this.textviewSelfieDisclosure = textviewSelfieDisclosure;
    this.textviewSelfieStartBody = textviewSelfieStartBody;
    this.textviewSelfieStartTitle = textviewSelfieStartTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to the parent is never done by the inflater; it happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.selfie_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieInstructionsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out here, skipping construction, and id names the view that was not
    // found.
    missingId: {
      id = R.id.imageview_selfie_welcomeimage;
      ImageView imageviewSelfieWelcomeimage = rootView.findViewById(id);
      if (imageviewSelfieWelcomeimage == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textview_selfie_disclosure;
      TextView textviewSelfieDisclosure = rootView.findViewById(id);
      if (textviewSelfieDisclosure == null) {
        break missingId;
      }

      id = R.id.textview_selfie_start_body;
      TextView textviewSelfieStartBody = rootView.findViewById(id);
      if (textviewSelfieStartBody == null) {
        break missingId;
      }

      id = R.id.textview_selfie_start_title;
      TextView textviewSelfieStartTitle = rootView.findViewById(id);
      if (textviewSelfieStartTitle == null) {
        break missingId;
      }

      // Runs once all five views are found; the root must itself be a ConstraintLayout for the
      // cast to succeed.
      return new SelfieInstructionsBinding((ConstraintLayout) rootView,
          imageviewSelfieWelcomeimage, startButton, textviewSelfieDisclosure,
          textviewSelfieStartBody, textviewSelfieStartTitle);
    }
    // The resource name makes the exception message readable, for example showing which of the
    // five IDs is absent from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
