/*
 * Exercises HttpHandler, HttpRequest and the NetworkLogger configuration against a local
 * HttpServer that echoes each request back as JSON, and LoggerProperties against an isolated class
 * loader. HttpHandler answers through a callback, so send completes a CompletableFuture from it
 * and blocks for at most ten seconds. HTTP errors, unreadable files and refused connections are
 * all expected to come back as HttpResponse values rather than as thrown exceptions.
 * NetworkLoggerConfig is global state, so stop puts it back to enabled at VERBOSE after every
 * test.
 */
package com.velsavio

import com.sun.net.httpserver.HttpServer
import com.velsavio.oneringandroid.logger.LogLevel
import com.velsavio.oneringandroid.logger.LoggerProperties
import com.velsavio.oneringandroid.logger.base.error
import com.velsavio.oneringandroid.logger.base.info
import com.velsavio.oneringandroid.logger.base.warn
import com.velsavio.oneringandroid.network.HttpHandler
import com.velsavio.oneringandroid.network.HttpRequest
import com.velsavio.oneringandroid.network.HttpResponse
import com.velsavio.oneringandroid.network.NetworkLogger
import com.velsavio.oneringandroid.network.NetworkLoggerConfig
import kotlinx.serialization.json.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLClassLoader
import java.nio.file.Files
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetworkAndLoggingTest {
    /** Answers each request with JSON describing it, or 404 under /missing. */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The echo embeds the raw request body as JSON and substitutes "" for an empty body so
        // that the document stays valid; a missing header appears as the text null inside quotes.
        createContext("/") { exchange ->
            val body = """{"method": "${exchange.requestMethod}", "uri": "${exchange.requestURI}",
                "authorization": "${exchange.requestHeaders.getFirst("Authorization")}",
                "contentType": "${exchange.requestHeaders.getFirst("Content-Type")}",
                "body": ${exchange.requestBody.readBytes().decodeToString().ifEmpty { "\"\"" }}}""".toByteArray()
            // Paths under /missing get a 404 carrying the same echo body, which is why the
            // not-found response still has content.
            exchange.sendResponseHeaders(if (exchange.requestURI.path.startsWith("/missing")) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * The server was bound to port 0, so the system picked a free port, and the URL is built from
     * the port it actually got.
     */
    private val url = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() {
        server.stop(0)
        NetworkLoggerConfig.setEnabled(true)
        NetworkLoggerConfig.setLogLevel(LogLevel.VERBOSE)
    }

    private fun send(request: HttpRequest): HttpResponse {
        val response = CompletableFuture<HttpResponse>()
        HttpHandler.sendRequest(request) { response.complete(it) }
        // The timeout makes a callback that never arrives fail the test instead of hanging it.
        return response.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun requestsCarryPathQueryHeadersAndBody() {
        // addValue adds a path segment and addParam a query pair, each percent-encoded: "my app"
        // becomes /my%20app and "1&2" becomes 1%262; setting a body makes the request a POST.
        val request = HttpRequest.Builder()
            .setUrl("$url/apps")
            .setQueryParams(HttpRequest.HttpRequestUrlParams.Builder().addValue("my app").addParam("v", "1&2").build())
            .addAuthenticationBasicHeader("user", "secret")
            .addJsonContentTypeHeader()
            .setBody(mapOf("level" to "3"))
            .build()
        val response = send(request)

        assertTrue(response.isSuccessful())
        // Every echoed value is turned into a string and stripped of quotes, so plain strings and
        // the nested body object compare as text.
        val echo = response.getResponse<Map<String, JsonElement>>()!!.mapValues { it.value.toString().trim('"') }
        assertEquals("POST", echo["method"])
        assertEquals("/apps/my%20app?v=1%262", echo["uri"])
        // The header is the Basic scheme built from the user name and password passed to
        // addAuthenticationBasicHeader.
        assertEquals("Basic dXNlcjpzZWNyZXQ=", echo["authorization"])
        assertEquals("application/json", echo["contentType"])
        assertEquals("{\"level\":\"3\"}", echo["body"])
        // A body that cannot be serialized is rejected in setBody itself, before build is called.
        assertThrows(IllegalArgumentException::class.java) { HttpRequest.Builder().setUrl(url).setBody(Any()) }

        val file = Files.createTempFile("body", ".json").toFile().apply { writeText("{\"from\":\"file\"}") }
        val fileResponse = CompletableFuture<HttpResponse>()
        // Passing a file sends its content as the body, which the echo embeds verbatim.
        HttpHandler.sendRequest(HttpRequest.Builder().setUrl(url).setFile(file).build(), file) { fileResponse.complete(it) }
        assertTrue(fileResponse.get(10, TimeUnit.SECONDS).getResponse<String>()!!.contains("\"body\": {\"from\":\"file\"}"))
    }

    @Test
    fun failuresComeBackAsResponses() {
        val notFound = send(HttpRequest.Builder().setUrl("$url/missing").build())
        assertEquals(404, notFound.responseCode)
        assertFalse(notFound.isSuccessful())
        assertNotNull(notFound.content)

        val file = File("does-not-exist.bin")
        val unreadable = CompletableFuture<HttpResponse>()
        // Sending with a file that does not exist still answers through the callback, with the
        // exception set on the response.
        HttpHandler.sendRequest(HttpRequest.Builder().setUrl(url).build(), file) { unreadable.complete(it) }
        assertNotNull(unreadable.get(10, TimeUnit.SECONDS).exception)

        // With the server stopped the request cannot connect: there is no response code, the
        // exception is set, and an ERROR line tagged HttpHandler reaches the log listener.
        server.stop(0)
        val logs = Collections.synchronizedList(ArrayList<String>())
        NetworkLoggerConfig.setOnLogListener { level, message -> logs.add("$level $message") }
        val refused = send(HttpRequest.Builder().setUrl(url).build())
        assertNull(refused.responseCode)
        assertNotNull(refused.exception)
        assertFalse(refused.isSuccessful())
        assertTrue(logs.any { it.startsWith("ERROR [HttpHandler] HttpHandler - Request to $url") })
    }

    @Test
    fun loggerDropsMessagesBelowItsLevelOrWhenOff() {
        val logs = ArrayList<String>()
        NetworkLoggerConfig.setOnLogListener { level, message -> logs.add("$level $message") }
        // At WARN, info is dropped and warn passes with its tag; once disabled, even error is
        // dropped. The listener sees lines as "LEVEL [tag] message".
        NetworkLoggerConfig.setLogLevel(LogLevel.WARN)
        info(NetworkLogger, "hidden")
        warn(NetworkLogger, "shown", "Tag")
        NetworkLoggerConfig.setEnabled(false)
        error(NetworkLogger, "off")
        assertEquals(listOf("WARN [Tag] shown"), logs)
    }

    @Test
    fun loggerPropertiesAreReadFromTheClassPath() {
        val directory = Files.createTempDirectory("props").toFile()
        File(directory, "logger.properties").writeText("level=DEBUG\n")
        File(directory, "empty.properties").writeText("")
        // The null parent limits the loader to the temporary directory, so only the files written
        // here can be found.
        val loader = URLClassLoader(arrayOf(directory.toURI().toURL()), null)

        assertEquals("DEBUG", LoggerProperties().readInputProperties(loader, "logger.properties")?.getProperty("level"))
        // readInputProperties returns null both for an empty file and for a missing one, and
        // returns Properties only when entries were read.
        assertNull(LoggerProperties().readInputProperties(loader, "empty.properties"))
        assertNull(LoggerProperties().readInputProperties(loader, "missing.properties"))
    }
}
