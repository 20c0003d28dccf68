/*
 * Supplies an Android Context to a Dagger object graph by asking an InquiryActivityModule for one
 * and turning a null answer into a NullPointerException.
 */
package com.jalrador.sdk.inquiry.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InquiryActivityModule_ContextFactory implements Factory<Context> {
  private final InquiryActivityModule module;

  public InquiryActivityModule_ContextFactory(InquiryActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static InquiryActivityModule_ContextFactory create(InquiryActivityModule module) {
    return new InquiryActivityModule_ContextFactory(module);
  }

  /**
   * Static so the same null-checked lookup can be used with any module instance without building a
   * factory first.
   */
  public static Context context(InquiryActivityModule instance) {
    return Preconditions.checkNotNull(instance.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
