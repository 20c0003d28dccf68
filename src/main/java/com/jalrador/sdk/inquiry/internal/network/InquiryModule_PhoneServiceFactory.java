/*
 * Supplies a PhoneService to Dagger by handing a Retrofit from its provider to
 * InquiryModule.phoneService and throwing a NullPointerException if that returns null.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.jalrador.sdk.inquiry.phone.network.PhoneService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_PhoneServiceFactory implements Factory<PhoneService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_PhoneServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PhoneService get() {
    // Each get asks the provider anew, so no Retrofit is created when the factory itself is built.
    return phoneService(module, retrofitProvider.get());
  }

  public static InquiryModule_PhoneServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_PhoneServiceFactory(module, retrofitProvider);
  }

  /**
   * Also callable directly with an existing module and Retrofit, applying the same null check.
   */
  public static PhoneService phoneService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.phoneService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
