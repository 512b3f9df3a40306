package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK's video ad validity (an ad service, not to be had here).
 */
public enum VideoAdValidity {
    VALID, OVERDUE, NONE_CACHE, SHOWED
}
