/*
 * Keeps one ORMLite SQLite helper per user id. Each helper opens its own database file named from
 * that id and hands out DAOs for the group and message tables. getInstance caches helpers in a
 * static map, and onCreate makes both tables when a file is first created. VERSION is 1 and
 * onUpgrade has no steps.
 */
package com.bellalia.imsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One database per logged-in user, holding that user's conversations and messages.
 */
public class ImDbHelper extends OrmLiteSqliteOpenHelper {

    private static final int VERSION = 1;
    /**
     * Keyed by user id and never emptied, so helpers for earlier users stay in memory.
     */
    private static final Map<String, ImDbHelper> HELPERS = new HashMap<String, ImDbHelper>();

    private final Context mContext;

    private ImDbHelper(Context context, String userId) {
        // For example, userId "42" opens "imsdk_42.db".
        super(context, "imsdk_" + userId + ".db", null, VERSION);
        mContext = context;
    }

    public static synchronized ImDbHelper getInstance(Context context, String userId) {
        Context app = context.getApplicationContext();
        ImDbHelper helper = HELPERS.get(userId);
        // Only the application context is kept. A cached helper built on a different one is
        // replaced.
        if (helper == null || helper.mContext != app) {
            helper = new ImDbHelper(app, userId);
            HELPERS.put(userId, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ChatGroupPo.class);
            TableUtils.createTable(connectionSource, ChatMessagePo.class);
        } catch (SQLException e) {
            // The SQLException is rethrown as unchecked, so creation fails loudly instead of
            // leaving a file without tables.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * D is inferred from the caller's assignment target. The cast is unchecked, so a wrong target
     * type only fails where the DAO is used.
     */
    public <D extends Dao<T, ?>, T> D dao(Class<T> clazz) {
        try {
            return getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
