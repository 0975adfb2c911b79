/*
 * Provides an application-level String for injection. get() asks the Context provider each time,
 * then provideAppString has StringModule.appString derive the value from that Context and passes
 * it through checkNotNull, whose message treats a null as a broken @Provides contract.
 */
package store;

import android.content.Context;

import dagger.internal.Factory;
import lib.inject.Preconditions;
import javax.inject.Provider;

public final class StringFactory implements Factory<String> {
    private final Provider<Context> contextProvider;

    public StringFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return provideAppString(contextProvider.get());
    }

    public static StringFactory create(Provider<Context> contextProvider) {
        return new StringFactory(contextProvider);
    }

    public static String provideAppString(Context context) {
        return Preconditions.checkNotNull(StringModule.appString(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
