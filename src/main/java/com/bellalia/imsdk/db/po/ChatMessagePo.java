package com.bellalia.imsdk.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A chat message as stored locally. The type decides what param holds:
 * 1 text (content); 2 image {uri, width, height}; 3 voice {uri, time}; 4 text with a link {uri, bizParam};
 * 6 and 10 a card {title, content, pic, url, footer, param}; 9 a file {name, size, format, uri};
 * 16 several cards {list}; 17 a card without business parameters.
 */
@DatabaseTable(tableName = "chat_message")
public class ChatMessagePo {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_TEXT_URI = 4;
    public static final int TYPE_CARD = 6;
    public static final int TYPE_FILE = 9;
    public static final int TYPE_CARD_10 = 10;
    public static final int TYPE_MULTI_CARD = 16;
    public static final int TYPE_CARD_17 = 17;

    /** Received messages. */
    public static final int STATE_NONE = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT = 4;
    public static final int STATE_FAILED = 5;

    /** Made by the sending client; for messages of others without one, the server's msgId. */
    @DatabaseField(id = true)
    public String clientMsgId;
    /** The server's id, null until the server took the message. */
    @DatabaseField(index = true)
    public String msgId;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField
    public String fromUserId;
    @DatabaseField
    public int type;
    @DatabaseField
    public String content;
    /** JSON, see the class comment. */
    @DatabaseField
    public String param;
    /** Server time of the message, milliseconds. */
    @DatabaseField
    public long ts;
    @DatabaseField
    public int requestState;
}
