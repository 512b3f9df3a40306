package com.unity3d.services.banners;

/**
 * Stand-in for the Unity Ads SDK: why a banner failed to load.
 */
public enum BannerErrorCode {
    NO_FILL
}
