/*
 * Shared constants for the HTTP success code and a loading-success flag.
 */
package com.en.httputil.entity

object HttpState {
    const val httpSuccessCode = 200
    const val loadingSuccess = 1
}
