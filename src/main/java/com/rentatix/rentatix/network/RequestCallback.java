/*
 * Listener that BaseRequest notifies with progress values and with the untyped final result.
 */
package com.rentatix.rentatix.network;

public interface RequestCallback<T>
{
    void onProgress(final int progress);

    void onResult(final Object result);
}
