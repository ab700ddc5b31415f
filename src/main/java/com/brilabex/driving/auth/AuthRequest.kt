package com.brilabex.driving.auth

import com.google.gson.annotations.SerializedName

//when user is identified by app_id and device_code, not by user_id
open class AuthRequest(@SerializedName("client_id") val clientId: String,
                       @SerializedName("grant_type") val grantType: String = "client_credentials",
                       @SerializedName("device_code") val deviceCode: String,
                       @SerializedName("device_platform") val devicePlatform: String = "android",
                       @SerializedName("app_id") val appId: String)
