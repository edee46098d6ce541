/*
 * Wraps the chat message table for the single instance from getInstance: saving, paging a
 * one-to-one conversation, updating read, send and upload state, and deleting a conversation. The
 * instance field dao has String ids, while several methods fetch a second Integer-keyed dao from
 * SQLiteHelper.getHelper and build update statements with it, which the field dao then executes.
 * saveNewMsg also feeds LatestMsgDao so the conversation list sees the newest message. Database
 * errors are printed and swallowed, and callers see false, null or no change.
 */
package com.bellalia.im.db;

import android.content.Context;
import android.util.Log;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.SQLiteHelper;
import com.bellalia.im.entity.ChatMsgEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class ChatMsgDao {
    
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile ChatMsgDao instance = null;
	
    public static final ChatMsgDao getInstance() {
    	if(instance == null){
    		synchronized (ChatMsgDao.class) {
    			if(instance == null){
    				instance = new ChatMsgDao();
    			}
    		}
    	}
        return instance;
    }
    
    /**
     * The helper is obtained when the singleton is created and released in finalize.
     */
    private SQLiteHelper mHelper = OpenHelperManager.getHelper(DApplication.getUniqueInstance(),SQLiteHelper.class);
    
    /**
     * Stays null if creation fails in the constructor; every method that uses it would then throw
     * a NullPointerException.
     */
    public Dao<ChatMsgEntity, String> dao = null;
    
    private Map<String, Dao<ChatMsgEntity,Integer>> mDaoMap ;
    
    private ChatMsgDao(){
    	try {
			dao = DaoManager.createDao(mHelper.getConnectionSource(), ChatMsgEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
        mDaoMap = new HashMap<String,Dao<ChatMsgEntity,Integer>>();
    }
    
    /**
     * Returns true when the row was either inserted or updated, and false on a database error.
     */
    public boolean createOrUpdateChatMsgEntity(ChatMsgEntity ChatMsgEntity){
    	boolean success = false;
        try {
            final Dao.CreateOrUpdateStatus createOrUpdate = dao.createOrUpdate(ChatMsgEntity);
            success = createOrUpdate.isCreated() || createOrUpdate.isUpdated();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }
    
    /**
     * Returns the first row whose userId matches, or null when nothing matches or the query fails.
     */
    public ChatMsgEntity getChatMsgEntity(String userId){
    	ChatMsgEntity entity = null;
    	try {
			PreparedQuery<ChatMsgEntity> preparedQuery = dao.queryBuilder()
			.where().eq("userId", userId).prepare();
			entity = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return entity;
    }
	
	/**
	 * 释放数据库帮助类
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OpenHelperManager.releaseHelper();
	}
	
	/**更新某一条Chat信息的已读状态
	 */
	public void updateMsgReadState(int msg_id,int isRead){
		try {
            // Returns quietly when the helper yields no dao; the statement is built on this dao
            // but run through the field dao.
            Dao<ChatMsgEntity,Integer> mDao = SQLiteHelper.getHelper(DApplication.getInstance()).getChatMsgDao();
            if (mDao == null) {
                return;
            }
            UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = mDao.updateBuilder();
            updateBuilder.updateColumnValue("msgIsRead", isRead);
            updateBuilder.where().idEq(msg_id);
            dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 获取一对一的聊天消息记录
	 * @param context  上下文
	 * @param userId  发起聊天的用户Id
	 * @param friendId 聊天对象的userId
	 */
	public List<ChatMsgEntity> getSingleChatMessages(
                Context context, String userId,
                String friendId, int mMinId, int pageSize) {

		// Pages the conversation newest first by timeSend. mMinId is a row offset, not an id: with
		// pageSize 20 and mMinId 40, rows 41 to 60 are returned, which is the third page.
		Dao<ChatMsgEntity,Integer> chatDao = null;
		try {
			chatDao =  SQLiteHelper.getHelper(context).getDao(ChatMsgEntity.class);
		} catch (SQLException e1) {
			e1.printStackTrace();
			// Returns null if the dao cannot be obtained, and also returns null when the query
			// itself fails.
			return null;
		}
		
		QueryBuilder<ChatMsgEntity, Integer> builder = chatDao.queryBuilder();
		List<ChatMsgEntity> messages = null;
        try {
        	builder.orderBy("timeSend", false);
        	builder.limit((long) pageSize);
			builder.offset(mMinId);
			// The condition is (friend to me OR me to friend) AND roomFlag = 0 AND msgType !=
			// "12", which is the same type value updateAuthRecvState targets.
			Where<ChatMsgEntity, Integer> where = builder.where();
			where.and(
					where.or(
							where.and(
									where.eq("fromUserId",
											friendId), where.eq(
											"toUserId", userId)),
							where.and(
									where.eq("fromUserId",
											userId), where.eq(
											"toUserId", friendId)))
					, where.eq("roomFlag",0)).and()
							.ne("msgType", "12");
			messages = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return messages;		
	}

	// 更新消息的发送状态
	public void updateMsgSendState(int id, int msgState) {
		try {
	        // Uses the application from getUniqueInstance, unlike the neighbouring methods.
	        Dao<ChatMsgEntity,Integer> mDao = SQLiteHelper.getHelper(DApplication.getUniqueInstance()).getChatMsgDao();
			if (mDao == null) {
				return;
			}
			UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = mDao.updateBuilder();
			try {
				updateBuilder.updateColumnValue("msgChanged", msgState);
				// Refreshing timeSend to now moves the message to its new position in every list
				// ordered by timeSend.
				updateBuilder.updateColumnValue("timeSend", TimeUtils.getCurrentTime());
				updateBuilder.where().idEq(id);
				dao.update(updateBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 保存新创建的消息
	 */

	public boolean saveNewMsg(ChatMsgEntity msg) {
		// Returns false when msgId is already stored, so a message delivered twice is kept once
		// and the second call leaves LatestMsgDao untouched.
		boolean result = false;
		try {
            Dao<ChatMsgEntity,Integer> mDao = SQLiteHelper.getHelper(DApplication.getInstance()).getChatMsgDao();
			if (mDao == null) {
				return result;
			}
			List<ChatMsgEntity> chatMessages = mDao.queryForEq("msgId",msg.getMsgId());
			if (chatMessages != null && chatMessages.size() > 0) {
				// 消息已经存储过了
				return result;
			}
			mDao.create(msg);

			if(Constants.IS_DEBUG) {
                Log.d("roamer","message.get_Id():"+msg.get_Id());
                Log.d("roamer","message.getMsgContent():"+msg.getMsgContent());
            }

			//同时更新最新一条消息 加快如果显示聊天列表的速度
			LatestMsgDao.getInstance().updateLatestChatMessage(msg);
            result = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// 某些机型dao会空
			e.printStackTrace();

		}
        return result;
	}
	
	/**
	 * Writes only when success is true: fileId replaces msgContent and the local path is recorded,
	 * while a failed upload changes nothing.
	 */
	public void updateUploadState(int msg_Id, boolean success,
			String originalPath, String fileId) {
        try {
            Dao<ChatMsgEntity,Integer> mDao = SQLiteHelper.getHelper(DApplication.getInstance()).getChatMsgDao();
            UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = mDao
                    .updateBuilder();
            updateBuilder.where().idEq(msg_Id);
            if (success) {
                updateBuilder.updateColumnValue("msgContent", fileId);
                updateBuilder.updateColumnValue("localFilePath", originalPath);
                updateBuilder.update();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 更改某个人发来的授权消息
	 */
	@Deprecated
	public void updateAuthRecvState(ChatMsgEntity chatMsgEntity, Context context, int presenceStatus) {
		// From and to are swapped, so the match is on rows flowing opposite to the given message.
		// Only type "12" rows still at status 0 change; rows already answered keep their status.
		if (chatMsgEntity != null) {
			try {
				Dao<ChatMsgEntity, Integer> dao = SQLiteHelper.getHelper(context).getDao(ChatMsgEntity.class);
				UpdateBuilder<ChatMsgEntity, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("presenceStatus", presenceStatus);
				// 我，互为授权对象
				updateBuilder.where().eq("fromUserId", chatMsgEntity.getToUserId()).and().eq("toUserId", chatMsgEntity.getFromUserId()).and().eq("msgType", "12").and().eq("presenceStatus", 0);
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除两个人之间的聊天记录
	 */
	public boolean deleteMsgRecord(String destId, String myUserId, Context context) {
		// Returns false without touching the table when either id is null or empty. Otherwise both
		// directions are deleted regardless of roomFlag, and the method returns true even when no
		// rows matched.
		boolean success = false;
		if (destId == null || destId.isEmpty() || myUserId == null || myUserId.isEmpty()) {
			return success;
		}
		try {
			Dao<ChatMsgEntity,Integer> dao = SQLiteHelper.getHelper(context).getDao(ChatMsgEntity.class);
			DeleteBuilder<ChatMsgEntity, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ChatMsgEntity, Integer> where = deleteBuilder.where();
            where.or(where.and(where.eq("fromUserId", destId), where.eq("toUserId", myUserId)),
					where.and(where.eq("fromUserId", myUserId), where.eq("toUserId", destId)));

			deleteBuilder.delete();
            success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

        return success;
	}

}
