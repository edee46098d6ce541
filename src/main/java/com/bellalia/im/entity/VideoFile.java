package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video file kept by the chat. The app's schema holds its table; nothing in the app reads or writes its rows yet.
 */
@DatabaseTable
public class VideoFile {

    @DatabaseField(generatedId = true)
    private int id;
}
