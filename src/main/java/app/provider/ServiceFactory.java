/*
 * Creates a Service by calling its constructor directly rather than through a module method. get()
 * resolves an Executor, Registry, Database, StoreDatabase and Guard from the stored providers on
 * every call and forwards them to newInstance. Each get() therefore returns a new Service built
 * from whatever those providers hand out. create only wraps the providers, and nothing is resolved
 * at that point.
 */
package app.provider;

import dagger.internal.Factory;
import javax.inject.Provider;
import registry.Registry;
import store.StoreDatabase;
import sync.Guard;
import work.Database;

import java.util.concurrent.Executor;

public final class ServiceFactory implements Factory<Service> {
    private final Provider<Executor> executorProvider;

    private final Provider<Registry> configProvider;

    private final Provider<Database> storageProvider;

    private final Provider<StoreDatabase> cacheProvider;

    private final Provider<Guard> schedulerProvider;

    public ServiceFactory(Provider<Executor> executorProvider,
                          Provider<Registry> configProvider, Provider<Database> storageProvider,
                          Provider<StoreDatabase> cacheProvider,
                          Provider<Guard> schedulerProvider) {
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Service get() {
        return newInstance(executorProvider.get(), configProvider.get(), storageProvider.get(), cacheProvider.get(), schedulerProvider.get());
    }

    public static ServiceFactory create(
            Provider<Executor> executorProvider, Provider<Registry> configProvider,
            Provider<Database> storageProvider, Provider<StoreDatabase> cacheProvider,
            Provider<Guard> schedulerProvider) {
        return new ServiceFactory(executorProvider, configProvider, storageProvider, cacheProvider, schedulerProvider);
    }

    public static Service newInstance(Executor executor, Registry config, Database storage,
                                      StoreDatabase cache, Guard scheduler) {
        // Unlike the module-backed factories, this needs no null check, because a constructor call
        // cannot yield null; argument order must match Service's constructor.
        return new Service(executor, config, storage, cache, scheduler);
    }
}
