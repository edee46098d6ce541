/*
 * Turns stored chat messages into list rows. RowType picks the sent or received layout by whether
 * the current SDK user sent the message. bind fills the parts every row shares (time line, avatar,
 * sender name, send state), then bindContent fills the bubble by message type, using bindCard for
 * cards. bind reads groupInfo and mUserInfo, so setGroup has to run first for member names and
 * avatars to resolve. One MediaPlayer is shared across all rows for voice notes; only play creates
 * it and only stopVoice releases it.
 */
package com.bellalia.imsdk.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.MultiItemCommonAdapter;
import com.bellalia.common.adapter.MultiItemTypeSupport;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.ImgTextMsgV2;
import com.bellalia.imsdk.entity.MultiMpt;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rows of a chat: each message in a bubble, on the right when the user sent it, on the left
 * otherwise, with its sender's avatar. Texts, pictures, voice notes, files and cards are drawn here;
 * taps on people and cards go to the chat's ImMsgHandler.
 */
public class ChatAdapterV2 extends MultiItemCommonAdapter<ChatMessagePo> {

    /** A time line shows above a message that comes this long after the one before. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /** The chat's group, as stored. */
    public ChatGroupPo groupInfo;
    /** The group's members by id. */
    public Map<String, GroupInfo2Bean.Data.UserInfo> mUserInfo = new HashMap<String, GroupInfo2Bean.Data.UserInfo>();

    private final ChatActivityV2 mActivity;
    private final ImMsgHandler mMsgHandler;
    private final int mChatType;
    /**
     * One formatter shared by every row. SimpleDateFormat keeps internal state, so it is only
     * called from bind.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    /**
     * Null when nothing is playing. mPlayingId holds the clientMsgId of the note being played,
     * which play uses to recognise a second tap on the same note.
     */
    private MediaPlayer mPlayer;
    private String mPlayingId;

    /**
     * msgHandler gets every tap on people and cards, and also draws received avatars. chatType 2
     * turns on sender names above received messages.
     */
    public ChatAdapterV2(ChatActivityV2 activity, List<ChatMessagePo> msgs, ImMsgHandler msgHandler, int chatType) {
        super(activity, msgs, new RowType());
        mActivity = activity;
        mMsgHandler = msgHandler;
        mChatType = chatType;
    }

    /**
     * A null fromUserId counts as received. The comparison uses whoever is logged in at bind time.
     */
    private static boolean isMine(ChatMessagePo msg) {
        return msg.fromUserId != null && msg.fromUserId.equals(ImSdk.getInstance().userId);
    }

    /**
     * The view types 1 (sent) and 0 (received) must match the layouts returned by getLayoutId, so
     * that a recycled view always has the right layout. getViewTypeCount returns 2 to cover both
     * values.
     */
    private static class RowType implements MultiItemTypeSupport<ChatMessagePo> {

        @Override
        public int getLayoutId(int position, ChatMessagePo msg) {
            return isMine(msg) ? R.layout.im_chat_item_sent : R.layout.im_chat_item_received;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position, ChatMessagePo msg) {
            return isMine(msg) ? 1 : 0;
        }
    }

