/*
 * Supplies an InquiryService to Dagger: a Retrofit from the provider goes to
 * InquiryModule.inquiryService, and a null return is rejected with a NullPointerException.
 */
package com.jalrador.sdk.inquiry.internal.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_InquiryServiceFactory implements Factory<InquiryService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_InquiryServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InquiryService get() {
    // The Retrofit is obtained per call rather than held, leaving sharing to the provider's scope.
    return inquiryService(module, retrofitProvider.get());
  }

  public static InquiryModule_InquiryServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_InquiryServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form usable with any module instance and Retrofit, without a factory.
   */
  public static InquiryService inquiryService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.inquiryService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
