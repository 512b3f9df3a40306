/*
 * Delivers the outcome of an asynchronous operation: either a typed result, or an error code with
 * a message.
 */
package com.prirato.strategy.mission;

public interface ResultCallback<T> {
  void onSuccess(T result);
  void onFailed(int retCode, String errorMessage);
}
