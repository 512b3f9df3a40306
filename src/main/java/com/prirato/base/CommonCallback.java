/*
 * Delivers an asynchronous outcome: the value on success, or an error code and message.
 */
package com.prirato.base;

public interface CommonCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String error);
}
