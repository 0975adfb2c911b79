/*
 * Supplies a RatioRepository on demand: each get() fetches a context and a store from its two
 * providers and builds a new repository from them. The store provider must yield a SettingsStore,
 * since createInstance casts it.
 */
package app.factory;

import android.content.Context;

import inject.Provider;
import lib.inject.Supplier;

public final class ContextFactoryPair implements Supplier {
  private final Provider contextProvider;

  private final Provider storeProvider;

  public ContextFactoryPair(Provider contextProvider, Provider storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  public static ContextFactoryPair create(Provider contextProvider, Provider storeProvider) {
    return new ContextFactoryPair(contextProvider, storeProvider);
  }

  public static RatioRepository createInstance(Context context, Object store) {
    return new RatioRepository(context, (SettingsStore) store);
  }

  @Override
  public RatioRepository get() {
    return createInstance((Context) contextProvider.get(), storeProvider.get());
  }
}
