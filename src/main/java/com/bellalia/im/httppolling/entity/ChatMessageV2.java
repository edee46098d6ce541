/*
 * Holds one batch of chat messages for a group: the groupId, a flag telling whether more messages
 * remain, a timestamp and the list of ChatMessagePo rows. The nested param classes describe the
 * extra data for each message kind. FileMsgBaseParam.isPic returns false, and only ImageMsgParam
 * overrides it to return true, so callers can tell images from other files without instanceof.
 */
package com.bellalia.im.httppolling.entity;

import com.bellalia.imsdk.db.po.ChatMessagePo;

import java.util.List;

public class ChatMessageV2 {
	public String groupId;
	/**是否还有消息*/
	public boolean more;
	/**时间戳*/
	public long ts;
	/**msg为TXT和URI*/
	public static class TextAndUriMsgParam{
		public String uri;
	}
	
	/**msg为图片，文件，语音*/
	public static class FileMsgBaseParam{
		public String key;
		public String uri;
		public boolean isPic(){return false;}
	}
	
	/**msg为文件*/
	public static class ArchiveMsgParam extends FileMsgBaseParam{
		public String format;
		public String name;
		public String size;
	}
	
	/**msg为语音*/
	public static class VoiceMsgParam extends FileMsgBaseParam{
		public String name;
		public String size;
		public String time;
	}

	/**msg为图片*/
	public static class ImageMsgParam extends FileMsgBaseParam{
		public String name;
		public String size;
		public int height;
		public int width;

		@Override
		public boolean isPic() {
			return true;
		}
	}

	public List<ChatMessagePo> msgList;
}
