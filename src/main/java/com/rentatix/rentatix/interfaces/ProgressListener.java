/*
 * Declares three callbacks: onStart, onProgress taking an int, and onStop.
 */
package com.rentatix.rentatix.interfaces;

public interface ProgressListener
{
    void onStart();

    void onProgress(int progress);

    void onStop();
}
