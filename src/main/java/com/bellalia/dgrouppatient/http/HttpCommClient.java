/*
 * Lazily builds one HttpCommImpl on the first call and is synchronized, so callers that arrive
 * together still share that one instance.
 */
package com.bellalia.dgrouppatient.http;

/**
 * The app's one HttpComm.
 */
public class HttpCommClient {

    private static HttpComm instance;

    public static synchronized HttpComm getInstance() {
        if (instance == null) {
            instance = new HttpCommImpl();
        }
        return instance;
    }
}
