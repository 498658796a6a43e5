package com.velsavio.oneringandroid.network

import java.util.Base64

/**
 * The headers of a request, in insertion order; adding a name again replaces its value.
 */
class HttpHeader {
    val headers: LinkedHashMap<String, String> = LinkedHashMap()

    fun addHeader(name: String, value: String) {
        headers[name] = value
    }

    fun addAuthenticationBasic(username: String, password: String) {
        val credentials = Base64.getEncoder().encodeToString("$username:$password".toByteArray())
        addHeader("Authorization", "Basic $credentials")
    }

    fun addJsonContentType() {
        addHeader("Content-Type", "application/json")
    }
}
