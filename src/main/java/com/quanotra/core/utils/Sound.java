package com.quanotra.core.utils;

import android.media.SoundPool;

/**
 * Wraps a SoundPool sample id; play() uses full volume on both channels, priority 1, no loop and
 * normal rate.
 */
public class Sound {
    private int mSoundId;
    private SoundPool mSoundPool;
    private String mPath;
    private SoundManager sm;
    private boolean isPlay = false;

    public Sound(int mSoundId, SoundPool mSoundPool) {
        this.mSoundId = mSoundId;
        this.mSoundPool = mSoundPool;
    }

    public void play() {
        mSoundPool.play(mSoundId, 1, 1, 1, 0, 1);
    }

    public int getSoundId() {
        return mSoundId;
    }

    public void setSoundId(int mSoundId) {
        this.mSoundId = mSoundId;
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void setSoundPool(SoundPool mSoundPool) {
        this.mSoundPool = mSoundPool;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public SoundManager getSm() {
        return sm;
    }

    public void setSoundManager(SoundManager sm) {
        this.sm = sm;
    }
}
