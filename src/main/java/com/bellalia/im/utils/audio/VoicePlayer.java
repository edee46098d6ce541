package com.bellalia.im.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time from a file path or a url, telling its listener each
 * second played, the end of the voice and a failure.
 */
public class VoicePlayer {

    private MediaPlayer mPlayer;
    private OnMediaStateChange mListener;
    private int mSeconds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            if (mListener != null) {
                mListener.onSecondsChange(mSeconds);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setOnMediaStateChangeListener(OnMediaStateChange listener) {
        mListener = listener;
    }

    /** Stops what is playing and plays the voice at the path or url. */
    public void play(String path) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mSeconds = 0;
                mHandler.postDelayed(mTick, 1000);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mTick);
                if (mListener != null) {
                    mListener.onFinishPlay(mp);
                }
                release(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failed(mp);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            failed(player);
        }
    }

    /** Stops and releases what is playing; the listener is not told. */
    public void stop() {
        mHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            MediaPlayer player = mPlayer;
            mPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
        }
    }

    private void failed(MediaPlayer player) {
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            mListener.onErrorPlay();
        }
        release(player);
    }

    private void release(MediaPlayer player) {
        if (mPlayer == player) {
            mPlayer = null;
        }
        player.release();
    }

    /**
     * What a voice being played tells.
     */
    public interface OnMediaStateChange {

        void onSecondsChange(int seconds);

        void onFinishPlay(MediaPlayer player);

        void onErrorPlay();
    }
}
