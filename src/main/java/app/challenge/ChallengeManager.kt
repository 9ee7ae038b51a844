/*
 * Fills key from the "challenge" prefs on the first generateIfNeeded call of the process; key
 * stays null until then.
 */
package app.challenge

import android.content.Context
import java.util.UUID

/**
 * This install's challenge key, made once and kept in the app's prefs. Guest login sends it, so the backend
 * can tie a solved human-verification challenge to the install that solved it.
 */
object ChallengeManager {

    @Volatile
    var key: String? = null
        private set

    fun generateIfNeeded(context: Context) {
        if (key != null) return
        val prefs = context.getSharedPreferences("challenge", Context.MODE_PRIVATE)
        // A saved key is reused. Only when none is saved is a random UUID made, and it is written
        // with apply, asynchronously.
        key = prefs.getString("challenge_key", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("challenge_key", it).apply() }
    }
}
