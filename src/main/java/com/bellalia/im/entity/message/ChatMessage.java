package com.bellalia.im.entity.message;

/**
 * A chat message of the old chat: its type (1 text, 2 image, 3 voice, 4 location, 5 gif,
 * 6 video, 9 file, 14 system) and its sender.
 */
public class ChatMessage {

    private int type;
    private String fromUserId;

    public int getType() {
        return type;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
