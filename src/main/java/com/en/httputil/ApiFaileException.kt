/*
 * An IOException whose message is also wrapped as its cause.
 */
package com.en.httputil

import java.io.IOException

class ApiFaileException(code: Int, message: String):IOException(message,Throwable(message))
