package com.dalvorix.sdk.helper

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** One comic of the home list: its name, also the search keyword, and its cover's URL. */
data class ComicDataItem(val name: String, val cover: String)

/** The comic list server. */
interface ApiServer {
    @GET("comic/list")
    fun comicList(@Query("channel") channel: String, @Query("appId") appId: String?): Call<List<ComicDataItem>>
}

object RetrofitClient {
    /** Preferences "settings", key "comicApiBaseUrl": where the comic list server is; a run points it here. */
    const val BASE_URL_KEY = "comicApiBaseUrl"

    fun <T> create2(service: Class<T>): T {
        val context = Utils.getApp()
        val baseUrl = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getString(BASE_URL_KEY, context.getString(R.string.comic_api_base_url))!!
        return Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(service)
    }
}

object RequestHelper {
    /** Fetches the comic home list and hands it (empty on failure) to callback, off the main thread. */
    fun updateComicData2(api: ApiServer, channel: String, appId: String?, callback: (List<ComicDataItem>?) -> Unit) {
        api.comicList(channel, appId).enqueue(object : Callback<List<ComicDataItem>> {
            override fun onResponse(call: Call<List<ComicDataItem>>, response: Response<List<ComicDataItem>>) {
                callback(response.body() ?: emptyList())
            }

            override fun onFailure(call: Call<List<ComicDataItem>>, t: Throwable) {
                callback(emptyList())
            }
        })
    }
}
