/*
 * Saves the FCM token to the store and reads the access token, preferring the in-memory copy over
 * the secure store.
 */
package app.data

import app.storage.secureStore
import app.storage.store

object TokenStore {

    fun storeFcmToken(token: String) {
        store["fcm_token"] = token
    }

    /** The access token the backend binds ids to, or "" before the first login. */
    fun fetchToken(): String =
        SessionState.cachedAccessToken ?: secureStore.getString("fresh_token", null) ?: ""
}
