package com.bellalia.im.entity.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A friend request message. The app's schema holds its table; nothing in the app reads or writes its rows yet.
 */
@DatabaseTable
public class NewFriendMessage {

    @DatabaseField(generatedId = true)
    private int id;
}
