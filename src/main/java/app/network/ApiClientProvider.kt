package app.network

import com.galvara.app.data.ServerApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one ServerApi client: Retrofit with Gson. Its base URL is the system property
 * galvara.api.base_url when set (a run or a test points it at loopback), else the panel's
 * https://player.example/api/. The client is rebuilt when the setting changes.
 */
object ApiClientProvider {
    const val BASE_URL_PROPERTY = "galvara.api.base_url"
    const val DEFAULT_BASE_URL = "https://player.example/api/"

    @Volatile
    private var client: Pair<String, ServerApi>? = null

    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

    fun get(): ServerApi {
        val baseUrl = baseUrl()
        client?.let { if (it.first == baseUrl) return it.second }
        val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ServerApi::class.java)
        client = baseUrl to api
        return api
    }
}
