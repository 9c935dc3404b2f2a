/*
 * A paged list response with page counters, optional score totals and a nullable item list.
 */
package com.en.httputil.entity

data class BaseRefreshData<T>(
    var total:String?,
    var per_page:Int,
    var current_page:Int,
    var last_page:String?,
    /*用于积分排名的数据实体*/
    var month_score:String?,
    var total_score:String?,
    var data:List<T>?
)
