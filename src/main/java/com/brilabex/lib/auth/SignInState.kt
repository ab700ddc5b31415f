package com.brilabex.lib.auth

/**
 * A device token counts as SIGNED_OUT; only a user login gives SIGNED_IN.
 */
enum class SignInState {
    SIGNED_OUT,
    SIGNED_IN
}
