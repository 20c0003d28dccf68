/*
 * Supplies a DatabaseService to Dagger: get takes a Retrofit from its provider and passes it to
 * InquiryModule.databaseService, then rejects a null result with a NullPointerException.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.jalrador.sdk.inquiry.database.network.DatabaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_DatabaseServiceFactory implements Factory<DatabaseService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_DatabaseServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DatabaseService get() {
    // Retrofit is requested from the provider on every get instead of at construction, so building
    // this factory does not build Retrofit.
    return databaseService(module, retrofitProvider.get());
  }

  public static InquiryModule_DatabaseServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_DatabaseServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry that works on any module and Retrofit directly, without a factory.
   */
  public static DatabaseService databaseService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.databaseService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
