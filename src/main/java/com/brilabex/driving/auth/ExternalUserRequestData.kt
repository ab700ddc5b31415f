/*
 * Holds the external user identifier, serialized by Gson as "externalUserId".
 */
package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

internal class ExternalUserRequestData(@SerializedName("externalUserId") val externalUserId: String)
