package com.bellalia.common.async;

import com.bellalia.common.http.HttpException;

/**
 * Work that AsyncTaskManager runs off the main thread, and where its result goes on the main thread.
 */
public interface OnDataListener {

    Object doInBackground(int requestCode) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);
}
