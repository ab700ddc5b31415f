/*
 * Carries the "jwt" string that the external-user authorization call returns.
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

internal class ExternalUserResponse(@SerializedName("jwt") val jwt: String)
