/*
 * Hands Dagger a DocumentService built by InquiryModule.documentService from a Retrofit that a
 * provider supplies, with a null result turned into a NullPointerException.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.jalrador.sdk.inquiry.document.network.DocumentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InquiryModule_DocumentServiceFactory implements Factory<DocumentService> {
  private final InquiryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public InquiryModule_DocumentServiceFactory(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentService get() {
    // The provider is queried per call, so whether each service shares one Retrofit depends on how
    // that provider is scoped.
    return documentService(module, retrofitProvider.get());
  }

  public static InquiryModule_DocumentServiceFactory create(InquiryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new InquiryModule_DocumentServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers that already hold a module and a Retrofit can use this without creating a factory.
   */
  public static DocumentService documentService(InquiryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.documentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
