/*
 * Process-wide registry of four observer lists (single chat, group chat, auth state and
 * latest-message summary) that fans events out by posting to a Handler bound to the main looper.
 * Callers add and remove observers directly on the lists; each notify method posts a Runnable that
 * loops over the matching list on the main thread, so observers run after the notify call has
 * returned. A single-chat send-state change is also saved through ChatMsgDao before the post.
 */
package com.bellalia.im.model;

import android.os.Handler;
import android.os.Looper;

import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.LatestMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager {

	private static volatile ObserverManager instance;
	private static final String TAG = ObserverManager.class.getSimpleName();

	private ObserverManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes the instance built inside the lock visible
	 * to threads that read it outside the lock.
	 */
	public static ObserverManager getInstance() {
		if (instance == null) {
			synchronized (ObserverManager.class) {
				if (instance == null) {
					instance = new ObserverManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Only clears the static reference: holders of the old instance keep its observers, and the
	 * next getInstance call builds a new instance with empty lists.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * These lists are read inside Runnables posted to the main thread, so a loop sees the list as
	 * it is when the Runnable runs, not when notify was called.
	 */
	private List<SingleChatMsgObserver> singleChatMsgObservers = new ArrayList<>();
	private List<GroupChatMsgObserver> groupChatMsgObservers = new ArrayList<>();
	private List<AuthStateMsgObserver> authStateMsgObservers = new ArrayList<>();
	private List<LatestChatMsgObserver> latestChatMsgObservers = new ArrayList<>();

	public void addSingleChatMsgListener(SingleChatMsgObserver singleChatMsgObserver) {
		singleChatMsgObservers.add(singleChatMsgObserver);
	}

	public void removeSingleChatMsgListener(SingleChatMsgObserver singleChatMsgObserver) {
		singleChatMsgObservers.remove(singleChatMsgObserver);
	}

	public void addGroupChatMsgListener(GroupChatMsgObserver groupChatMsgObserver) {
		groupChatMsgObservers.add(groupChatMsgObserver);
	}

	public void removeGroupChatMsgListener(GroupChatMsgObserver groupChatMsgObserver) {
		groupChatMsgObservers.remove(groupChatMsgObserver);
	}

	public void addAuthStateMsgListener(AuthStateMsgObserver authStateMsgObserver) {
		authStateMsgObservers.add(authStateMsgObserver);
	}

	public void removeAuthStateMsgListener(AuthStateMsgObserver authStateMsgObserver) {
		authStateMsgObservers.remove(authStateMsgObserver);
	}

	public void addLatestChatMsgListener(LatestChatMsgObserver latestMsgObserver) {
		latestChatMsgObservers.add(latestMsgObserver);
	}

	public void removeLatestChatMsgListener(LatestChatMsgObserver latestMsgObserver) {
		latestChatMsgObservers.remove(latestMsgObserver);
	}

	// roomFlag: 0 单聊, 1 群聊
	public void notifyMsgState(final int roomFlag, final int state, final int msg_Id) {
		// Any roomFlag other than 0 or 1 does nothing; the group path stores nothing and passes
		// only the state, without the message id.
		if (roomFlag == 0) {
			// Written on the calling thread, before observers are notified, whether or not any
			// observer is registered.
			ChatMsgDao.getInstance().updateMsgSendState(msg_Id, state);
			// The emptiness check is made on the calling thread, so an observer removed before the
			// Runnable runs is not called, and one added in between is.
			if (!singleChatMsgObservers.isEmpty()) {
				mHandler.post(new Runnable() {
					public void run() {
						for (SingleChatMsgObserver obj : singleChatMsgObservers) {
							obj.onSendStateChange(state, msg_Id);
						}
					};
				});
			}

		} else if (roomFlag == 1) {
			if (!groupChatMsgObservers.isEmpty()) {
				mHandler.post(new Runnable() {
					public void run() {
						for (GroupChatMsgObserver obj : groupChatMsgObservers) {
							obj.onSendStateChange(state);
						}
					};
				});
			}
		}
	}

	/**
	 * Notifies latest-message observers; isUpdate is passed through unchanged and not inspected
	 * here.
	 */
	public void notifyNewMsg(final LatestMsgEntity entity, final boolean isUpdate) {
		if (!latestChatMsgObservers.isEmpty()) {
			mHandler.post(new Runnable() {
				public void run() {
					for (LatestChatMsgObserver obj : latestChatMsgObservers) {
						obj.onNewMsgReceived(entity, isUpdate);
					}
				};
			});
		}
	}

	/**
	 * Posts even when no observer is registered; a null entity is checked only inside the
	 * Runnable, where it makes the post a no-op.
	 */
	public void notifyNewMsg(final ChatMsgEntity entity) {
		mHandler.post(new Runnable() {
			public void run() {
				if (entity != null) {
					boolean isDeal = false;
					// Walks from the last-registered observer to the first and calls every one; a
					// true return does not stop the loop, and each result overwrites isDeal.
					for (int i = singleChatMsgObservers.size() - 1; i >= 0; i--) {
						SingleChatMsgObserver observer = singleChatMsgObservers.get(i);
						isDeal = observer.onNewMsgReceived(entity);
					}
				}
			};

		});
	}

	/**
	 * Auth-state changes reach observers through onAhtuStateChange on the main thread.
	 */
	public void notifyAuthMsgState(final int state) {
		if (!authStateMsgObservers.isEmpty()) {
			mHandler.post(new Runnable() {
				public void run() {
					for (AuthStateMsgObserver obj : authStateMsgObservers) {
						obj.onAhtuStateChange(state);
					}
				};
			});
		}
	}

	public interface SingleChatMsgObserver {
		public void onSendStateChange(int state, int msgId);

		public boolean onNewMsgReceived(ChatMsgEntity entity);
	}

	public interface GroupChatMsgObserver {
		public void onSendStateChange(int state);
	}

	public interface AuthStateMsgObserver {
		public void onAhtuStateChange(int state);
	}

	public interface LatestChatMsgObserver {
		public void onNewMsgReceived(LatestMsgEntity entity, boolean isUpdate);
	}

	/**
	 * Field initializers run in textual order during construction, so the Handler exists before
	 * any method can post; binding it to the main looper puts every observer callback on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

}
