/*
 * Builds an object graph from one Context and hands out its store and its presenter. The Builder
 * takes the Context, and build passes it to the private constructor, which calls initialize.
 * initialize creates each provider from ones set earlier in the same method, so the assignment
 * order matters: moving a line above one of its inputs would pass null. Some factories are wrapped
 * in LazyProvider.of, and getStore and getPresenter cast the result of get() to the type they
 * return.
 */
package di.component;

import android.content.Context;

import app.factory.ContextFactoryPair;
import app.factory.ContextFactoryTriple;
import app.provider.ResourceFactory;
import app.provider.ServiceFactory;
import app.provider.DatabaseFactory;
import work.RepositoryFactory;
import work.WorkerFactory;
import store.DataModule;
import store.DataSourceSet;
import store.FileReader;
import store.FileWriter;
import store.StoreDatabase;
import store.StringFactory;
import store.ClockSource;
import app.module.ClockProvider;
import app.module.DispatcherProvider;
import lib.inject.LazyProvider;
import lib.inject.InstanceFactory;
import lib.inject.Preconditions;
import lib.provider.Provider;

final class AppComponent extends Component {
  private Provider contextProvider;

  private Provider repositoryProvider;

  private Provider dataSourceProvider;

  private Provider fileProvider;

  private Provider storageProvider;

  private Provider clockProvider;

  private Provider calcProvider;

  private Provider ratioProvider;

  private Provider formatterProvider;

  private Provider exportProvider;

  private Provider presenterProvider;

  private Provider settingsProvider;

  private Provider configProvider;

  private AppComponent(Context context) {
    initialize(context);

  }

  public static ComponentBuilder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Context context) {
    // settingsProvider, contextProvider and configProvider come first because most later factories
    // take one or more of them.
    this.settingsProvider = LazyProvider.of(SettingsFactory.create());
    this.contextProvider = InstanceFactory.create(context);
    this.configProvider = ContextFactoryTriple.create(contextProvider, DispatcherProvider.create(), ClockProvider.create());
    this.repositoryProvider = LazyProvider.of(ContextFactoryPair.create(contextProvider, configProvider));
    this.dataSourceProvider = DataModule.create(contextProvider, FileReader.create(), FileWriter.create());
    this.fileProvider = LazyProvider.of(StringFactory.create(contextProvider));
    // storageProvider needs both dataSourceProvider and fileProvider, so those two must be
    // assigned above it.
    this.storageProvider = LazyProvider.of(DataSourceSet.create(DispatcherProvider.create(), ClockProvider.create(), ClockSource.create(), dataSourceProvider, fileProvider));
    // Despite its name, this field holds the ResourceFactory built on a dispatcher, and it feeds
    // calcProvider below.
    this.clockProvider = ResourceFactory.create(DispatcherProvider.create());
    this.calcProvider = DatabaseFactory.create(contextProvider, storageProvider, clockProvider, ClockProvider.create());
    // storageProvider is passed twice, filling two separate parameters of the same factory.
    this.ratioProvider = ServiceFactory.create(settingsProvider, repositoryProvider, calcProvider, storageProvider, storageProvider);
    this.formatterProvider = RepositoryFactory.create(contextProvider, repositoryProvider, storageProvider, calcProvider, settingsProvider, storageProvider, DispatcherProvider.create(), ClockProvider.create(), storageProvider);
    this.exportProvider = WorkerFactory.create(settingsProvider, storageProvider, calcProvider, storageProvider);
    // presenterProvider is built last because it takes ratioProvider, formatterProvider and
    // exportProvider.
    this.presenterProvider = LazyProvider.of(UseCaseFactory.create(DispatcherProvider.create(), ClockProvider.create(), ratioProvider, formatterProvider, exportProvider));
  }

  @Override
  StoreDatabase getStore() {
    return (StoreDatabase) storageProvider.get();
  }

  @Override
  Presenter getPresenter() {
    return (Presenter) presenterProvider.get();
  }

  private static final class Builder implements ComponentBuilder {
    private Context context;

    private Builder() {
    }

    @Override
    public Builder setContext(Context context) {
      // The null check runs here, so a null Context fails at setContext, not later in build.
      this.context = (Context) Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Component build() {
      // build checks the stored context with checkBuilderRequirement before the component, and
      // with it initialize, is created.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new AppComponent(context);
    }
  }
}
