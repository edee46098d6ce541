package com.bellalia.im.entity.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message of the contacts' circle. The app's schema holds its table; nothing in the app reads or writes its rows yet.
 */
@DatabaseTable
public class CircleMessage {

    @DatabaseField(generatedId = true)
    private int id;
}
