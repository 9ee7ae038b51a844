/*
 * Gives the lasting guest id that guest login sends. The first read writes a random UUID to the
 * store, and later reads return that same id.
 */
package app.config

import app.storage.store
import java.util.UUID

object AppConfig {

    /** This install's guest id: made on first use and kept in the store. */
    val guestLoginId: String
        get() = store.prefs.getString("guest_login_id", null)
            ?: UUID.randomUUID().toString().also { store["guest_login_id"] = it }
}
