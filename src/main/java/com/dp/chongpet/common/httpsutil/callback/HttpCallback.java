/*
 * Base for request callbacks: only onSuccess must be implemented, while the start, progress,
 * failure and finish hooks default to doing nothing.
 */
package com.dp.chongpet.common.httpsutil.callback;

public abstract class HttpCallback {
    public HttpCallback() {

    }

    public void onStart() {
    }

    public void onProgress(float progress, long totalSize) {

    }


    public abstract void onSuccess(String response);


    public void onFailure(Throwable t) {

    }


    public void onFinish() {
    }
}
