/*
 * Supplies a GovernmentIdService to Dagger by passing a Retrofit from its provider to
 * InquiryModule.governmentService and failing fast on a null result.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.jalrador.sdk.inquiry.governmentid.network.GovernmentIdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_GovernmentServiceFactory implements Factory<GovernmentIdService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_GovernmentServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GovernmentIdService get() {
    // Retrofit is pulled on each get, so constructing the factory with create costs nothing until
    // the service is first requested.
    return governmentService(module, retrofitProvider.get());
  }

  public static InquiryModule_GovernmentServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_GovernmentServiceFactory(module, retrofitProvider);
  }

  /**
   * Shared by get and by direct callers; checkNotNull throws with the given message rather than
   * let a null reach an injection site.
   */
  public static GovernmentIdService governmentService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.governmentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
