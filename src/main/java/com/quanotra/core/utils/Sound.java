/*
 * Wraps a SoundPool sample id so that the sample can be played. SoundManager fills in the path and
 * the manager after loading.
 */
package com.quanotra.core.utils;

import android.media.SoundPool;

public class Sound {
    private int mSoundId;
    private SoundPool mSoundPool;
    private String mPath;
    private SoundManager sm;
    private boolean isPlay = false;

    public Sound(int soundId, SoundPool soundPool) {
        this.mSoundId = soundId;
        this.mSoundPool = soundPool;
    }

    public void play() {
        // Plays at full left and right volume with priority 1, no loop and normal rate. SoundPool
        // may play nothing if the sample has not finished loading.
        mSoundPool.play(mSoundId, 1, 1, 1, 0, 1);
    }

    public int getSoundId() {
        return mSoundId;
    }

    public void setSoundId(int soundId) {
        this.mSoundId = soundId;
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void setSoundPool(SoundPool soundPool) {
        this.mSoundPool = soundPool;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public SoundManager getSoundManager() {
        return sm;
    }

    public void setSoundManager(SoundManager sm) {
        this.sm = sm;
    }
}
