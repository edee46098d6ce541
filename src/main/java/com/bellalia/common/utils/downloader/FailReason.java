package com.bellalia.common.utils.downloader;

/**
 * Why a Downloader download failed: the error it met.
 */
public class FailReason {

    private final Throwable mCause;

    public FailReason(Throwable cause) {
        mCause = cause;
    }

    public Throwable getCause() {
        return mCause;
    }
}
