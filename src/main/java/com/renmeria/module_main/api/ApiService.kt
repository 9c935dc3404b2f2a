/*
 * Declares the Retrofit endpoints this module calls, each returning an RxJava Observable of a
 * BaseResponseEntity that wraps the typed payload. Retrofit builds the implementation from the
 * annotations: relative paths resolve against the Retrofit instance's base URL, @Path values fill
 * URL segments, @Query values become query parameters, and @Body RequestBody objects are sent
 * unchanged. No request is made until a caller subscribes, and each new subscription issues its
 * own HTTP call. Paged routes name their page index either pageNum or pageNumber, so keep each
 * route's name as written.
 */
package com.renmeria.module_main.api

import com.renmeria.lib_common.bean.APPInfoBean
import com.renmeria.lib_common.bean.AgreementEntity
import com.renmeria.lib_common.bean.DgutUserInfoBean
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.activity.pay.bean.DgutCardRecordBean
import com.renmeria.module_main.activity.pay.bean.DgutPayTopBean
import com.renmeria.module_main.activity.pay.bean.DgutTopResultBean
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.bean.BannerBean
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.DgutPayResultBean
import com.renmeria.module_main.bean.LskbBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.bean.ScheduleBean
import com.renmeria.module_main.bean.ScheduleGroupUserBean
import com.renmeria.module_main.bean.ScheduleUserBean
import com.renmeria.module_main.bean.SchoolDateBean
import com.renmeria.module_main.bean.StudentScoreBean
import com.renmeria.module_main.bean.TaskListBean
import com.renmeria.module_main.bean.TeacherCheckBean
import com.renmeria.module_main.bean.WeatherBean
import com.renmeria.module_main.bean.XskbBean
import com.renmeria.module_main.bean.YwtbApplyBean
import com.renmeria.module_main.bean.YwtbTaskBean

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin default values fill in any argument a caller omits before Retrofit sees the call, so a
 * non-null default is always sent as a query parameter. Only the nullable parameters that default
 * to null are left out of the URL.
 */
public interface ApiService {
    /**
     * The key fills the {key} segment and is URL-encoded by Retrofit, so getConfigValue("a b")
     * requests common/config/a%20b.
     */
    @GET("common/config/{key}")
    fun getConfigValue(@Path("key") key: String): Observable<BaseResponseEntity<String>>

