/*
 * Builds the work.Database for dependency injection. get() reads a Context, StoreDatabase,
 * Resource and Preferences from the four providers at the moment it is called. It passes them to
 * provideDatabase, which leaves construction to DatabaseModule.createDatabase and runs the result
 * through checkNotNull. The constructor and create only store the providers, so nothing upstream
 * is resolved until get() runs.
 */
package app.provider;

import android.content.Context;

import dagger.internal.Factory;
import lib.inject.Preconditions;
import javax.inject.Provider;
import prefs.Preferences;
import store.StoreDatabase;
import work.Database;
import work.Resource;

public final class DatabaseFactory implements Factory<Database> {
    private final Provider<Context> contextProvider;

    private final Provider<StoreDatabase> configProvider;

    private final Provider<Resource> storageProvider;

    private final Provider<Preferences> resolverProvider;

    public DatabaseFactory(Provider<Context> contextProvider,
                           Provider<StoreDatabase> configProvider,
                           Provider<Resource> storageProvider,
                           Provider<Preferences> resolverProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public Database get() {
        // Providers are queried in the same order as provideDatabase's parameters. Each get()
        // calls every provider again, so whether callers share one Database depends on those
        // providers and the module, not on this class.
        return provideDatabase(contextProvider.get(), configProvider.get(), storageProvider.get(), resolverProvider.get());
    }

    public static DatabaseFactory create(Provider<Context> contextProvider,
                                         Provider<StoreDatabase> configProvider,
                                         Provider<Resource> storageProvider,
                                         Provider<Preferences> resolverProvider) {
        return new DatabaseFactory(contextProvider, configProvider, storageProvider, resolverProvider);
    }

    public static Database provideDatabase(Context context, StoreDatabase config,
                                           Resource storage, Preferences resolver) {
        return Preconditions.checkNotNull(DatabaseModule.createDatabase(context, config, storage, resolver), "Cannot return null from a non-@Nullable @Provides method");
    }
}
