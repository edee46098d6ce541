/*
 * Defines the app's SQLite schema through ORMLite. onCreate builds one table per entity class.
 * onUpgrade drops selected tables according to the old schema version, then calls onCreate to
 * rebuild whatever is missing. getHelper hands out one shared helper built on the application
 * context. Two DAOs are cached in fields: each is filled on its first getter call and cleared by
 * close, so a getter called after close fetches a new DAO.
 */
package com.bellalia.dgrouppatient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.entity.AllTag;
import com.bellalia.dgrouppatient.entity.DoctorGroupSearchHistory;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.entity.UserTag;
import com.bellalia.im.db.entity.ChatMessageDB;
import com.bellalia.im.db.entity.SessionMessageDB;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.entity.AuthMessage;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.entity.LatestMsgEntity;
import com.bellalia.im.entity.VideoFile;
import com.bellalia.im.entity.circle.CircleMessage;
import com.bellalia.im.entity.message.NewFriendMessage;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = SQLiteHelper.class.getSimpleName();
    public static final String DATABASE_NAME = "bellalia_patient.db";
    /**
     * Raising this number makes the framework call onUpgrade on devices whose file holds an older
     * version; the thresholds 7, 13 and 15 there are compared against that stored version.
     */
    private static final int DATABASE_VERSION = 15;
    private Context context = null;

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connSource) {
        Logger.d("devtag", "SQLiteHelper----->onCreate");
        // Each create call skips a table that already exists, which lets onUpgrade reuse this
        // method after dropping only some tables. A SQLException stops the sequence at the failing
        // table; later tables in the list are not created and the error is only printed.
        try {
            TableUtils.createTableIfNotExists(connSource, User.class);
            TableUtils.createTableIfNotExists(connSource, Friend.class);
            TableUtils.createTableIfNotExists(connSource, NewFriendMessage.class);
            TableUtils.createTableIfNotExists(connSource, VideoFile.class);
            TableUtils.createTableIfNotExists(connSource, CircleMessage.class);
            TableUtils.createTableIfNotExists(connSource, UserTag.class);
            TableUtils.createTableIfNotExists(connSource, AllTag.class);
            TableUtils.createTableIfNotExists(connSource, SessionMessageDB.class);
            TableUtils.createTableIfNotExists(connSource, ChatMessageDB.class);
            TableUtils.createTableIfNotExists(connSource, SystemNotificationDB.class);
            TableUtils.createTableIfNotExists(connSource, SystemNotificationDB.class);
            TableUtils.createTableIfNotExists(connSource, DoctorGroupSearchHistory.class);
            TableUtils.createTableIfNotExists(connSource, DrugRemind.class);
            TableUtils.createTableIfNotExists(connSource, Alarm.class);
            TableUtils.createTableIfNotExists(connSource, IllEntity.class);
            TableUtils.createTableIfNotExists(connSource, AuthMessage.class);
            TableUtils.createTableIfNotExists(connSource, LatestMsgEntity.class);
            TableUtils.createTableIfNotExists(connSource, ChatMsgEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static SQLiteHelper instance;

    public static synchronized SQLiteHelper getHelper(final Context context) {
        // Only the application context is kept, so the shared helper does not hold on to whichever
        // Activity or Service made the first call.
        final Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (SQLiteHelper.class) {
                // The first call builds the helper; every later call returns that same object,
                // whatever context it passes.
                if (instance == null) instance = new SQLiteHelper(appContext);
            }
        }

        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connSource, int oldVersion, int newVersion) {
        Logger.d("devtag", "SQLiteHelper----->onUpgrade");
        try {
            // At version 7 or older, the listed tables are dropped and come back empty from
            // onCreate. Passing true makes ORMLite ignore statement errors, so dropping a table
            // that is already gone does not throw. The later blocks may drop DrugRemind and Alarm
            // a second time.
            if (oldVersion <= 7) {
                TableUtils.dropTable(connSource, User.class, true);
                TableUtils.dropTable(connSource, Friend.class, true);
                TableUtils.dropTable(connSource, NewFriendMessage.class, true);
                TableUtils.dropTable(connSource, VideoFile.class, true);
                TableUtils.dropTable(connSource, CircleMessage.class, true);
                TableUtils.dropTable(connSource, UserTag.class, true);
                TableUtils.dropTable(connSource, AllTag.class, true);
                TableUtils.dropTable(connSource, SessionMessageDB.class, true);
                TableUtils.dropTable(connSource, ChatMessageDB.class, true);
                TableUtils.dropTable(connSource, SystemNotificationDB.class, true);
                TableUtils.dropTable(connSource, SystemNotificationDB.class, true);
                TableUtils.dropTable(connSource, DoctorGroupSearchHistory.class, true);
                TableUtils.dropTable(connSource, DrugRemind.class, true);
                TableUtils.dropTable(connSource, Alarm.class, true);
            }
            // The blocks are cumulative, not exclusive. For oldVersion 10 the first block is
            // skipped, this one drops DrugRemind and Alarm, and the next drops IllEntity. onCreate
            // then recreates those three empty, while every other table keeps its rows.
            if (oldVersion < 13) {
                TableUtils.dropTable(connSource, DrugRemind.class, true);
                TableUtils.dropTable(connSource, Alarm.class, true);
            }
            if (oldVersion < 15) {
                TableUtils.dropTable(connSource, IllEntity.class, true);
            }
            // Recreates each dropped table; tables left in place keep their data because onCreate
            // only creates missing ones.
            onCreate(db, connSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void http_polling_add_table(SQLiteDatabase db, ConnectionSource connSource) {
        try {
            TableUtils.createTableIfNotExists(connSource, SessionMessageDB.class);
            TableUtils.createTableIfNotExists(connSource, ChatMessageDB.class);
            TableUtils.createTableIfNotExists(connSource, SystemNotificationDB.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void create_doctor_bloc_address_book_table(SQLiteDatabase db, ConnectionSource connSource){
        if(Constants.currentUserType == 3) {

        }
    }

    @Deprecated
    private void create_system_notification_table(SQLiteDatabase db, ConnectionSource connSource){
        try {
            // Dropping before creating leaves the notification table empty, with the column layout
            // of the current entity class.
            TableUtils.dropTable(connSource, SystemNotificationDB.class, true);
            TableUtils.createTableIfNotExists(connSource, SystemNotificationDB.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily filled by the getters below and reset in close.
     */
    private Dao<LatestMsgEntity, Integer> latestMsgDao;
    private Dao<ChatMsgEntity, Integer> chatMsgDao;

    @Override
    public void close() {
        // Clearing the cached DAOs after the parent closes forces the getters to request new ones
        // on next use.
        super.close();
        chatMsgDao = null;
        latestMsgDao = null;
    }

    @Deprecated
    public Dao<ChatMsgEntity, Integer> getChatMsgDao() throws SQLException {
        // getDao is asked only once per open helper; the result is reused until close.
        if (chatMsgDao == null) {
            chatMsgDao = getDao(ChatMsgEntity.class);
        }
        return chatMsgDao;
    }

    @Deprecated
    public Dao<LatestMsgEntity, Integer> getLatestMsgDao() throws SQLException {
        if (latestMsgDao == null) {
            latestMsgDao = getDao(LatestMsgEntity.class);
        }
        return latestMsgDao;
    }
}
