package com.brilabex.driving.auth

/** Provides information about authentication. Passed in [Result] to [Callback].
 *
 * @property accessToken access token
 * @property refreshToken refresh token
 * @property expiration expiration time
 */
class AuthenticationInfo internal constructor(val accessToken: String, val refreshToken: String,
                                              val expiration: Long)
