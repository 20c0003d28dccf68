/*
 * Wraps the inflated view_stack_layout, whose root view is itself a BackStackContainer, so the
 * binding exposes that one view twice: as the root and as viewStack. Both inflate overloads end in
 * bind, which casts the root.
 */
package com.squareup.workflow1.ui.backstack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.squareup.workflow1.ui.backstack.BackStackContainer;
import com.squareup.workflow1.ui.backstack.R;

public final class ViewStackLayoutBinding implements ViewBinding {
  @NonNull
  private final BackStackContainer rootView;

  @NonNull
  public final BackStackContainer viewStack;

  private ViewStackLayoutBinding(@NonNull BackStackContainer rootView,
      @NonNull BackStackContainer viewStack) {
    this.rootView = rootView;
    this.viewStack = viewStack;
  }

  @Override
  @NonNull
  public BackStackContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind always receives the layout's own root. Attaching
    // happens afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_stack_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStackLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is the container itself, so no child lookup is needed. A root of any other
    // type fails with ClassCastException.
    BackStackContainer viewStack = (BackStackContainer) rootView;

    return new ViewStackLayoutBinding((BackStackContainer) rootView, viewStack);
  }
}
