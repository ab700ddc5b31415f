package com.brilabex.sdk;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Auxiliary class that stores status and detail of some operation that may failed.
 */
@SuppressWarnings({"AccessStaticViaInstance", "unused"})
public class OperationStatus {

    // Expected to be one of the Result constants. @IntDef is only a lint check, so any int is
    // accepted at runtime.
    @Result
    private int mResult;
    private String mDetail;

    /**
     * Class that stores result code and detail of some operation that may failed.
     *
     * @param result result code
     * @param detail AdditionInfo detail
     */
    public OperationStatus(@Result int result, String detail) {
        mResult = result;
        mDetail = detail;
    }

    /**
     * Get error code.
     *
     * @return {@link Result} error code
     */
    @Result
    public int getResult() {
        return mResult;
    }

    /**
     * Get additional information, for example exception, class, address etc.
     *
     * @return AdditionInfo detail
     */
    public String getDetail() {
        return mDetail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares getClass rather than using instanceof, so a subclass instance never equals a
        // base instance and equals stays symmetric.
        if (o == null || getClass() != o.getClass())
            return false;

        OperationStatus that = (OperationStatus)o;

        if (mResult != that.mResult)
            return false;
        // A null detail equals only another null detail.
        return mDetail != null ? mDetail.equals(that.mDetail) : that.mDetail == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects share a hash. Example: result 1 with a
        // null detail gives 31 * 1 + 0 = 31.
        int result = mResult;
        result = 31 * result + (mDetail != null ? mDetail.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null or empty detail is left out. Success with detail "x" prints "Success detail: x";
        // with a null detail it prints "Success".
        return getResultString(mResult) + (!TextUtils.isEmpty(mDetail) ? " detail: " + mDetail : "");
    }

    private String getResultString(@Result int result) {
        switch (result) {
            case Result.None:
                return "None";
            case Result.Success:
                return "Success";
            case Result.Error:
                return "Error";
            case Result.Canceled:
                return "Canceled";
            case Result.NoInternetConnection:
                return "NoInternetConnection";
            case Result.HttpConnectionError:
                return "HttpConnectionError";
            case Result.HttpRequestError:
                return "HttpRequestError";
            case Result.HttpResponseDataError:
                return "HttpResponseDataError";
            case Result.Timeout:
                return "Timeout";
        }
        // Any code without a case throws here, so toString fails for it. A new Result constant
        // needs a case in this switch.
        throw new IllegalArgumentException("Unknown result passed to getResultString() - " + result);
    }

    /**
     * Operation result
     *
     * @see #getResult()
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({Result.None,
            Result.Success,
            Result.Error,
            Result.Canceled,
            Result.NoInternetConnection,
            Result.HttpConnectionError,
            Result.HttpRequestError,
            Result.HttpResponseDataError,
            Result.Timeout})
    public @interface Result {
        /** Initial state */
        int None = 0;
        /** Operation finished without errors.*/
        int Success = 1;
        /** Operation failed.*/
        int Error = 2;
        /** Operation canceled */
        int Canceled = 3;
        /** Operation requires Internet connection, but device is offline */
        int NoInternetConnection = 4;
        /** Some HTTP error occured during operation */
        int HttpConnectionError = 5;
        /** Request error */
        int HttpRequestError = 6;
        /** Some data in API response were invalid */
        int HttpResponseDataError = 7;
        /** Some operation timeout occurred */
        int Timeout = 8;
    }
}