    /** The chat's group and, from it, its members. */
    public void setGroup(ChatGroupPo group) {
        groupInfo = group;
        // Cleared first so that members of a previous group do not linger. A null group or empty
        // groupUsers leaves the map empty, and for a duplicate id the later entry wins.
        mUserInfo.clear();
        if (group != null && !TextUtils.isEmpty(group.groupUsers)) {
            for (GroupInfo2Bean.Data.UserInfo user : JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class)) {
                mUserInfo.put(user.id, user);
            }
        }
    }

    @Override
    public void bind(final ViewHolder holder, final ChatMessagePo msg) {
        final boolean mine = isMine(msg);
        int position = holder.getPosition();

        TextView time = holder.getView(R.id.chat_time_tv);
        // The first row always shows the time. Otherwise the gap is in milliseconds: a previous ts
        // of 10:00:00.000 and this one at 10:05:01.000 differ by 301000, which is over 300000, so
        // the line shows; a gap of exactly five minutes does not.
        boolean showTime = position == 0 || msg.ts - getItem(position - 1).ts > TIME_GAP;
        time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even while the line is hidden, so the line is already correct if it is
        // shown later.
        time.setText(mTimeFormat.format(new Date(msg.ts)));

        ImageView head = holder.getView(R.id.chat_head_iv);
        // Your own avatar comes from ImSdk's headPic, or the default drawable when that is empty.
        // Received avatars are left to the handler, which gets the chat type, group and member
        // map.
        if (mine) {
            if (TextUtils.isEmpty(ImSdk.getInstance().headPic)) {
                head.setImageResource(R.drawable.avatar_normal);
            } else {
                ImageLoader.getInstance().displayImage(ImSdk.getInstance().headPic, head);
            }
        } else {
            mMsgHandler.handleReceivedHeadPic(msg, holder, mChatType, groupInfo, mUserInfo);
        }
        // The listener is set again on every bind and captures this row's msg, so a recycled view
        // never reports the message it showed before.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mine) {
                    mMsgHandler.onClickMyself(msg, ChatAdapterV2.this);
                } else {
                    mMsgHandler.onClickOtherUser(msg, ChatAdapterV2.this);
                }
            }
        });

        TextView name = holder.getView(R.id.chat_name_tv);
        GroupInfo2Bean.Data.UserInfo sender = mUserInfo.get(msg.fromUserId);
        // A name shows only on a received message in chat type 2 whose sender is in mUserInfo with
        // a non-empty name. Otherwise the text is emptied so that a recycled row keeps no stale
        // name.
        boolean showName = !mine && mChatType == 2 && sender != null && !TextUtils.isEmpty(sender.name);
        name.setVisibility(showName ? View.VISIBLE : View.GONE);
        name.setText(showName ? sender.name : "");

        bindContent(holder, msg, mine);

        TextView state = holder.getView(R.id.chat_state_tv);
        // Cleared first so that a recycled row that once showed a failed message cannot resend a
        // different message.
        state.setOnClickListener(null);
        if (msg.requestState == ChatMessagePo.STATE_SENDING) {
            state.setVisibility(View.VISIBLE);
            state.setText("发送中");
        } else if (msg.requestState == ChatMessagePo.STATE_FAILED) {
            state.setVisibility(View.VISIBLE);
            state.setText("发送失败，点击重发");
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.resend(msg);
                }
            });
        } else {
            state.setVisibility(View.GONE);
        }
    }

    /**
     * Starts by resetting the recycled views: text shown without underline, image and footer
     * hidden, no listener. Each case then changes only what it needs. The bubble is clickable only
     * when a case sets a listener.
     */
    private void bindContent(ViewHolder holder, final ChatMessagePo msg, boolean mine) {
        View bubble = holder.getView(R.id.chat_content_layout);
        TextView text = holder.getView(R.id.chat_text_tv);
        ImageView image = holder.getView(R.id.chat_image_iv);
        TextView footer = holder.getView(R.id.chat_footer_tv);
        text.setVisibility(View.VISIBLE);
        // Clears only the underline bit and keeps the other paint flags.
        text.setPaintFlags(text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        image.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        View.OnClickListener click = null;

        switch (msg.type) {
            case ChatMessagePo.TYPE_IMAGE: {
                text.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // Can be null when the message has neither a remote uri nor a local file path.
                final String uri = imageUri(msg);
                ImageLoader.getInstance().displayImage(uri, image);
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPicture(uri);
                    }
                };
                break;
            }
            case ChatMessagePo.TYPE_VOICE: {
                JSONObject param = JSON.parseObject(msg.param);
                // A missing param shows 0. For example, "time" of 12 gives a label ending in 12".
                text.setText("语音 " + (param == null ? 0 : param.getIntValue("time")) + "\"");
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(msg);
                    }
                };
                break;
            }
            case ChatMessagePo.TYPE_TEXT_URI:
                text.setText(msg.content);
                text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMsgHandler.onClickTextAndUri(msg, ChatAdapterV2.this, v);
                    }
                };
                break;
            case ChatMessagePo.TYPE_FILE: {
                // item may be null when param is missing, and it is passed to goArchiveItem as it
                // is.
                final ArchiveItem item = JSON.parseObject(msg.param, ArchiveItem.class);
                text.setText("[文件] " + (item == null || item.name == null ? "" : item.name));
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.goArchiveItem(item, msg);
                    }
                };
                break;
            }
            case ChatMessagePo.TYPE_CARD:
            case ChatMessagePo.TYPE_CARD_10:
            case ChatMessagePo.TYPE_CARD_17:
                // The three card types share one look built from the handler's getImgTextMsgV2 and
                // differ only in the tap callback.
                bindCard(mMsgHandler.getImgTextMsgV2(msg), text, image, footer, null);
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // msg.type is read when the tap happens, picking one of the three handler
                        // callbacks.
                        if (msg.type == ChatMessagePo.TYPE_CARD) {
                            mMsgHandler.onClickMpt6(msg, ChatAdapterV2.this, v);
                        } else if (msg.type == ChatMessagePo.TYPE_CARD_10) {
                            mMsgHandler.onClickMpt10(msg, ChatAdapterV2.this, v);
                        } else {
                            mMsgHandler.onClickNewMpt17(msg, ChatAdapterV2.this, v);
                        }
                    }
                };
                break;
            case ChatMessagePo.TYPE_MULTI_CARD: {
                MultiMpt multi = JSON.parseObject(msg.param, MultiMpt.class);
                List<ImgTextMsgV2> cards = multi == null ? null : multi.list;
                // The first card is drawn in full and the rest add only their titles. A missing or
                // empty list leaves an empty body with no image or footer.
                bindCard(cards == null || cards.isEmpty() ? null : cards.get(0), text, image, footer, cards);
                click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMsgHandler.onClickNewMpt16(msg, ChatAdapterV2.this, v);
                    }
                };
                break;
            }
            default:
                text.setText(msg.content);
                break;
        }
        bubble.setOnClickListener(click);
        bubble.setClickable(click != null);
    }

    /** A card: its title and text, its picture and its footer; for several cards, the others' titles below. */
    private void bindCard(ImgTextMsgV2 card, TextView text, ImageView image, TextView footer, List<ImgTextMsgV2> cards) {
        // The image and footer are only ever shown here, never hidden, so this relies on
        // bindContent having hidden them. With cards A, B and C the body reads A's title, A's
        // content if any, then B's title and C's title, each on its own line.
        StringBuilder body = new StringBuilder();
        if (card != null) {
            body.append(card.title == null ? "" : card.title);
            if (!TextUtils.isEmpty(card.content)) {
                body.append('\n').append(card.content);
            }
            if (!TextUtils.isEmpty(card.pic)) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(card.pic, image);
            }
            if (!TextUtils.isEmpty(card.footer)) {
                footer.setVisibility(View.VISIBLE);
                footer.setText(card.footer);
            }
        }
        if (cards != null) {
            for (int i = 1; i < cards.size(); i++) {
                body.append('\n').append(cards.get(i).title);
            }
        }
        text.setText(body.toString());
    }

    /** The picture's address, or while it is not uploaded yet, the local file it was made from. */
    private static String imageUri(ChatMessagePo msg) {
        JSONObject param = JSON.parseObject(msg.param);
        String uri = param == null ? null : param.getString("uri");
        if (TextUtils.isEmpty(uri)) {
            String path = ImSpUtils.getMsgFilePath(msg.clientMsgId);
            return path == null ? null : "file://" + path;
        }
        return uri;
    }

    private void showPicture(String uri) {
        // Opens a full-screen black dialog holding one ImageView. Tapping the picture dismisses
        // it.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView picture = new ImageView(mActivity);
        picture.setBackgroundColor(Color.BLACK);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(picture);
        ImageLoader.getInstance().displayImage(uri, picture);
        dialog.show();
    }

    /** Plays a voice note, from its local file when this device recorded it; a second tap stops it. */
    private void play(ChatMessagePo msg) {
        // This is worked out before stopVoice, because stopVoice sets mPlayer to null. Tapping the
        // note that is playing stops it. Tapping another note stops the current one and starts the
        // new one.
        boolean wasPlaying = mPlayer != null && TextUtils.equals(msg.clientMsgId, mPlayingId);
        stopVoice();
        if (wasPlaying) {
            return;
        }
        String path = ImSpUtils.getMsgFilePath(msg.clientMsgId);
        JSONObject param = JSON.parseObject(msg.param);
        // The local recording is used when its file exists, and the uri in param otherwise. If
        // both are missing the method returns with nothing playing.
        String source = path != null && new File(path).exists() ? path : (param == null ? null : param.getString("uri"));
        if (source == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayingId = msg.clientMsgId;
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        // prepare runs synchronously. If setDataSource, prepare or start fails, the player is
        // released through stopVoice.
        try {
            mPlayer.setDataSource(source);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            stopVoice();
        }
    }

    /** Stops the voice note playing, if any. */
    public void stopVoice() {
        // mPlayingId is left as it is, but play checks that mPlayer is non-null before comparing
        // ids, so a stale id cannot count as playing.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
