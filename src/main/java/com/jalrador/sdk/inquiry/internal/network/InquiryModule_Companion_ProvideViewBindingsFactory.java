/*
 * Supplies a set of workflow ViewFactory objects to Dagger from
 * InquiryModule.Companion.provideViewBindings, failing with a NullPointerException if that returns
 * null.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.squareup.workflow1.ui.ViewFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class InquiryModule_Companion_ProvideViewBindingsFactory implements Factory<Set<ViewFactory<?>>> {
  @Override
  public Set<ViewFactory<?>> get() {
    return provideViewBindings();
  }

  public static InquiryModule_Companion_ProvideViewBindingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<ViewFactory<?>> provideViewBindings() {
    return Preconditions.checkNotNull(InquiryModule.Companion.provideViewBindings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Created on the first create call; the JVM initializes this nested class once, so all callers
   * share one instance, which works because the factory holds no state.
   */
  private static final class InstanceHolder {
    private static final InquiryModule_Companion_ProvideViewBindingsFactory INSTANCE = new InquiryModule_Companion_ProvideViewBindingsFactory();
  }
}
