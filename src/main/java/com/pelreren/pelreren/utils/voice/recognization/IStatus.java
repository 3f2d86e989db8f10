package com.pelreren.pelreren.utils.voice.recognization;

/** Stand-in for the speech SDK's recognition status codes (2 = idle ... 6 = finished). */
public interface IStatus {
    int STATUS_FINISHED = 6;
}
