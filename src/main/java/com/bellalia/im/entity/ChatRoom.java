package com.bellalia.im.entity;

/**
 * A chat room in the group list: its name and the id of its avatar owner.
 */
public class ChatRoom {

    private int userId;
    private String name;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
