/*
 * One lookup per api type string, whose nullable return makes callers handle a missing url.
 */
package com.quavivik.http.callback

/**
 * Gives the base url of an api type, or null when it has none.
 */
interface ApiUrlSource {

    fun getApiUrl(type: String): String?
}