    /**
     * The caller builds the whole body, including its media type; this interface adds no headers
     * or encoding to it.
     */
    @POST("user/login")
    fun login(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<String>>

    @GET("user/info")
    fun getUserInfo(): Observable<BaseResponseEntity<UserInfoBean>>

    @POST("user/getFace")
    fun getFaceUserInfo(): Observable<BaseResponseEntity<UserInfoBean>>

    @GET("user/weatherInfo")
    fun getWeather(): Observable<BaseResponseEntity<WeatherBean>>

    @POST("user/getDgutUserInfo")
    fun getDgutUserInfo(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<DgutUserInfoBean>>


    @GET("main/main")
    fun getMainData(): Observable<BaseResponseEntity<MainBean>>


    /**
     * The type goes into the path here. For example, type 3 and pageNum 2 request
     * main/appList/3?pageNum=2&pageSize=50, and the result is wrapped in PageBaseBean.
     */
    @GET("main/appList/{type}")
    fun getAppListPage(
        @Path("type") type: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 50
    ): Observable<BaseResponseEntity<PageBaseBean<MainBean.MainAppDTO>>>

    @GET("main/news")
    fun getNewsList(
        @Query("noticeType") noticeType: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 14
    ): Observable<BaseResponseEntity<PageBaseBean<MainBean.NoticeDTO>>>

    @GET("main/banner")
    fun getBannerList(
        @Query("clientTypes") clientTypes: Int = 1
    ): Observable<BaseResponseEntity<ArrayList<BannerBean>>>

    /**
     * Same route prefix as getAppListPage, but type is a nullable query parameter. Calling it with
     * no arguments omits type and requests main/appList?pageNum=1&pageSize=50; the payload is a
     * bare list rather than a PageBaseBean.
     */
    @GET("main/appList")
    fun getAppList(
        @Query("type") type: Int? = null,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 50
    ): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>

    @GET("main/appSearch")
    fun appSearch(
        @Query("name") name: String
    ): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>

    @GET("main/myCollect")
    fun getAppCollectList(
    ): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>

    @GET("main/getAllApp")
    fun getAllAppList(
    ): Observable<BaseResponseEntity<ArrayList<AllAppBean>>>

    /**
     * The payload is typed Any, so no bean mapping is applied to it.
     */
    @POST("main/collectAdd")
    fun collectAdd(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<Any>>

    /**
     * Both identifiers are path segments, so type 2 and tagId 15 send DELETE main/collectDel/2/15.
     */
    @DELETE("main/collectDel/{type}/{tagId}")
    fun collectDel(
        @Path("type") type: Int,
        @Path("tagId") tagId: Int
    ): Observable<BaseResponseEntity<Any>>

    @GET("main/isCollect/{id}")
    fun getCollectState(
        @Path("id") id: Int
    ): Observable<BaseResponseEntity<Boolean>>

    @GET("common/getFestivalType")
    fun getFestivalType(
    ): Observable<BaseResponseEntity<String>>

    /**
     * The token travels as a query parameter, so it is part of the request URL; the same holds for
     * every wallet and pay-code call below.
     */
    @GET("wallet/getPayCode/top")
    fun walletTop(
        @Query("token") token: String,
        @Query("price") price: Int
    ): Observable<BaseResponseEntity<DgutPayTopBean>>

    /**
     * The orderId is passed through unchanged as a query string.
     */
    @GET("wallet/getTopResult")
    fun walletTopResult(
        @Query("token") token: String,
        @Query("orderId") orderId: String
    ): Observable<BaseResponseEntity<DgutTopResultBean>>

    /**
     * Uses pageNumber, not pageNum, and returns a plain List, so no paging totals come with the
     * records.
     */
    @GET("wallet/getRecordList")
    fun getRecordList(
        @Query("token") token: String,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseResponseEntity<List<DgutCardRecordBean>>>

    @GET("main/getPayCode")
    fun getPayCode(
        @Query("token") token: String
    ): Observable<BaseResponseEntity<DgutPayBean>>

    /**
     * Takes the same token as getPayCode plus a codeId string, both sent as query parameters.
     */
    @GET("main/getPayCode/result")
    fun getPayCodeResult(
        @Query("token") token: String,
        @Query("codeId") codeId: String
    ): Observable<BaseResponseEntity<DgutPayResultBean>>

    /**
     * type and title are non-null, so an empty title is still sent as "title=" rather than being
     * dropped.
     */
    @GET("user/taskList")
    fun myTaskList(
        @Query("type") type: String,
        @Query("title") title: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseResponseEntity<TaskListBean>>

    @GET("select/xskbxx")
    fun getStudentXskb(
    ): Observable<BaseResponseEntity<ArrayList<XskbBean>>>

    @GET("select/jzgkhxx")
    fun getTeacherCheckList(
        @Query("jzgkhrq") jzgkhrq: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseResponseEntity<PageBaseBean<TeacherCheckBean>>>

    @GET("select/jsskxx")
    fun getTeacherLskb(
    ): Observable<BaseResponseEntity<ArrayList<LskbBean>>>

    /**
     * All four parameters are required strings and are always appended as query parameters.
     */
    @GET("select/jsskxx/xsxx")
    fun getTeacherClassStudentList(
        @Query("kcbm") kcbm: String,
        @Query("kkbjbm") kkbjbm: String,
        @Query("xqj") xqj: String,
        @Query("jc") jc: String
    ): Observable<BaseResponseEntity<ArrayList<ScheduleUserBean>>>

    /**
     * xn and xq are both required and sent as given.
     */
    @GET("select/bzkscjxxList")
    fun getStudentScoreList(
        @Query("xn") xn: String,
        @Query("xq") xq: String
    ): Observable<BaseResponseEntity<ArrayList<StudentScoreBean>>>

    @GET("select/xlxqxx")
    fun getSchoolDate(
    ): Observable<BaseResponseEntity<SchoolDateBean>>


    @GET("user/updateApkList")
    fun getUpdateApkList(
    ): Observable<BaseResponseEntity<ArrayList<APPInfoBean>>>

    /**
     * A null deptId drops that parameter while nickName is always sent; for example, (null, "")
     * yields schedule/selectUser?nickName=.
     */
    @GET("schedule/selectUser")
    fun getScheduleUser(
        @Query("deptId") deptId: Int?,
        @Query("nickName") nickName: String
    ): Observable<BaseResponseEntity<ArrayList<ScheduleGroupUserBean>>>

    /**
     * The Kotlin parameter is named date but goes out as the query parameter selectDate.
     */
    @GET("schedule/my")
    fun mySchedule(
        @Query("selectDate") date: String
    ): Observable<BaseResponseEntity<ArrayList<ScheduleBean>>>

    @POST("schedule/add")
    fun addSchedule(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<Any>>

    /**
     * Uses PUT with a caller-built body; like addSchedule, its payload is typed Any.
     */
    @PUT("schedule/edit")
    fun editSchedule(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<Any>>

    @GET("user/agreementList")
    fun getAgreementList(
        @Query("clientTypes") clientTypes: Int = 1
    ): Observable<BaseResponseEntity<ArrayList<AgreementEntity>>>

    @POST("lost/save")
    fun saveLost(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<Any>>


    /**
     * types is required, and content is sent only when it is non-null. For example, lostList(1, 0)
     * requests lost/list?pageNum=1&types=0&pageSize=20.
     */
    @GET("lost/list")
    fun lostList(
        @Query("pageNum") pageNum: Int,
        @Query("types") types: Int,
        @Query("content") content: String? = null,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseResponseEntity<PageBaseBean<LostBean>>>

    @GET("lost/myList")
    fun myLostList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<BaseResponseEntity<PageBaseBean<LostBean>>>

    /**
     * The id fills the path, so id 9 sends DELETE lost/del/9.
     */
    @DELETE("lost/del/{id}")
    fun delLost(
        @Path("id") id: Int
    ): Observable<BaseResponseEntity<Any>>

    @POST("user/submitOpinion")
    fun submitOpinion(
        @Body body: RequestBody
    ): Observable<BaseResponseEntity<Any>>


    /**
     * With only pageNumber given, for example taskWaitList(3), the query is
     * pageNumber=3&pageSize=20&type=1&isExpire=0. The subject parameter appears only when it is
     * non-null.
     */
    @GET("user/waitTaskList/ywtb")
    fun taskWaitList(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("type") type: Int = 1,
        @Query("subject") subject: String? = null,
        @Query("isExpire") isExpire: Int = 0,
    ): Observable<BaseResponseEntity<List<YwtbTaskBean>>>

    /**
     * Uses the same pageNumber naming as taskWaitList; subject is omitted when it is null.
     */
    @GET("user/taskApplyList/ywtb")
    fun taskApplyList(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int = 20,
        @Query("subject") subject: String? = null,
    ): Observable<BaseResponseEntity<List<YwtbApplyBean>>>

    @GET("select/thjyList")
    fun getTsjyxx(
    ): Observable<BaseResponseEntity<ArrayList<MainBean.BookData>>>
}
