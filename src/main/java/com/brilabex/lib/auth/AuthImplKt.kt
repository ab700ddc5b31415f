/*
 * Private constants: a log tag, the authorization header name and a config-hash key.
 */
package com.brilabex.lib.auth

private const val LOG_TAG = "AuthLib"

private const val HEADER_AUTHORIZATION = "Authorization"

private const val CONFIG_HASH_KEY = "config_hash"
