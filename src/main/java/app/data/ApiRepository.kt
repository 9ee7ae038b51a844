/*
 * Sends every backend call through one private post. It serializes the body map with Gson and
 * posts it on the IO dispatcher to the domain that is active at that moment. It parses the answer
 * into an ApiResponse of the requested data class. Only bindAfId adds a bearer token. Callers get
 * either a response with its data set or an IOException.
 */
package app.data

import app.challenge.ChallengeManager
import app.domain.DomainManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.openvision.come.model.ApiResponse
import com.openvision.come.model.ChannelConfirmRes
import com.openvision.come.model.GuestLoginResponse
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's backend on the active domain: each call posts a JSON body to `https://<activeDomain>/api/...`
 * and reads `{"data": ...}`. A non-2xx answer or one without data throws.
 */
object ApiRepository {

    private val client = OkHttpClient()
    private val gson = Gson()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * challengeKey is null until ChallengeManager.generateIfNeeded has run; challenge is whatever
     * the page sent.
     */
    suspend fun guestLogin(id: String, challenge: String?): ApiResponse<GuestLoginResponse> = post(
        "/api/guest/login",
        mapOf("guestId" to id, "challenge" to challenge, "challengeKey" to ChallengeManager.key),
        GuestLoginResponse::class.java,
    )

    suspend fun bindFcmToken(token: String) {
        post("/api/push/bind", mapOf("fcmToken" to token), Any::class.java)
    }

    suspend fun bindAfId(token: String, afId: String) {
        post("/api/af/bind", mapOf("afId" to afId), Any::class.java, token)
    }

    suspend fun reportChannel(fbKey: String): ApiResponse<ChannelConfirmRes> =
        post("/api/channel/report", mapOf("fb_key" to fbKey), ChannelConfirmRes::class.java)

    suspend fun reportChannelBackup(params: Map<String, String?>): ApiResponse<ChannelConfirmRes> =
        post("/api/channel/report-backup", params, ChannelConfirmRes::class.java)

    private suspend fun <T> post(
        path: String,
        body: Map<String, Any?>,
        dataType: Class<T>,
        accessToken: String? = null,
    ): ApiResponse<T> = withContext(Dispatchers.IO) {
        // The domain is read per request, so a domain switch takes effect on the next call.
        val request = Request.Builder()
            .url("https://${DomainManager.activeDomain}$path")
            .post(gson.toJson(body).toRequestBody(jsonType))
            .apply { if (accessToken != null) header("Authorization", "Bearer $accessToken") }
            .build()
        // use closes the response on every path, including both throws below.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$path answered HTTP ${response.code}")
            // A parameterized type is needed because ApiResponse is generic: with
            // GuestLoginResponse as dataType it reads ApiResponse<GuestLoginResponse>.
            val type = TypeToken.getParameterized(ApiResponse::class.java, dataType).type
            val parsed: ApiResponse<T>? = gson.fromJson(response.body!!.string(), type)
            // An empty body parses to null and also throws here.
            if (parsed?.data == null) throw IOException("$path answered no data")
            parsed
        }
    }
}
