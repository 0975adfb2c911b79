/*
 * Builds a work.Resource from a Preferences value: get() pulls the Preferences from its provider
 * only when called, and provideResource hands it to ResourceModule.createResource and passes the
 * result through checkNotNull, whose message treats null as a broken @Provides contract.
 */
package app.provider;

import dagger.internal.Factory;
import lib.inject.Preconditions;
import javax.inject.Provider;
import prefs.Preferences;
import work.Resource;

public final class ResourceFactory implements Factory<Resource> {
    private final Provider<Preferences> inputProvider;

    public ResourceFactory(Provider<Preferences> inputProvider) {
        this.inputProvider = inputProvider;
    }

    @Override
    public Resource get() {
        return provideResource(inputProvider.get());
    }

    public static ResourceFactory create(Provider<Preferences> inputProvider) {
        return new ResourceFactory(inputProvider);
    }

    public static Resource provideResource(Preferences input) {
        return Preconditions.checkNotNull(ResourceModule.createResource(input), "Cannot return null from a non-@Nullable @Provides method");
    }
}
