/*
 * Each onPlay(true) releases any player it holds and builds a new MediaPlayer, so at most one
 * player exists. The file name and the completion listener must be set before onPlay(true),
 * because startPlaying reads them at that moment. A file that cannot be opened is logged and its
 * player released, so no IOException reaches the caller.
 */
package com.bellalia.dgrouppatient.utils;

import android.media.MediaPlayer;

import com.bellalia.common.utils.Logger;

import java.io.IOException;

/**
 * Plays a recorded voice file: onPlay(true) plays the file set with setFileName from its start,
 * onPlay(false) stops it. The completion listener hears the end of the file.
 */
public class MediaRecorderUtils {

    private static final String TAG = MediaRecorderUtils.class.getSimpleName();

    private String mFileName;

    private MediaPlayer mPlayer;

    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        // Releasing first means a second onPlay(true) restarts the file from its start instead of
        // playing two players at once.
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.setOnCompletionListener(mOnCompletionListener);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Logger.e(TAG, "can't play " + mFileName + ": " + e.getMessage());
            // Releases the player that failed to prepare, so mPlayer is null again and a later
            // stop does nothing.
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
