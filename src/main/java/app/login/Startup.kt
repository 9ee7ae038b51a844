/*
 * Each start-up step is awaited before the next begins, so guest login runs on the domain chosen
 * just before it. The binds and reports follow the login in order.
 */
package app.login

import android.app.Application
import android.util.Log
import app.domain.DomainManager
import app.storage.store
import com.openvision.come.model.GuestLoginResponse
import config.defaultBackupDomains

/**
 * Start-up: the domain list (the cached one, then the backups) and a healthy active domain, the guest
 * login, then the FCM token, the AppsFlyer id and the install channel.
 */
suspend fun initialize(app: Application, viewModel: MainViewModel) {
    DomainManager.context = app
    val cached = store.prefs.getStringSet("key_cached_backup_domains", null).orEmpty()
    // Cached domains come first, and duplicates keep their first place: cached {a, b} with backups
    // [b, c] gives [a, b, c].
    DomainManager.domains = (cached + defaultBackupDomains()).distinct()
    val domain = DomainManager.selectDomain(null)
    Log.i("MainViewModel", "startup domain: $domain")

    viewModel.autoLogin(false, null)

    val fcmToken = viewModel.fetchFcmTokenWithRetry(4)
    // An empty token skips the bind call; the later steps run either way.
    if (fcmToken.isNotEmpty()) viewModel.bindFcmToken(fcmToken)
    viewModel.bindAfId()
    viewModel.reportChannel()
    viewModel.reportChannelBackup()
}

/**
 * Keeps the guest login's uid and status in the store. With keepSession an uid saved before stays; the
 * status is always the latest.
 */
suspend fun persistGuestLogin(app: Application, resp: GuestLoginResponse, keepSession: Boolean) {
    // With keepSession true, a saved uid u1 and a response uid u2, u1 is kept. With keepSession
    // false, or no saved uid, u2 is written.
    if (!keepSession || store.prefs.getString("guest_uid", null).isNullOrEmpty()) store["guest_uid"] = resp.uid
    store["guest_login_status"] = resp.loginStatus.toString()
}
