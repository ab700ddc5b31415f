package com.brilabex.driving.auth;

import org.jetbrains.annotations.Nullable;

/**
 * The object holding information about authentication result.
 */
public final class Result<T> {

    /**
     * Whether the authentication request succeeded.
     */
    private final boolean isSuccessful;

    /**
     * The detailed error message.
     */
    @Nullable
    private final String errorMessage;

    /**
     * The authentication error type.
     */
    private final int errorCode;

    /**
     * The phase of authentication request in which the error occurred.
     */
    @Nullable
    private final Authentication.Phase phase;

    /** Holding any additional data */
    @Nullable
    private final T data;

    /**
     * The flags are not checked against each other, so a successful result may still carry an
     * error code or message. Branch on isSuccessful before reading errorCode, errorMessage or
     * phase. phase and data may be null either way.
     */
    public Result(@Nullable T data, boolean isSuccessful, @Nullable String errorMessage, int errorCode, @Nullable Authentication.Phase phase) {
        this.data = data;
        this.isSuccessful = isSuccessful;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.phase = phase;
    }

    /**
     * Get additional data attached to result
     * @return additional data
     */
    @Nullable
    public final T getData() {
        return data;
    }

    /**
     * The authentication error type.
     */
    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * The detailed error message.
     */
    @Nullable
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The phase of authentication request in which the error occurs.
     */
    @Nullable
    public final Authentication.Phase getPhase() {
        return phase;
    }

    /**
     * Whether the authentication request succeeded.
     */
    public final boolean isSuccessful() {
        return isSuccessful;
    }
}
