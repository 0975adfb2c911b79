/*
 * Supplies a Presenter built from five providers, reading each one only when get is called. get
 * casts the values to the types provideUseCase expects and passes them on in constructor order, so
 * the providers must be handed to create in that same order. A provider of the wrong type fails
 * with a ClassCastException at get, not when the factory is created.
 */
package di.component;

import app.provider.ResistorRepository;
import work.ResultSink;
import work.SaveUseCase;
import app.module.Preferences;
import lib.inject.Supplier;
import lib.provider.Provider;

public final class UseCaseFactory implements Supplier {
  private final Provider firstProvider;

  private final Provider secondProvider;

  private final Provider thirdProvider;

  private final Provider repoProvider;

  private final Provider sourceProvider;

  public UseCaseFactory(Provider firstProvider, Provider secondProvider,
      Provider thirdProvider, Provider repoProvider, Provider sourceProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.repoProvider = repoProvider;
    this.sourceProvider = sourceProvider;
  }

  public static UseCaseFactory create(Provider firstProvider, Provider secondProvider,
      Provider thirdProvider, Provider repoProvider, Provider sourceProvider) {
    return new UseCaseFactory(firstProvider, secondProvider, thirdProvider, repoProvider, sourceProvider);
  }

  /**
   * Static, so a Presenter can be built from ready values without creating the factory or any
   * providers.
   */
  public static Presenter provideUseCase(Preferences dispatcher, Preferences clock,
      ResistorRepository repo, SaveUseCase context, ResultSink source) {
    return new Presenter(dispatcher, clock, repo, context, source);
  }

  @Override
  public Presenter get() {
    // Each call pulls fresh values from all five providers and builds a new Presenter.
    return provideUseCase((Preferences) firstProvider.get(), (Preferences) secondProvider.get(), (ResistorRepository) thirdProvider.get(), (SaveUseCase) repoProvider.get(), (ResultSink) sourceProvider.get());
  }
}
