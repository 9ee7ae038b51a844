/*
 * Covers three small web helpers: a reload bus that hands posted requests to collectors with ids
 * rising by one, a link opener that starts a view intent and absorbs a missing handler, and fixed
 * build settings such as the base URL, the HTTP protocols and two type tokens.
 */
package app.web

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.ParameterizedType

@RunWith(RobolectricTestRunner::class)
class WebPartsTest {

    @Test
    fun reloadBusPostReachesCollectorWithGrowingIds() = runBlocking {
        ReloadBus.post("first")
        val first = ReloadBus.requests.filterNotNull().first() as ReloadRequest
        ReloadBus.post("second")
        // Filters by reason, so a collector still seeing the first request skips it.
        val second = ReloadBus.requests.filterNotNull().first { (it as ReloadRequest).reason == "second" } as ReloadRequest
        assertEquals("first", first.reason)
        assertEquals(first.id + 1, second.id)
        // The id takes part in equality, and toString uses the name WebReloadRequest.
        assertNotEquals(ReloadRequest("r", 1), ReloadRequest("r", 2))
        assertEquals(ReloadRequest("r", 1), ReloadRequest("r", 1))
        assertEquals("WebReloadRequest(id=1, reason=r)", ReloadRequest("r", 1).toString())
    }

    @Test
    fun openUrlStartsViewIntentAndSwallowsFailure() {
        val app = RuntimeEnvironment.getApplication()
        WebLinks.openUrl(app, "https://example.test/page")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.test/page", intent.dataString)

        // startActivity throws here; openUrl must catch it, and no activity start reaches the
        // application.
        val failing = object : android.content.ContextWrapper(app) {
            override fun startActivity(intent: Intent?) = throw android.content.ActivityNotFoundException()
        }
        WebLinks.openUrl(failing, "market://none")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun environmentAndClientSettings() {
        assertEquals("-test", WebLinks.envSuffix)
        assertEquals("funwin2-in-test-test", WebLinks.buildBaseUrl())
        // The shared client is limited to HTTP/1.1.
        assertEquals(listOf(Protocol.HTTP_1_1), HttpClients.client.protocols)
        assertEquals(Object::class.java, AnyTypeToken().type)
        // StringMapType yields a parameterized type whose raw type is Map, while AnyTypeToken
        // gives plain Object.
        val map = StringMapType().type as ParameterizedType
        assertEquals(Map::class.java, map.rawType)
    }
}
