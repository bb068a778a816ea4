/*
 * Lazily creates one repository per class, keyed by that class, and keeps it until
 * retireUserDependent drops it. It also hands out app-wide view models from a single store.
 * Repositories are built by reflection through a constructor that takes the application, and they
 * are initialized before being cached.
 */
package com.fenvetro.dxmarket.client.data;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.fenvetro.dxmarket.client.DXMarketApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RepositoryCache {
    private final DXMarketApplication app;
    private final HashMap<Class<?>, Repository> repositories;
    /**
     * View models kept for the whole app, one per class, outliving every screen.
     */
    private final ViewModelStore viewModels = new ViewModelStore();

    public final <T extends Repository> T get(Class<T> klass) {
        return getRepository(klass);
    }

    public final <T extends Repository> T getRepository(Class<T> klass) {
        try {
            Intrinsics.checkNotNullParameter(klass, "klass");
            // The first request builds the instance: get(NewsRepository.class) calls new
            // NewsRepository(app) and then init, and later calls return that same object. If the
            // constructor or init throws, nothing is stored and the next call tries again. A class
            // without a constructor taking DXMarketApplication fails with NoSuchMethodException.
            if (!repositories.containsKey(klass)) {
                Repository newInstance = (Repository) klass.getDeclaredConstructor(DXMarketApplication.class).newInstance(app);
                newInstance.init();
                repositories.put(klass, newInstance);
            }
            Object cast = klass.cast(repositories.get(klass));
            if (cast == null) {
                Intrinsics.throwNpe();
            }
            return (T) cast;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final <T extends ViewModel> T getViewModel(Class<T> klass) {
        // Each call makes a new provider, but all of them wrap the shared store, so each class
        // still maps to one instance across calls.
        return new ViewModelProvider(viewModels, new ViewModelProvider.AndroidViewModelFactory(app)).get(klass);
    }

    public final void retireUserDependent() {
        // Every cached repository is retired, but only user-dependent ones are removed. The others
        // stay cached and are returned as they are on later gets.
        Iterator iterator = repositories.entrySet().iterator();
        while (iterator.hasNext()) {
            Repository repository = (Repository) ((Map.Entry) iterator.next()).getValue();
            repository.retire();
            if (repository.isUserDependent()) {
                iterator.remove();
            }
        }
    }

    public RepositoryCache(DXMarketApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.app = app;
        repositories = new HashMap<>();
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
