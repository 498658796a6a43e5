package com.velsavio.oneringandroid.network

import com.velsavio.oneringandroid.logger.base.error
import java.net.URI
import java.net.URLEncoder

/**
 * Builds a URI from an endpoint, path segments and query parameters, each encoded.
 */
class URIBuilder {
    private var endpoint: String = ""
    private val pathSegments = ArrayList<String>()
    private val queryParameters = ArrayList<Pair<String, String>>()

    fun setEndpoint(endpoint: String) = apply { this.endpoint = endpoint }

    fun addPathSegment(segment: String) = apply { pathSegments.add(segment) }

    fun addQueryParameter(name: String, value: String) = apply { queryParameters.add(name to value) }

    /**
     * @return the URI, or null (with an error logged) when the parts make no valid URL.
     */
    fun tryBuild(): URI? = try {
        val path = pathSegments.joinToString("") { "/" + encode(it) }
        val query = queryParameters.joinToString("&") { "${encode(it.first)}=${encode(it.second)}" }
        val uri = URI(endpoint.trimEnd('/') + path + if (query.isEmpty()) "" else "?$query")
        uri.toURL()
        uri
    } catch (exception: Exception) {
        error(NetworkLogger, "URIBuilder - Invalid URI from endpoint '$endpoint': ${exception.message}")
        null
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
}
