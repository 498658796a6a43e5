/*
 * STAND-IN for the MAds configuration back end: an HTTP server on this machine's loopback that
 * answers GET <url>/<app key> with the configuration JSON stored for that key, and 404 for any
 * other key. Point the SDK at it with the system property mads.backend.url = url.
 */
package standin.backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class MAdsBackendStandIn : AutoCloseable {
    private val configurations = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/apps"

    init {
        server.createContext("/apps/") { exchange ->
            val configuration = configurations[exchange.requestURI.path.removePrefix("/apps/")]
            val body = (configuration ?: "{\"error\":\"unknown app key\"}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (configuration == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun putConfiguration(appKey: String, json: String) {
        configurations[appKey] = json
    }

    override fun close() {
        server.stop(0)
    }
}
