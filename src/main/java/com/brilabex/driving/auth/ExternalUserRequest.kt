/*
 * Wraps the external user identifier payload under a "data" JSON key.
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

internal class ExternalUserRequest(@SerializedName("data") val data: ExternalUserRequestData)
