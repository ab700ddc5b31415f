package com.brilabex.sdk.auth

/** Denotes the current status of user authentication. */
enum class SignInState {
    /** Reported if the user is signed out. */
    SIGNED_OUT,

    /** Reported if the user is successfully signed in. */
    SIGNED_IN
}
