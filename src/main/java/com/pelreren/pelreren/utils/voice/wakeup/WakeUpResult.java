package com.pelreren.pelreren.utils.voice.wakeup;

/** Stand-in for the speech SDK's wake-up result, which IWakeupListener's callbacks carry. */
public class WakeUpResult {
}
