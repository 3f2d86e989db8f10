// Stands in for the Baidu OCR SDK's access token. Plain stand-in: the stand-in OCR never issues one.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
