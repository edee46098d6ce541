package com.bellalia.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bellalia.common.utils.Logger;

/**
 * Plays one sound at a time, for example to preview a ringtone: playing another stops the one before.
 */
public class SoundPlayer {

    private static final String TAG = SoundPlayer.class.getSimpleName();

    private final Context mContext;
    private MediaPlayer mPlayer;

    public SoundPlayer(Context context) {
        mContext = context;
    }

    public void play(Uri uri) {
        stop();
        mPlayer = MediaPlayer.create(mContext, uri);
        if (mPlayer == null) {
            Logger.w(TAG, "cannot play " + uri);
            return;
        }
        mPlayer.start();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Stops the sound that plays and frees its player. */
    public void stop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void release() {
        stop();
    }
}
