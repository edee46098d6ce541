package com.bellalia.imsdk.entity;

import java.util.Map;

/**
 * A card message's content: a title, a text, a picture, a link and a footer line, plus the business
 * parameters the app acts on when the card is tapped.
 */
public class ImgTextMsgV2 {

    public String title;
    public String content;
    public String pic;
    public String url;
    public String footer;
    /** e.g. bizType, bizId, type, careItemId. */
    public Map<String, String> param;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFooter() {
        return footer;
    }
}
