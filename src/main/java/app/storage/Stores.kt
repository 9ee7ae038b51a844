/*
 * Key-value access to two private SharedPreferences files, app_store and secure_store, opened
 * through DomainManager.context at every property read. Each read of store wraps a new
 * KeyValueStore, but the platform returns the same SharedPreferences object for a file name within
 * one process.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.domain.DomainManager

/** The app's key-value store: its preferences, and `store[key] = value` to write a string. */
class KeyValueStore(val prefs: SharedPreferences) {
    /**
     * apply updates memory at once and writes to disk in the background; a null value removes the
     * key.
     */
    operator fun set(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}

/** Opened on the application context at each use. */
val store: KeyValueStore
    get() = KeyValueStore(DomainManager.context.getSharedPreferences("app_store", Context.MODE_PRIVATE))

/** A separate store for secrets (tokens). */
val secureStore: SharedPreferences
    get() = DomainManager.context.getSharedPreferences("secure_store", Context.MODE_PRIVATE)
