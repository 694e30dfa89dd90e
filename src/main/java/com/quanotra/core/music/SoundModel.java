/*
 * Holds the sounds for one note. play starts every non-null sound in the main list at once, then
 * schedules each fast-play group on the main thread as a timed sequence. The played flag is only
 * stored for callers such as RectangleSpecial; play itself ignores it.
 */
package com.quanotra.core.music;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.utils.Array;
import com.quanotra.core.utils.Sound;

public class SoundModel {
    private Array<Sound> mListSound;
    private Array<Array<Sound>> mSoundFastPlay;
    private boolean mIsPlayed = false, mIsShoudPLayFast = false;

    public SoundModel(Array<Sound> listSound) {
        mListSound = listSound;
    }

    public SoundModel(Array<Sound> listSound, Array<Array<Sound>> soundFastPlay) {
        mListSound = listSound;
        mSoundFastPlay = soundFastPlay;
        // Fast play is on only when this constructor receives a non-empty group list.
        mIsShoudPLayFast = soundFastPlay.size != 0;
    }

    public boolean isPlayedAlready() {
        return mIsPlayed;
    }

    public void setPlayedAlready(boolean isPlayed) {
        mIsPlayed = isPlayed;
    }

    public void play() {
            for (final Sound sound : mListSound) {
                if (sound != null) {
                    sound.play();
                }
            }
            if (mIsShoudPLayFast) {
                // Each sound in a group plays 300 ms after the previous one
                for (final Array<Sound> array : mSoundFastPlay) {
                    for (int i = 0, size = array.size; i < size; i++) {
                        // Copies the index into a final local so the runnable can capture it. All
                        // groups start together, since each group's first element has a delay of
                        // 0.
                        final int pos = i;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                array.get(pos).play();
                            }
                        }, i * 300);
                    }
                }
            }
    }

    public void dispose() {
    }

}
