/*
 * A generic callback with an error path that gets a message and a success path that gets a value
 * of type T.
 */
package com.evrerel.krux;

public interface IResponseListener<T> {
    void onError(String message);

    void onSuccess(T t);
}
