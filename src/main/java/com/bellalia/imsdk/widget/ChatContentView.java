package com.bellalia.imsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * The chat's message list, kept scrolled to the newest message.
 */
public class ChatContentView extends ListView {

    public ChatContentView(Context context) {
        super(context);
        setDivider(null);
        setCacheColorHint(Color.TRANSPARENT);
        setClipToPadding(false);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }

    /** Shows the messages as they are now. */
    public void notifyDataSetChanged() {
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }
}
