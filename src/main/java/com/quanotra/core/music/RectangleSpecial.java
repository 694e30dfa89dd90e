/*
 * Draws a tall tile that can be dragged. An overlay bar follows the drag, and the tile plays one
 * of its side's sounds each time the drag crosses into a new row. captureFirstTouch stores the
 * starting top and setPlaySoundLeft sets the row height from the chosen side's sound count. Each
 * frame, draw calls playFileIfNeed while the tile is dragged, and reset rewinds the row counter so
 * the sounds can play again.
 */
package com.quanotra.core.music;

import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

public class RectangleSpecial extends Rectangle {
    /**
     * mLastHeightOverlay keeps the last drag frame's overlay offset so the bar stays in place once
     * dragging stops. mHeightShouldPlay is the tile height given to each sound.
     */
    private float mLastHeightOverlay = 0, mHeightShouldPlay;
    public float mHeightRecOverlay;
    /**
     * The last row index that playFileIfNeed handled; a sound is tried only when the newly
     * computed row differs from it.
     */
    private int mOldNumRow = 0;
    public Texture mBottomCircle, mOverlay, mLineBg;
    /**
     * The tile's top at the first touch; drag distance is measured from here.
     */
    private float mSaveCaptureTop = 0;

    public RectangleSpecial(Texture textureNormal, Texture texturePressed, Texture bottomCircle, Texture lineBg, Texture overlay, float heightPerCol, float heightRecOverlay, int column, int row, int screenWidth, int screenHeight, int numberOfRow, Array<SoundModel> listSoundLeft, Array<SoundModel> listSoundRight, Texture effectPlay) {
        super(textureNormal, texturePressed, heightPerCol, column, row, screenWidth, screenHeight, numberOfRow, listSoundLeft, listSoundRight);
        mOverlay = overlay;
        mLineBg = lineBg;
        mBottomCircle = bottomCircle;
        mHeightRecOverlay = heightRecOverlay;
    }

    @Override
    public void touchUp(int positionY) {
        super.touchUp(positionY);
    }

    @Override
    public void captureFirstTouch(int positionY) {
        super.captureFirstTouch(positionY);
        mSaveCaptureTop = mRect.top;
    }

    @Override
    public void setPlaySoundLeft(boolean isPlaySoundLeft) {
        super.setPlaySoundLeft(isPlaySoundLeft);
        if (isPlaySoundLeft) {
            // Splits the tile height evenly among the chosen side's sounds, e.g. a height of 400
            // with 4 sounds gives rows of 100.
            mHeightShouldPlay = heRect / mSoundLeft.size;
        } else {
            mHeightShouldPlay = heRect / mSoundRight.size;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (mTouchDraggedY != 0) {
            float heightOverlay;
            if (mIsDrag) {
                heightOverlay = mTouchDraggedY - mRect.top;
            } else {
                heightOverlay = mLastHeightOverlay;
            }
            // Centres the overlay on the touch but clamps it flush with the bottom. With top 0,
            // bottom 400 and an overlay of 80, a touch at 200 gives 160, while a touch at 400
            // gives 360, which is clamped to 320.
            float newTopOverlay = Math.min(mRect.top + heightOverlay - mHeightRecOverlay / 2, mRect.bottom - mHeightRecOverlay);
            // Reaching the clamp switches to the pressed texture and sets mIsReachTop, which also
            // stops the guide dots below from being drawn.
            if (newTopOverlay != mRect.bottom - mHeightRecOverlay) {
                drawRect(batch, mTextureNormal, mRect.left, mRect.top, widRect, heRect);
                drawRect(batch, mOverlay, mRect.left, newTopOverlay, widRect, mHeightRecOverlay);
            } else {
                drawRect(batch, mTexturePressed, mRect.left, mRect.top, widRect, heRect);
                mIsReachTop = true;
            }
            mLastHeightOverlay = heightOverlay;
            playFileIfNeed();
        } else {
            drawRect(batch, mTextureNormal, mRect.left, mRect.top, widRect, heRect);
        }
        if (!mIsReachTop) {
            drawRect(batch, mBottomCircle, mRect.left + widthRec / 2 - 20, mRect.top + 50, 40, 40);
            // With heRect 300 and heightRec 100, numRow is 3 and the dots sit 100 and 200 below
            // the top. The loop leaves i at 3, so the line is 3*100-85 = 215 tall.
            int numRow = (int) (heRect / heightRec);
            int i;
            for (i = 1; i < numRow; i++) {
                drawRect(batch, mBottomCircle, mRect.left + widthRec / 2 - 7, mRect.top + i * heightRec - 7, 14, 14);
            }
            drawRect(batch, mLineBg, mRect.left + widRect / 2 - 3, mRect.top + 90, 6, i * heightRec - 85);
        }
    }

    void playFileIfNeed() {
        if (mIsDrag) {
            // The upward travel of the top divided by the row height, truncated. Saved top 500,
            // current top 380 and row height 50 give row 2.
            int numRowDragged = (int) ((mSaveCaptureTop - mRect.top) / mHeightShouldPlay);
            if (mOldNumRow != numRowDragged) {
                SoundModel soundModel;
                if (mIsPlaySoundLeft) {
                    // Row 0 and rows past the end of the list are skipped; the played flag keeps
                    // each sound from replaying until reset.
                    if (numRowDragged < mSizeSLeft && numRowDragged > 0) {
                        soundModel = mSoundLeft.get(numRowDragged);
                        Log.e("RectangleSpecial", "rectangle 1 " + mOldNumRow + " numrow dragged " + numRowDragged);
                        if (!soundModel.isPlayedAlready()) {
                            soundModel.play();
                            soundModel.setPlayedAlready(true);
                        }
                    }
                } else {
                    if (numRowDragged < mSizeSRight && numRowDragged > 0) {
                        soundModel = mSoundRight.get(numRowDragged);
                        Log.e("RectangleSpecial", "rectangle 2 " + mOldNumRow + " numrow dragged " + numRowDragged);
                        if (!soundModel.isPlayedAlready()) {
                            soundModel.play();
                            soundModel.setPlayedAlready(true);
                        }
                    }
                }
                mOldNumRow = numRowDragged;
            }
        }
    }

    public int getNumRowDragged() {
        return mOldNumRow + 1;
    }

    @Override
    public void reset() {
        super.reset();
        // Only the right-side sounds have their played flags cleared here.
        mOldNumRow = 0;
        for (SoundModel sound : mSoundRight) {
            sound.setPlayedAlready(false);
        }
    }
}
