package com.renmeria.lib_common.http.entity

/**
 * The server's envelope: code 200 is success, msg its message, data the payload. Covariant, so an
 * observer of BaseResponseEntity<T?> can subscribe to BaseResponseEntity<T>.
 */
data class BaseResponseEntity<out T>(val code: Int?, val msg: String?, val data: T?)
