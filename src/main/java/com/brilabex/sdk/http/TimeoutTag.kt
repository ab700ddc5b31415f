/*
 * Carries a request's optional timeout, in milliseconds, as a typed OkHttp request tag.
 */
package com.brilabex.sdk.http

data class TimeoutTag(val timeout: Int?)
