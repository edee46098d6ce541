package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * The params of chat messages.
 */
public class ChatMessageV2 {

    /** The param of a text message with a link: the business item it points to (type, careItemId). */
    public static class TextAndUriMsgParam {
        public Map<String, Object> bizParam;
    }
}
