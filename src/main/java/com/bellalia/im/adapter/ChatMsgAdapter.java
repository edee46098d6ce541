/*
 * Chooses a row view type for each chat message. A system message (type 14) gets type 0; every
 * other message gets a sent-by-me or sent-to-me variant by its message type. The logged-in user's
 * id is read once, at construction, from the application singleton and compared case-insensitively
 * with each message's sender. fillValues reads the item but sets no views.
 */
package com.bellalia.im.adapter;

import android.content.Context;

import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.im.entity.message.ChatMessage;

import java.util.List;

@Deprecated
public class ChatMsgAdapter extends BaseCustomAdapter<ChatMessage>{
	/**
	 * The view type ids 0 to 14 are all distinct and below the 15 returned by getViewTypeCount;
	 * the file types take 13 and 14.
	 */
	private static final int VIEW_SYSTEM = 0;
	private static final int VIEW_FROM_ME_TEXT = 1;
	private static final int VIEW_FROM_ME_IMAGE = 2;
	private static final int VIEW_FROM_ME_VOICE = 3;
	private static final int VIEW_FROM_ME_LOCATION = 4;
	private static final int VIEW_FROM_ME_GIF = 5;
	private static final int VIEW_FROM_ME_VIDEO = 6;
	private static final int VIEW_FROM_ME_FILE = 13;

	private static final int VIEW_TO_ME_TEXT = 7;
	private static final int VIEW_TO_ME_IMAGE = 8;

	private static final int VIEW_TO_ME_VOICE = 9;
	private static final int VIEW_TO_ME_LOCATION = 10;
	private static final int VIEW_TO_ME_GIF = 11;
	private static final int VIEW_TO_ME_VIDEO = 12;
	private static final int VIEW_TO_ME_FILE = 14;

	private String mLoginUserId;
	
	public ChatMsgAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
	}
	
	public ChatMsgAdapter(Context context, int textViewResourceId,
			List<ChatMessage> objects) {
		super(context, textViewResourceId, objects);
		mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
	}

	public ChatMsgAdapter(Context context, int textViewResourceId,
			ChatMessage[] objects) {
		super(context, textViewResourceId, objects);
		mLoginUserId = DApplication.getUniqueInstance().mLoginUser.getUserId();
	}

	@Override
	protected void fillValues(BaseViewHolder baseViewHolder, int position) {
		ViewHolder holder = (ViewHolder) baseViewHolder;
		final ChatMessage item = getItem(position);
	}
	
	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}
	
	static class ViewHolder extends BaseViewHolder{
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest id that getItemViewType can return, which is 14.
		return 15;
	}

	@Override
	public int getItemViewType(int position) {
		// Defaults to 0, so a message type not listed below (7, for example) gets the system row
		// type.
		int viewType = 0;
		int msgType = getItem(position).getType();
		if (msgType == 14) {
			viewType = VIEW_SYSTEM;
		} else if (getItem(position).getFromUserId().compareToIgnoreCase(mLoginUserId) == 0) {
			switch (msgType) {
				case 1:
					viewType = VIEW_FROM_ME_TEXT;
					break;
				case 2:
					viewType = VIEW_FROM_ME_IMAGE;
					break;
				case 3:
					viewType = VIEW_FROM_ME_VOICE;
					break;
				case 4:
					viewType = VIEW_FROM_ME_LOCATION;
					break;
				case 5:
					viewType = VIEW_FROM_ME_GIF;
					break;
				case 6:
					viewType = VIEW_FROM_ME_VIDEO;
					break;
				case 9:
					viewType = VIEW_FROM_ME_FILE;
					break;
			}
		} else {
			switch (msgType) {
				case 1:
					viewType = VIEW_TO_ME_TEXT;
					break;
				case 2:
					viewType = VIEW_TO_ME_IMAGE;
					break;
				case 3:
					viewType = VIEW_TO_ME_VOICE;
					break;
				case 4:
					viewType = VIEW_TO_ME_LOCATION;
					break;
				case 5:
					viewType = VIEW_TO_ME_GIF;
					break;
				case 6:
					viewType = VIEW_TO_ME_VIDEO;
					break;
				case 9:
					viewType = VIEW_TO_ME_FILE;
					break;
			}
		}
		return viewType;
	}
	
}
