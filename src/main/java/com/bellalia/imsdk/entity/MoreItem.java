package com.bellalia.imsdk.entity;

/**
 * An entry of the chat's "more" panel: its label and its icon, which also tells the entries apart.
 */
public class MoreItem {

    public String text;
    public int drawableId;

    public MoreItem(String text, int drawableId) {
        this.text = text;
        this.drawableId = drawableId;
    }
}
