/*
 * Retrofit endpoints that post a caller-built RequestBody to user/tokenOut and main/collectAdd,
 * each returning an Observable of BaseResponseEntity that runs only when subscribed.
 */
package com.renmeria.lib_common.http.api

import com.renmeria.lib_common.bean.DgutUserInfoBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("user/tokenOut")
    fun tokenOut(@Body body: RequestBody): Observable<BaseResponseEntity<DgutUserInfoBean>>;

    @POST("main/collectAdd")
    fun collectAdd(@Body body: RequestBody): Observable<BaseResponseEntity<Any>>;

}
