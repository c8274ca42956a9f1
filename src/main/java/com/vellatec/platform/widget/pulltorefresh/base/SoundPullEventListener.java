/*
 * Plays a raw sound resource for each pull event whose state has one added, using a single
 * MediaPlayer that this listener owns. It hears the REFRESHING and RESET changes that
 * PullToRefreshBase reports through its pull event listener. A later addSoundEvent for the same
 * state replaces the earlier resource, since the HashMap keeps one id per state.
 */
package com.vellatec.platform.widget.pulltorefresh.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.util.HashMap;

/**
 * Plays a raw sound when the list enters a state that has one added.
 */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    private final Context mContext;
    private final HashMap<PullToRefreshBase.State, Integer> mSoundMap = new HashMap<PullToRefreshBase.State, Integer>();
    private MediaPlayer mCurrentMediaPlayer;

    public SoundPullEventListener(Context context) {
        mContext = context;
    }

    public void addSoundEvent(PullToRefreshBase.State state, int resId) {
        mSoundMap.put(state, resId);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        // A state with no added sound gives null here, so nothing plays.
        Integer resId = mSoundMap.get(state);
        if (resId != null) {
            playSound(resId);
        }
    }

    private void playSound(int resId) {
        // Releasing the previous player first stops a sound that is still playing, so two quick
        // events never overlap and only the newest player is kept.
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.release();
        }
        mCurrentMediaPlayer = MediaPlayer.create(mContext, resId);
        // MediaPlayer.create returns null when it cannot prepare the resource; then nothing plays
        // and the field stays null.
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if it still points at this finished player, so a
                    // player started later by another event is not forgotten.
                    if (mCurrentMediaPlayer == mp) {
                        mCurrentMediaPlayer = null;
                    }
                }
            });
            mCurrentMediaPlayer.start();
        }
    }
}
