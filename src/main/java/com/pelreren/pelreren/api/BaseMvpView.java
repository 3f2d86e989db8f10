package com.pelreren.pelreren.api;

/**
 * 自定义MVP模式的View
 */

public interface BaseMvpView {
}
