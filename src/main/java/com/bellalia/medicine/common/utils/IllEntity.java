package com.bellalia.medicine.common.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An illness of the medicine library. The app's schema holds its table; nothing in the app reads or writes its rows yet.
 */
@DatabaseTable
public class IllEntity {

    @DatabaseField(generatedId = true)
    private int id;
}
