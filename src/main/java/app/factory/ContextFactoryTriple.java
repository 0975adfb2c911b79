/*
 * Supplies a SettingsStore on demand: each get() pulls a context and two Preferences objects from
 * its three providers and builds a new store. This is the type ContextFactoryPair casts its store
 * to. Each provider must return the type that get() casts it to.
 */
package app.factory;

import android.content.Context;

import inject.Provider;
import lib.inject.Supplier;
import prefs.Preferences;

public final class ContextFactoryTriple implements Supplier {
  private final Provider contextProvider;

  private final Provider storeProvider;

  private final Provider settingsProvider;

  public ContextFactoryTriple(Provider contextProvider, Provider storeProvider,
      Provider settingsProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ContextFactoryTriple create(Provider contextProvider,
      Provider storeProvider, Provider settingsProvider) {
    return new ContextFactoryTriple(contextProvider, storeProvider, settingsProvider);
  }

  public static SettingsStore createInstance(Context context, Preferences store,
      Preferences settings) {
    return new SettingsStore(context, store, settings);
  }

  @Override
  public SettingsStore get() {
    // The providers are queried in context, store, settings order on every call, and the results
    // are passed on in that order.
    return createInstance((Context) contextProvider.get(), (Preferences) storeProvider.get(), (Preferences) settingsProvider.get());
  }
}
