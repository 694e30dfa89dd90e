/*
 * Sizes and places a libGDX sprite so its texture covers a width by height area without changing
 * its aspect ratio. All three methods compare aspect ratios and then scale by the axis that leaves
 * the texture at least as large as the area. They differ only in where the overflowing axis goes:
 * centred, at x zero, or with its right edge at width. Each method changes the passed sprite in
 * place and returns that same sprite.
 */
package com.quanotra.core.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class TextureUtils {

    public Sprite computeCenterCrop(Sprite inputSprite, float width, float height) {
        Texture inputT = inputSprite.getTexture();
        float scale = 1f;
        float dw = 0f;
        float dh = 0f;

        inputSprite.setOriginCenter();

        // Cross-multiplying compares aspect ratios without dividing, and the test is true when the
        // texture is wider than the area. Example: 200x100 into 100x100 gives 20000 > 10000, so
        // scale = 1 and dw = (100 - 200) * 0.5 = -50, which centres the overflow.
        if (inputT.getWidth() * height > inputT.getHeight() * width) {
            scale = height / inputT.getHeight();
            dw = (width - inputT.getWidth() * scale) * 0.5f;
        } else {
            scale = width / inputT.getWidth();
            dh = (height - inputT.getHeight() * scale) * 0.5f;
        }
        inputSprite.setBounds(dw, dh, inputT.getWidth() * scale, inputT.getHeight() * scale);
        return inputSprite;
    }

    /**
     * Same cover scaling as computeCenterCrop, but pinned to the left edge; dw is computed yet not
     * applied.
     */
    public Sprite fitStart(Sprite inputSprite, float width, float height) {
        Texture inputT = inputSprite.getTexture();
        float scale = 1f;
        float dw = 0f;
        float dh = 0f;

        inputSprite.setOriginCenter();

        if (inputT.getWidth() * height > inputT.getHeight() * width) {
            scale = height / inputT.getHeight();
            dw = (width - inputT.getWidth() * scale) * 0.5f;
        } else {
            scale = width / inputT.getWidth();
            dh = (height - inputT.getHeight() * scale) * 0.5f;
        }
        inputSprite.setBounds(0, dh, inputT.getWidth() * scale, inputT.getHeight() * scale);
        return inputSprite;
    }

    /**
     * Same cover scaling, pinned to the right edge.
     */
    public Sprite fitEnd(Sprite inputSprite, float width, float height) {
        Texture inputT = inputSprite.getTexture();
        float scale = 1f;
        float dw = 0f;
        float dh = 0f;

        inputSprite.setOriginCenter();

        if (inputT.getWidth() * height > inputT.getHeight() * width) {
            scale = height / inputT.getHeight();
            dw = (width - inputT.getWidth() * scale) * 0.5f;
        } else {
            scale = width / inputT.getWidth();
            dh = (height - inputT.getHeight() * scale) * 0.5f;
        }
        // Places the scaled width so it ends at width. With the 200-wide example, x = 100 - 200 =
        // -100.
        inputSprite.setBounds(width - inputT.getWidth() * scale, dh, inputT.getWidth() * scale, inputT.getHeight() * scale);
        return inputSprite;
    }
}
