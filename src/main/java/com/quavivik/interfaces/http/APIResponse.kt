package com.quavivik.interfaces.http

/**
 * Wrapper for an API response.
 */
class APIResponse<T> @JvmOverloads constructor(
    /**
     * Creates a new network response
     * @param statusCode Http status code
     * @param headers Headers returned with the response
     * @param data The entity produced after processing has been completed
     * @param notModified True if the server returned a 304 and the data was already in cache
     * @param networkTimeMs Round-trip network time to receive network response
     * @param message Optional message describing the response
     * @param e Optional exception thrown while handling the request
     */
    var statusCode: Int, var headers: Map<String, String>? = null, var data: T? = null,
    var notModified: Boolean = false, var networkTimeMs: Long = 0L,
    var message: String? = null, var e: Exception? = null
)
