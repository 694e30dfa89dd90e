/*
 * Keeps one shared manager that caches Sound objects by asset path, all backed by a single
 * SoundPool. The pool is created on the first load, with the Builder API on Lollipop and later and
 * the legacy constructor before that. The pool allows up to 1500 streams.
 */
package com.quanotra.core.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private HashMap<String, Sound> sounds = new HashMap<>();
    private SoundPool mSoundPool;
    private boolean mIsLollipop = false;
    private static SoundManager instance;
    private Context mContext;

    public SoundManager(Context c) {
        mContext = c;
        mIsLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    }

    /**
     * The Context of the first caller is kept for asset access; later callers' contexts are
     * ignored.
     */
    public static synchronized SoundManager getInstance(Context c) {
        if (instance == null) {
            instance = new SoundManager(c);

        }
        return instance;
    }

    /**
     * A second request for a path returns the same cached Sound. If the asset cannot be opened,
     * the method returns null and caches nothing, so the next call tries again.
     */
    public Sound loadSound(String path) {
        if (!sounds.containsKey(path)) {
            if (mSoundPool == null) {
                if (mIsLollipop) {
                    mSoundPool = createNewSoundPool();
                } else {
                    mSoundPool = createOldSoundPool();
                }
            }
            Sound sound;
            try {
                AssetFileDescriptor afd = mContext.getAssets().openFd(path);
                int soundId = mSoundPool.load(afd, 1);
                afd.close();
                sound = new Sound(soundId, mSoundPool);
                sound.setPath(path);
                sound.setSoundManager(this);
                sound.setSoundId(soundId);
                sounds.put(path, sound);
                return sound;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return sounds.get(path);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected SoundPool createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(
                AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        return new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1500).build();
    }

    protected SoundPool createOldSoundPool() {
        return new SoundPool(1500, AudioManager.STREAM_MUSIC, 0);
    }

    public void dispose() {
        // Does nothing on Lollipop and later. Before Lollipop it unloads every cached sample and
        // clears the cache, so the next load builds a new pool.
        if (!mIsLollipop) {
            Sound s;
            for (Map.Entry<String, Sound> entry : sounds.entrySet()) {
                s = entry.getValue();
                mSoundPool.unload(s.getSoundId());
            }
            // Released once, after every sample is unloaded; there is no pool before the first load.
            if (mSoundPool != null) {
                mSoundPool.release();
            }
            mSoundPool = null;
            sounds.clear();
        }
    }
}
