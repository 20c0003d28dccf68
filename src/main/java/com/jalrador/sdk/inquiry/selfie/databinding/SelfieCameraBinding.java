/*
 * Gives typed access to the views of the selfie camera layout: an action button, a cancel image, a
 * hint text, a camera preview and three mask views. Callers either inflate the layout through
 * inflate, which hands the new view to bind, or call bind on a view they already have. bind finds
 * every child by ID before it builds the holder, so an instance exists only when all seven views
 * were found. Every field is final and set once in the constructor, and getRoot gives back the
 * root layout for use as screen content.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrador.sdk.inquiry.selfie.R;

/**
 * Class for interacting with the `selfie_camera.xml` and allows controlled access to the views
 * defined inside the file.
 */
public final class SelfieCameraBinding implements ViewBinding {
  /**
   * Root of the layout as cast in bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final Button button;
  @NonNull
  public final ImageView cancelButton;
  @NonNull
  public final TextView hintMessage;
  @NonNull
  public final PreviewView previewviewSelfieCamera;
  @NonNull
  public final View viewSelfiePreviewmaskbottom;
  @NonNull
  public final View viewSelfiePreviewmasktop;
  @NonNull
  public final View viewSelfiePreviewmaskwindow;
  /**
   * Private, so bind is the only way to create an instance and every argument has already been
   * checked to be non-null.
   */
  private SelfieCameraBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView cancelButton, @NonNull TextView hintMessage,
      @NonNull PreviewView previewviewSelfieCamera, @NonNull View viewSelfiePreviewmaskbottom,
      @NonNull View viewSelfiePreviewmasktop, @NonNull View viewSelfiePreviewmaskwindow) {
    this.rootView = rootView;
    this.button = button;
    this.cancelButton = cancelButton;
    this.hintMessage = hintMessage;
    this.previewviewSelfieCamera = previewviewSelfieCamera;
    this.viewSelfiePreviewmaskbottom = viewSelfiePreviewmaskbottom;
    this.viewSelfiePreviewmasktop = viewSelfiePreviewmasktop;
    this.viewSelfiePreviewmaskwindow = viewSelfiePreviewmaskwindow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done separately below; passing
    // the parent still lets the inflater build layout params for it, and parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.selfie_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieCameraBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block early and falls through to the throw, with id still holding the ID
    // whose lookup failed.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.hint_message;
      TextView hintMessage = rootView.findViewById(id);
      if (hintMessage == null) {
        break missingId;
      }

      id = R.id.previewview_selfie_camera;
      PreviewView previewviewSelfieCamera = rootView.findViewById(id);
      if (previewviewSelfieCamera == null) {
        break missingId;
      }

      id = R.id.view_selfie_previewmaskbottom;
      View viewSelfiePreviewmaskbottom = rootView.findViewById(id);
      if (viewSelfiePreviewmaskbottom == null) {
        break missingId;
      }

      id = R.id.view_selfie_previewmasktop;
      View viewSelfiePreviewmasktop = rootView.findViewById(id);
      if (viewSelfiePreviewmasktop == null) {
        break missingId;
      }

      id = R.id.view_selfie_previewmaskwindow;
      View viewSelfiePreviewmaskwindow = rootView.findViewById(id);
      if (viewSelfiePreviewmaskwindow == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast needs the given root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new SelfieCameraBinding((ConstraintLayout) rootView, button, cancelButton, hintMessage,
          previewviewSelfieCamera, viewSelfiePreviewmaskbottom, viewSelfiePreviewmasktop,
          viewSelfiePreviewmaskwindow);
    }
    // Turns the numeric ID into its full resource name, so the message names the missing view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
