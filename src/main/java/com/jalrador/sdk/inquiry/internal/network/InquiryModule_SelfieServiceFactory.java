/*
 * Supplies a SelfieService to Dagger: get fetches a Retrofit from the provider,
 * InquiryModule.selfieService builds the service from it, and a null result becomes a
 * NullPointerException.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.jalrador.sdk.inquiry.selfie.network.SelfieService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_SelfieServiceFactory implements Factory<SelfieService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_SelfieServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SelfieService get() {
    // Retrofit comes from the provider on every call, so its scope, not this factory, controls
    // reuse.
    return selfieService(module, retrofitProvider.get());
  }

  public static InquiryModule_SelfieServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_SelfieServiceFactory(module, retrofitProvider);
  }

  /**
   * Static so the same null-checked call works without constructing a factory.
   */
  public static SelfieService selfieService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.selfieService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
