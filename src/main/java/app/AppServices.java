/*
 * Hands out the app store's SharedPreferences and one main-thread coroutine scope per owner
 * object. instance() wraps the store's prefs in a new AppServices on every call. scopeOf shares
 * one weakly keyed map across all callers.
 */
package app;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** The app's key-value store (app.storage.store) and the coroutine scope bound to an owner. */
public final class AppServices {

    /**
     * Keys are held weakly, so an entry goes away once its owner is no longer reachable. Lookups
     * use the owner's equals and hashCode.
     */
    private static final Map<Object, CoroutineScope> SCOPES = new WeakHashMap<>();

    public final SharedPreferences storage;

    private AppServices(SharedPreferences storage) {
        this.storage = storage;
    }

    /** The store is opened on the application context at each use. */
    public static AppServices instance() {
        return new AppServices(app.storage.StoresKt.getStore().getPrefs());
    }

    public SharedPreferences prefs() {
        return storage;
    }

    public String stringPref(String key, String defaultValue) {
        return storage.getString(key, defaultValue);
    }

    /** One scope per owner, like a ViewModel's: a supervisor job on the main thread. */
    public static synchronized CoroutineScope scopeOf(Object owner) {
        CoroutineScope scope = SCOPES.get(owner);
        if (scope == null) {
            // The method is synchronized, so two threads asking for one owner get the same scope.
            // The supervisor job keeps one failing child from cancelling the others. The immediate
            // main dispatcher runs a launch made on the main thread without posting it again.
            CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate());
            scope = CoroutineScopeKt.CoroutineScope(context);
            SCOPES.put(owner, scope);
        }
        return scope;
    }
}
