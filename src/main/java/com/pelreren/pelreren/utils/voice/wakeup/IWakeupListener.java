package com.pelreren.pelreren.utils.voice.wakeup;

/**
 * 唤醒事件回调。
 *
 */
public interface IWakeupListener {

    /**
     * 唤醒成功回调
     */
    void onSuccess(String word, WakeUpResult result);

    /**
     * 错误回调
     */
    void onError(int errorCode, String errorMessge, WakeUpResult result);

    /**
     * 音频数据回调
     */
    void onASrAudio(byte[] data, int offset, int length);

    /**
     * 唤醒被停止
     */
    void onStop();



}
