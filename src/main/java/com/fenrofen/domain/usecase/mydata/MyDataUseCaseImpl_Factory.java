/*
 * Supplies MyDataUseCaseImpl objects for Dagger by combining a metadata repository and a
 * MySubscription, each taken from its own provider. Both providers are resolved on every get() and
 * passed to newInstance, which calls the constructor, so each call builds a new use case.
 */
package com.fenrofen.domain.usecase.mydata;

import com.fenrofen.data.ApaMetaDataRepository;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyDataUseCaseImpl_Factory implements Factory<MyDataUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  // Because the subscription comes through a provider, each get() reads it at that moment rather
  // than once when the factory is created.
  private final Provider<MySubscription> mySubscriptionProvider;

  public MyDataUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public MyDataUseCaseImpl get() {
    return newInstance(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static MyDataUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new MyDataUseCaseImpl_Factory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  // Builds the use case from values already in hand, skipping both providers.
  public static MyDataUseCaseImpl newInstance(ApaMetaDataRepository apaMetaDataRepository,
      MySubscription mySubscription) {
    return new MyDataUseCaseImpl(apaMetaDataRepository, mySubscription);
  }
}
