package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK: a banner load failure.
 */
public class BannerErrorInfo {
    public String errorMessage;
    public BannerErrorCode errorCode;

    public BannerErrorInfo(String errorMessage, BannerErrorCode errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
