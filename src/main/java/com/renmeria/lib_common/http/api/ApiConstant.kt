/*
 * Holds the network flags and base addresses; url picks TEST_URL when debug is true, otherwise the
 * "campus.host" system property, falling back to RELEASE_URL.
 */
package com.renmeria.lib_common.http.api

class ApiConstant {
    companion object {
        const val debug = false
        const val log = false

        /**
         * It is a getter, so the property is read again on each access.
         */
        val url: String get() {
            return if (debug) {
                TEST_URL
            } else {
                System.getProperty("campus.host", RELEASE_URL)
            }
        }

        const val RELEASE_URL = "https://app.campus.example/"//正式环境
        const val TEST_URL = "http://203.0.113.10:40034/"//测试地址
        const val CONTEXT_URL = "dev-api"//测试地址
    }
}
