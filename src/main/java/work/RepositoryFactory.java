/*
 * Builds a SaveUseCase for dependency injection by calling its constructor directly. On every
 * call, get() reads nine dependencies from the stored providers and forwards them in order to
 * newInstance: a Context, Registry, StoreDatabase, Database, Executor, Guard, two Preferences and
 * a Policy. Each get() therefore yields a new SaveUseCase. The static create method and the
 * constructor only keep the providers, and none is queried before get().
 */
package work;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import prefs.Preferences;
import registry.Registry;
import store.Policy;
import store.StoreDatabase;
import sync.Guard;

import java.util.concurrent.Executor;

public final class RepositoryFactory implements Factory<SaveUseCase> {
    private final Provider<Context> contextProvider;

    private final Provider<Registry> databaseProvider;

    private final Provider<StoreDatabase> fileProvider;

    private final Provider<Database> configProvider;

    private final Provider<Executor> executorProvider;

    private final Provider<Guard> clientProvider;

    private final Provider<Preferences> cacheProvider;

    /**
     * This has the same type as cacheProvider, so the compiler cannot catch the two being swapped
     * here, in get() or in newInstance; their positions alone decide which Preferences SaveUseCase
     * receives.
     */
    private final Provider<Preferences> dispatcherProvider;

    private final Provider<Policy> policyProvider;

    public RepositoryFactory(Provider<Context> contextProvider,
                             Provider<Registry> databaseProvider,
                             Provider<StoreDatabase> fileProvider,
                             Provider<Database> configProvider, Provider<Executor> executorProvider,
                             Provider<Guard> clientProvider, Provider<Preferences> cacheProvider,
                             Provider<Preferences> dispatcherProvider,
                             Provider<Policy> policyProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.fileProvider = fileProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.policyProvider = policyProvider;
    }

    @Override
    public SaveUseCase get() {
        // Argument order mirrors newInstance and the SaveUseCase constructor; follow each
        // provider's type rather than its field name when rearranging.
        return newInstance(contextProvider.get(), databaseProvider.get(), fileProvider.get(), configProvider.get(), executorProvider.get(), clientProvider.get(), cacheProvider.get(), dispatcherProvider.get(), policyProvider.get());
    }

    public static RepositoryFactory create(Provider<Context> contextProvider,
                                           Provider<Registry> databaseProvider,
                                           Provider<StoreDatabase> fileProvider,
                                           Provider<Database> configProvider,
                                           Provider<Executor> executorProvider,
                                           Provider<Guard> clientProvider,
                                           Provider<Preferences> cacheProvider,
                                           Provider<Preferences> dispatcherProvider,
                                           Provider<Policy> policyProvider) {
        return new RepositoryFactory(contextProvider, databaseProvider, fileProvider, configProvider, executorProvider, clientProvider, cacheProvider, dispatcherProvider, policyProvider);
    }

    public static SaveUseCase newInstance(Context context, Registry database,
                                          StoreDatabase file, Database config, Executor executor,
                                          Guard client, Preferences cache,
                                          Preferences dispatcher, Policy policy) {
        // A constructor call cannot return null, so unlike the module-backed factories no
        // checkNotNull is applied.
        return new SaveUseCase(context, database, file, config, executor, client, cache, dispatcher, policy);
    }
}
