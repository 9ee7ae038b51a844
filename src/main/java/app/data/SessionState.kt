/*
 * Holds the login type and the cached token in volatile fields shared across threads.
 * saveAccessToken fills the cache first, so readers see the token before the asynchronous
 * secure-store write is done.
 */
package app.data

import app.storage.secureStore

/**
 * The login session. The access token is kept in the secure store under `fresh_token`; the cached values
 * are null until this process has a token or a logout flag in hand, and readers then fall back to the stores.
 */
object SessionState {

    @Volatile
    var loginType: LoginType = LoginType.Unknown

    @Volatile
    var cachedAccessToken: String? = null

    @Volatile
    var cachedLogout: Boolean? = null

    fun saveAccessToken(token: String) {
        cachedAccessToken = token
        secureStore.edit().putString("fresh_token", token).apply()
    }
}
