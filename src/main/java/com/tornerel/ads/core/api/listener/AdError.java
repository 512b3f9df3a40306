package com.tornerel.ads.core.api.listener;

/**
 * A failed load: a code, and a message that the adapter extends with the network's details.
 */
public class AdError {
    private final int code;
    private String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(1, "Invalid Request");
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(2, "Internal Error");
    }

    public static AdError TIMEOUT() {
        return new AdError(3, "Timeout");
    }

    public static AdError NO_FILL() {
        return new AdError(4, "No Fill");
    }

    /**
     * Appends a detail after ", ", for example "No Fill, NO_FILL: no ad". Returns this error.
     */
    public AdError appendError(String error) {
        message = message + ", " + error;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
