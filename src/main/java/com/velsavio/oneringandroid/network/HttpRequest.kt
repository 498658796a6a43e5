package com.velsavio.oneringandroid.network

import com.velsavio.oneringandroid.logger.base.error
import com.velsavio.oneringandroid.network.HttpHandler.HttpRequestMethod
import java.io.File
import java.net.URI
import java.net.URL
import kotlinx.serialization.serializer

/**
 * Represents an HTTP request with its associated data and properties.
 *
 * @property requestId A unique identifier for this request.
 * @property httpHeader The HTTP headers to be included in the request.
 * @property uri The URI for this request.
 * @property body The request body content as a String, if any.
 * @property file A file to be included in the request, if any.
 * @property requestMethod The HTTP method for this request.
 */
class HttpRequest private constructor(
    val requestId: String?,
    internal val httpHeader: HttpHeader,
    internal val uri: URI?,
    internal val body: String?,
    internal val file: File?,
    internal val requestMethod: HttpRequestMethod
) {

    /**
     * Creates a [URL] instance from the URI of this request.
     *
     * An error is logged when no URL could be created.
     *
     * @return The URL for this request, or null if no URI has been specified or it makes no URL.
     */
    internal val URLWithQueryParams: URL?
        get() = (try { uri?.toURL() } catch (exception: Exception) { null }).also { url ->
            if (url == null) error(NetworkLogger, "HttpRequest - Unable to create the URL instance with the given information.")
        }

    /**
     * The URI of this request, if any.
     */
    val URI: URI?
        get() = uri

    /**
     * The URI of this request as a String, or "null" if no URI has been specified.
     */
    val URL: String
        get() = uri.toString()

    /**
     * Retrieves all HTTP headers for the request.
     *
     * This property extracts all HTTP headers associated with the request and returns them in a Map object.
     *
     * @return A Map object containing all HTTP headers for the request,
     * or an empty map if no headers have been specified.
     */
    val headers: Map<String, String>
        get() = httpHeader.headers

    /**
     * Retrieves the HTTP method for the request.
     *
     * This property retrieves the HTTP method associated with the request and returns it as an enum value.
     *
     * @return The HTTP method for the request.
     */
    val method: HttpRequestMethod
        get() = requestMethod

    /**
     * Retrieves the request body as a String.
     *
     * This property retrieves the request body associated with this HTTP request
     * and returns it as a String if it exists.
     *
     * @return The request body as a String, or null if no body has been set.
     */
    val bodyString: String?
        get() = body

    /**
     * Builder for [HttpRequest] instances.
     */
    class Builder {
        private var requestId: String? = null
        private var url: String? = null
        private var uri: URI? = null
        private var body: String? = null
        private var file: File? = null
        private var queryParams: HttpRequestUrlParams? = null
        private var requestMethod: HttpRequestMethod? = null
        private var httpHeader: HttpHeader = HttpHeader()

        fun addAuthenticationBasicHeader(username: String, password: String): Builder = apply {
            httpHeader.addAuthenticationBasic(username, password)
        }

        fun addHeader(name: String, value: String): Builder = apply {
            httpHeader.addHeader(name, value)
        }

        fun addJsonContentTypeHeader(): Builder = apply {
            httpHeader.addJsonContentType()
        }

        /**
         * Builds the request. A set URI takes precedence; otherwise the URI is built from the URL
         * and the query params. The method defaults to GET.
         */
        fun build(): HttpRequest {
            // A set URI wins outright; the URL and query params are then ignored.
            val requestUri = uri ?: url?.let { endpoint ->
                val builder = URIBuilder()
                builder.setEndpoint(endpoint)
                // Values become path segments in insertion order before any query parameter is
                // added.
                queryParams?.values?.forEach { builder.addPathSegment(it) }
                queryParams?.params?.entries?.forEach { builder.addQueryParameter(it.key, it.value) }
                builder.tryBuild()
            }
            // GET applies only if no method was ever set; setBody and setFile both set one.
            return HttpRequest(requestId, httpHeader, requestUri, body, file, requestMethod ?: HttpRequestMethod.GET)
        }

        /**
         * Sets the body; a non-null body clears the file and switches the method to POST.
         */
        fun setBody(body: String?): Builder {
            this.body = body
            if (body != null) {
                // Body and file are exclusive: the last non-null one set wins.
                file = null
                // This overrides any earlier setRequestMethod call; call setRequestMethod
                // afterwards to use another method with a body. A null body changes nothing else.
                setRequestMethod(HttpRequestMethod.POST)
            }
            return this
        }

        /**
         * Sets the file; a non-null file clears the body and switches the method to PUT.
         */
        fun setFile(file: File?): Builder {
            this.file = file
            if (file != null) {
                body = null
                // Like setBody, this overwrites any method chosen earlier.
                requestMethod = HttpRequestMethod.PUT
            }
            return this
        }

        fun setHttpHeader(httpHeader: HttpHeader): Builder = apply {
            // This replaces the header set, so headers added before this call are dropped from the
            // builder.
            this.httpHeader = httpHeader
        }

        fun setQueryParams(queryParams: HttpRequestUrlParams): Builder = apply {
            this.queryParams = queryParams
        }

        fun setRequestId(requestId: String): Builder = apply {
            this.requestId = requestId
        }

        fun setRequestMethod(requestMethod: HttpRequestMethod): Builder = apply {
            this.requestMethod = requestMethod
        }

        fun setUri(uri: URI?): Builder = apply {
            this.uri = uri
        }

        fun setUrl(url: String?): Builder = apply {
            this.url = url
        }

        /**
         * Sets the body from any value, serializing it to JSON unless it is a String.
         * @throws IllegalArgumentException if the value cannot be serialized.
         */
        inline fun <reified T> setBody(body: T): Builder =
            setBody(getBodyString(body) ?: throw IllegalArgumentException("HttpRequest - Unable to serialize the request body"))
    }

    companion object {
        /**
         * Converts the given value to a String to be used as a request body.
         * Strings are returned as they are; any other type is serialized to JSON.
         * @return A String representing the body if serialization is successful, null otherwise.
         */
        inline fun <reified T> getBodyString(value: T): String? {
            return if (T::class == String::class) {
                value as String
            } else {
                try {
                    val jsonFormat = HttpHandler.jsonFormat
                    // Looking up the serializer through the module lets contextual serializers
                    // registered on jsonFormat apply.
                    jsonFormat.encodeToString(jsonFormat.serializersModule.serializer<T>(), value)
                } catch (exception: Exception) {
                    // The value's toString appears in the log message.
                    _internalLogBodyError { "HttpRequest - Unable to serialize the request body: $value" }
                    null
                }
            }
        }

        /**
         * This stays public because the public inline getBodyString cannot call non-public
         * members.
         */
        fun _internalLogBodyError(messageProvider: () -> String) {
            error(NetworkLogger, messageProvider())
        }
    }

    /**
     * Path segments and query parameters to be added to a request URL.
     *
     * @property values The path segments, in order.
     * @property params The query parameters by name.
     */
    class HttpRequestUrlParams private constructor(
        internal val values: List<String>,
        internal val params: Map<String, String>
    ) {

        class Builder {
            private val params = LinkedHashMap<String, String>()
            private val values = ArrayList<String>()

            fun addParam(name: String, value: String): Builder = apply {
                // A repeated name replaces the value but keeps its first position; values, by
                // contrast, allow duplicates.
                params[name] = value
            }

            fun addValue(value: String): Builder = apply {
                values.add(value)
            }

            /**
             * The built instance holds this builder's own collections, so later add calls also
             * show up in it.
             */
            fun build(): HttpRequestUrlParams = HttpRequestUrlParams(values, params)
        }
    }
}
