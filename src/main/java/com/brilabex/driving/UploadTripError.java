/*
 * Lists the outcomes of a trip upload. Gson maps seven constants to the camelCase names in their
 * annotations, while UploadFailed and Unknown use their constant names.
 */
package com.brilabex.driving;

import com.google.gson.annotations.SerializedName;

public enum UploadTripError {
    @SerializedName("none")
    None,
    @SerializedName("invalidInput")
    InvalidInput,
    @SerializedName("invalidStartEnd")
    InvalidStartEnd,
    @SerializedName("invalidDurationTooShort")
    InvalidDurationTooShort,
    @SerializedName("invalidDistanceTooShort")
    InvalidDistanceTooShort,
    @SerializedName("invalidEvent")
    InvalidEvent,
    @SerializedName("fraudBehaviourDetected")
    FraudBehaviourDetected,
    UploadFailed,
    Unknown;

    UploadTripError() {
    }
}
