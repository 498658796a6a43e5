package com.velsavio.oneringandroid.network

import com.velsavio.oneringandroid.logger.base.debug
import com.velsavio.oneringandroid.logger.base.error
import java.io.File
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Sends requests on a background coroutine and hands each outcome to the callback as an
 * HttpResponse; a failure comes back as a response that carries its exception.
 */
object HttpHandler {
    val jsonFormat = Json { ignoreUnknownKeys = true }

    enum class HttpRequestMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun sendRequest(request: HttpRequest, callback: (HttpResponse) -> Unit) {
        send(request, request.body?.toByteArray(), callback)
    }

    fun sendRequest(request: HttpRequest, file: File, callback: (HttpResponse) -> Unit) {
        scope.launch {
            val bytes = try {
                file.readBytes()
            } catch (exception: Exception) {
                this@HttpHandler.error(NetworkLogger, "HttpHandler - Unable to read ${file.path}: ${exception.message}")
                callback(HttpResponse(request, null, null, exception))
                return@launch
            }
            send(request, bytes, callback)
        }
    }

    private fun send(request: HttpRequest, payload: ByteArray?, callback: (HttpResponse) -> Unit) {
        scope.launch {
            val response = try {
                val url = request.URLWithQueryParams ?: throw IllegalArgumentException("No URL for the request")
                this@HttpHandler.debug(NetworkLogger, "HttpHandler - ${request.method} $url")
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = request.method.name
                    request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                    if (payload != null) {
                        connection.doOutput = true
                        connection.outputStream.use { it.write(payload) }
                    }
                    val code = connection.responseCode
                    val stream = if (code < 400) connection.inputStream else connection.errorStream
                    HttpResponse(request, stream?.bufferedReader()?.use { it.readText() }, code)
                } finally {
                    connection.disconnect()
                }
            } catch (exception: Exception) {
                this@HttpHandler.error(NetworkLogger, "HttpHandler - Request to ${request.URL} failed: ${exception.message}")
                HttpResponse(request, null, null, exception)
            }
            callback(response)
        }
    }
}
