package com.library.booklibrary.model;

/**
 * Request body registering this device's push token; deviceType is "ANDROID".
 */
public class RegisterFcmTokenRequest {

    private String token;
    private String deviceId;
    private String deviceType;

    public RegisterFcmTokenRequest(String token, String deviceId, String deviceType) {
        this.token = token;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }
}
