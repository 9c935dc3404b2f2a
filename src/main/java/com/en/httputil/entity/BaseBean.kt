/*
 * A generic response envelope; isSuccess requires status 1 and code 200 together.
 */
package com.en.httputil.entity

data class BaseBean<T>(
    var status:Int,
    var code:Int,
    var msg:String,
    var data:T
)

fun <T> BaseBean<T>.isSuccess():Boolean{
    return status==1 && code==HttpState.httpSuccessCode
}
