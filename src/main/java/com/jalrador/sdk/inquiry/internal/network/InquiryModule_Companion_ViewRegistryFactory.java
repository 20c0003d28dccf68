/*
 * Builds a workflow ViewRegistry for Dagger from the set of ViewFactory objects supplied by
 * another provider. It passes that set to InquiryModule.Companion.viewRegistry and rejects a null
 * result.
 */
package com.jalrador.sdk.inquiry.internal.network;

import com.squareup.workflow1.ui.ViewFactory;
import com.squareup.workflow1.ui.ViewRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class InquiryModule_Companion_ViewRegistryFactory implements Factory<ViewRegistry> {
  private final Provider<Set<ViewFactory<?>>> viewBindingsProvider;

  public InquiryModule_Companion_ViewRegistryFactory(
      Provider<Set<ViewFactory<?>>> viewBindingsProvider) {
    this.viewBindingsProvider = viewBindingsProvider;
  }

  @Override
  public ViewRegistry get() {
    // The set is fetched from the provider on each get rather than stored, so whatever scope that
    // provider has decides whether the set is shared.
    return viewRegistry(viewBindingsProvider.get());
  }

  public static InquiryModule_Companion_ViewRegistryFactory create(
      Provider<Set<ViewFactory<?>>> viewBindingsProvider) {
    return new InquiryModule_Companion_ViewRegistryFactory(viewBindingsProvider);
  }

  public static ViewRegistry viewRegistry(Set<ViewFactory<?>> viewBindings) {
    return Preconditions.checkNotNull(InquiryModule.Companion.viewRegistry(viewBindings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
