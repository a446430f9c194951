package com.rentatix.rentatix.network;

/**
 * Receives progress updates and the final result of a request.
 */
public interface RequestCallback
{
    void onProgress(final int progress);

    void onResult(final Object result);
}
