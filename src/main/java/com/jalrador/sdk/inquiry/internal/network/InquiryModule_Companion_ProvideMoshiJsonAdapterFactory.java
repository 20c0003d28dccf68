/*
 * Provides Dagger with the Set<Object> returned by
 * InquiryModule.Companion.provideMoshiJsonAdapter, null-checking it before returning.
 */
package com.jalrador.sdk.inquiry.internal.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class InquiryModule_Companion_ProvideMoshiJsonAdapterFactory implements Factory<Set<Object>> {
  @Override
  public Set<Object> get() {
    return provideMoshiJsonAdapter();
  }

  public static InquiryModule_Companion_ProvideMoshiJsonAdapterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Set<Object> provideMoshiJsonAdapter() {
    return Preconditions.checkNotNull(InquiryModule.Companion.provideMoshiJsonAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class is initialized on first access from create, and the JVM runs that
   * initialization once, so every caller shares one stateless factory.
   */
  private static final class InstanceHolder {
    private static final InquiryModule_Companion_ProvideMoshiJsonAdapterFactory INSTANCE = new InquiryModule_Companion_ProvideMoshiJsonAdapterFactory();
  }
}
