/*
 * Preloads five click samples in a fixed order and plays them in turn, one per call, wrapping
 * around. playGameOverSound always plays the fifth sample, "#c4".
 */
package com.quanotra.core.utils;

import android.content.Context;

import com.badlogic.gdx.utils.Array;
import com.quanotra.core.music.SoundModel;

import java.util.ArrayList;
import java.util.List;

public class SoundClickUtils {
    private SoundManager mSoundManager;
    private List<SoundModel> sounds = new ArrayList<>();
    private final String path = "music/";
    private final String extension = ".mp3";
    /**
     * Index of the next click to play. After the fifth play it returns to 0.
     */
    int currentPosPlay = 0;

    public SoundClickUtils(Context c) {
        mSoundManager = SoundManager.getInstance(c);
        initClickSound("#c");
        initClickSound("#c1");
        initClickSound("#c2");
        initClickSound("#c3");
        initClickSound("#c4");
    }


    public void initClickSound(String note) {
        String pathClickSound = "music/" + note + ".mp3";
        Array<Sound> arr = new Array<Sound>();
        Sound s1 = mSoundManager.loadSound(pathClickSound);
        arr.add(s1);
        sounds.add(new SoundModel(arr));
    }

    public void play() {
        sounds.get(currentPosPlay).play();
        currentPosPlay++;
        if (currentPosPlay == sounds.size()) {
            currentPosPlay = 0;
        }
    }

    public void playGameOverSound() {
        sounds.get(sounds.size() - 1).play();
    }

}
