/*
 * Declares the Retrofit endpoints for shared app features: a version check, login, single and
 * multi-file upload, agreement text and click counting. Every reply is wrapped in
 * BaseResponseEntity. Login returns a Call that the caller must execute or enqueue itself, while
 * the other endpoints return RxJava Observables that run only when subscribed.
 */
package com.renmeria.lib_common

import com.renmeria.lib_common.bean.APPInfoBean
import com.renmeria.lib_common.bean.AgreementEntity
import com.renmeria.lib_common.bean.FileBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface CommonApiService {

    @GET("common/newApk")
    fun getAppInfo(@Query("versionCode") versionCode: Int): Observable<BaseResponseEntity<APPInfoBean>>

    @POST("user/login")
    fun login(@Body body: RequestBody): Call<BaseResponseEntity<String>>

    /**
     * Each element of the list goes out as its own multipart part, and the server's reply is read
     * as a list of strings.
     */
    @Multipart
    @POST("common/uploads")
    fun fileListUpload(
        @Part files:List<MultipartBody.Part>
    ): Observable<BaseResponseEntity<List<String>>>

    @Multipart
    @POST("common/upload")
    fun fileUpload(@Part file: MultipartBody.Part): Observable<BaseResponseEntity<FileBean>>

    @GET("common/agreement")
    fun getAgreement(@Query("client_types") client_types: String ,@Query("key") key:String): Observable<BaseResponseEntity<AgreementEntity>>

    /**
     * Both path values are put into the URL, so type 2 and id 15 request common/clickCount/2/15.
     */
    @GET("common/clickCount/{type}/{id}")
    fun clickCountAdd(@Path("type") type: Int, @Path("id") id:Int): Observable<BaseResponseEntity<Any>>
}
