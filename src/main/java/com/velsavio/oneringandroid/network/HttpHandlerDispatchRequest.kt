package com.velsavio.oneringandroid.network

/**
 * Sends the request with its file when one is attached, otherwise as a regular request.
 */
internal fun HttpHandler.dispatchRequest(request: HttpRequest, callback: (HttpResponse) -> Unit) {
    if (request.file != null) {
        // Whether a file is attached picks which sendRequest overload runs.
        sendRequest(request, request.file, callback)
    } else {
        sendRequest(request, callback)
    }
}
