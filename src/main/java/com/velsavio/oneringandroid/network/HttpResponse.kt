package com.velsavio.oneringandroid.network

import kotlinx.serialization.serializer

/**
 * Represents the response from an HTTP request.
 *
 * This class encapsulates all relevant information about the response, including
 * the original request, response content, status code, and any exception that occurred.
 *
 * @property request The original HttpRequest that generated this response.
 * @property content The raw content of the response body, if any.
 * @property responseCode The HTTP status code of the response, or null if unavailable.
 * @property exception The exception that occurred during the request, if any.
 */
data class HttpResponse(
    val request: HttpRequest,
    val content: String?,
    val responseCode: Int?,
    val exception: Exception? = null
) {
    val requestId: String?
        get() = request.requestId

    /**
     * Returns the content as [T]: as it is for a String, otherwise decoded from JSON.
     *
     * @return The decoded content, or null if there is no content or it is empty.
     */
    inline fun <reified T> getResponse(): T? {
        // The local copy gives a stable value for the null check and smart cast.
        val content = content
        if (content != null) {
            // A String target gets the content as is, including an empty string; only the JSON
            // path treats empty as null.
            if (T::class == String::class) {
                return content as T
            }
            if (content.length > 0) {
                val jsonFormat = HttpHandler.jsonFormat
                // Malformed JSON throws from decodeFromString and is not caught here; a JSON null
                // literal decodes to null.
                return jsonFormat.decodeFromString(jsonFormat.serializersModule.serializer<T?>(), content)
            }
        }
        return null
    }

    /**
     * Determines if the HTTP response was successful.
     *
     * This function checks if the response code falls within the range of successful HTTP status codes (200-299).
     *
     * @return `true` if the response code is between 200 and 299 (inclusive), indicating a successful response;
     *         `false` otherwise.
     */
    fun isSuccessful(): Boolean = responseCode in 200..299
}
