/*
 * Builds a ResultSink from an Executor, StoreDatabase, Database and Guard. get() resolves the four
 * providers on each call and passes them to newInstance, which calls the ResultSink constructor,
 * so every get() returns a new instance. create and the constructor just keep the providers.
 */
package work;

import dagger.internal.Factory;
import javax.inject.Provider;
import store.StoreDatabase;
import sync.Guard;

import java.util.concurrent.Executor;

public final class WorkerFactory implements Factory<ResultSink> {
    private final Provider<Executor> executorProvider;

    private final Provider<StoreDatabase> configProvider;

    private final Provider<Database> clientProvider;

    private final Provider<Guard> policyProvider;

    public WorkerFactory(Provider<Executor> executorProvider,
                         Provider<StoreDatabase> configProvider, Provider<Database> clientProvider,
                         Provider<Guard> policyProvider) {
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.policyProvider = policyProvider;
    }

    @Override
    public ResultSink get() {
        return newInstance(executorProvider.get(), configProvider.get(), clientProvider.get(), policyProvider.get());
    }

    public static WorkerFactory create(Provider<Executor> executorProvider,
                                       Provider<StoreDatabase> configProvider,
                                       Provider<Database> clientProvider,
                                       Provider<Guard> policyProvider) {
        return new WorkerFactory(executorProvider, configProvider, clientProvider, policyProvider);
    }

    public static ResultSink newInstance(Executor executor, StoreDatabase config,
                                         Database client, Guard policy) {
        // No null check is applied, since a constructor result is never null; parameter order has
        // to match ResultSink's constructor, whose parameter types here are all distinct.
        return new ResultSink(executor, config, client, policy);
    }
}
