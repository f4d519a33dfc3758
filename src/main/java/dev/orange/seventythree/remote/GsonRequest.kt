/*
 * Volley calls parseNetworkResponse on its worker thread to turn the raw body into T. It then
 * calls deliverResponse with the parsed value. Any other failure goes to the error listener given
 * to the constructor.
 */
package dev.orange.seventythree.remote

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.nio.charset.Charset

/**
 * A GET request whose JSON body Gson reads into [type]; a body it can't read is an error.
 */
class GsonRequest<T>(
    url: String,
    private val type: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(Method.GET, url, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
        return try {
            // Decodes the body with the charset from the Content-Type header, and falls back to
            // UTF-8 when the header names none.
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
            Response.success(Gson().fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JsonSyntaxException) {
            // Only malformed JSON becomes a ParseError here. Other exceptions are not caught in
            // this method.
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }
}
