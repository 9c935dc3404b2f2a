/*
 * A single shared HttpManager lazily builds and caches one OkHttpClient and one Retrofit, then
 * creates API interfaces from the cached Retrofit. mApiConfigProvider must be set before the first
 * getMRetrofit or createApi call, because it supplies the base URL and the HTTP logging switch.
 * The setters let callers inject their own client or Retrofit instead. Both objects are cached
 * once built, so later changes to TIME_OUT_SECONDS or the provider reach only instances built
 * after the cached one is replaced through a setter.
 */
package unnamed

import com.renmeria.lib_common.http.config.ApiConfigProvider
import com.renmeria.lib_common.http.gson.GsonConverterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.socks.library.KLog
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Desc:Http通讯
 * 如果需要自定义Retrofit，则需要自己手动设置进去。
 */


open class HttpManager private constructor(){
  private var mOkHttpClient: OkHttpClient? = null

  private var mRetrofit: Retrofit? = null

  /**
   * Read only when the client is first built, and applied to the read, write and connect timeouts
   * alike.
   */
  var TIME_OUT_SECONDS:Long=60

  var mApiConfigProvider: ApiConfigProvider? = null


  companion object {

    /**
     * The synchronized lazy delegate builds exactly one instance even when first accessed from
     * several threads.
     */
    val instance: HttpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ HttpManager() }

  }

  open fun setMRetrofit(mRetrofit: Retrofit?){
   this.mRetrofit = mRetrofit
  }

  open fun getMRetrofit(): Retrofit?{

    // This check runs before the cache lookup, so even an injected Retrofit still requires the
    // provider to be set.
    if (mApiConfigProvider==null){
        throw NullPointerException("ApiConfigProvider没有被设置")
    }

      if (mRetrofit == null)
        mRetrofit = Retrofit.Builder()
          .baseUrl(mApiConfigProvider!!.getApiBaseUrl())
          .client(getMOkHttpClient()!!)
          .addConverterFactory(GsonConverterFactory.create())
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    return mRetrofit
  }

  fun setMOkHttpClient(mOkHttpClient: OkHttpClient?){
    this.mOkHttpClient = mOkHttpClient
  }

  fun getMOkHttpClient(): OkHttpClient? {
      if (mOkHttpClient == null) {
        val builder = OkHttpClient.Builder()
          .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
          .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
          .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
        //如果日志开关开启 addInterceptor
        if (mApiConfigProvider!!.isLogHttp()){
          val httpLoggingInterceptor = HttpLoggingInterceptor {
            // At BODY level every log line passes through here. Empty lines are skipped so
            // substring cannot fail, and lines starting with "{" are printed as JSON.
            if (it.isNullOrEmpty()) return@HttpLoggingInterceptor
            val firstChar = it.substring(0, 1)
            //如果是{，那么是json
            if ("{" == firstChar) {
              KLog.json("TAG", it)
            } else
              KLog.d("TAG", it)

          }
          httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
          builder.addInterceptor(httpLoggingInterceptor)
        }

        mOkHttpClient =builder.build()
      }
    return mOkHttpClient
  }

  /**
   * This builds Retrofit on first use and asserts a non-null API proxy.
   */
  open fun <T> createApi(service: Class<T>): T = getMRetrofit()?.create(service)!!


}
