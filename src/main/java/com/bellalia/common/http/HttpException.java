package com.bellalia.common.http;

/**
 * A request that failed on its way: no answer, or an answer that could not be read.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
