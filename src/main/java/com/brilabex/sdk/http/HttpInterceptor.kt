/*
 * Extends OkHttp's Interceptor without adding members, so implementations only supply intercept.
 */
package com.brilabex.sdk.http

import okhttp3.Interceptor

interface HttpInterceptor: Interceptor {

}
