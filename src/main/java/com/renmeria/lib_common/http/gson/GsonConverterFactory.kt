package com.renmeria.lib_common.http.gson

import com.en.httputil.ApiFaileException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Request bodies are written as JSON; responses are parsed to the declared type whatever their
 * code, since RxHttpObserver reads code and msg itself. An envelope whose data does not fit the type
 * (a refusal carrying "data":"", say) becomes an ApiFaileException with the server's message.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        Converter<ResponseBody, Any> { body ->
            val json = body.use { it.string() }
            try {
                gson.fromJson<Any>(json, type)
            } catch (e: JsonParseException) {
                val envelope = try {
                    JsonParser.parseString(json) as? JsonObject
                } catch (ignored: JsonParseException) {
                    null
                } ?: throw e
                val code = envelope.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
                val msg = envelope.get("msg")?.takeIf { it.isJsonPrimitive }?.asString
                throw ApiFaileException(code, msg ?: e.message ?: "数据解析失败")
            }
        }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> =
        Converter<Any, RequestBody> { value -> RequestBody.create(JSON, gson.toJson(value, type)) }

    companion object {
        private val JSON = MediaType.parse("application/json; charset=UTF-8")

        fun create(): GsonConverterFactory = GsonConverterFactory(Gson())
    }
}
