package com.bellalia.imsdk.net;

/**
 * Fetches the conversations at once, e.g. after an order has made a new one, instead of waiting for
 * the next poll.
 */
public class GroupPolling {

    private static GroupPolling instance;

    public static synchronized GroupPolling getInstance() {
        if (instance == null) {
            instance = new GroupPolling();
        }
        return instance;
    }

    public void startTask() {
        ImPolling.getInstance().pollImmediately();
    }
}
