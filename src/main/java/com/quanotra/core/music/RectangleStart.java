/*
 * Draws a one-row start tile. It shows the pressed texture while touched, and otherwise the normal
 * texture with a centred "START!" caption.
 */
package com.quanotra.core.music;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;

public class RectangleStart extends Rectangle {
    private BitmapFont bmFont;
    private GlyphLayout layout;

    public RectangleStart(Texture textureNormal, Texture texturePressed, float heightPerCol, int column, int row, int screenW, int screenH, Array<SoundModel> listSoundLeft, Array<SoundModel> listSoundRight) {
        super(textureNormal, texturePressed, heightPerCol, column, row, screenW, screenH, 1, listSoundLeft, listSoundRight);
    }

    @Override
    public void setBitmapFont(BitmapFont bmFont) {
        // Must be set before the first draw, because draw measures and renders the caption with
        // this font.
        this.bmFont = bmFont;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The caption is measured again every frame. Centring subtracts half its width and height
        // from the tile's centre.
        layout = new GlyphLayout(bmFont, "START!");
        Texture textureDraw;
        if (mIsPressed) {
            textureDraw = mTexturePressed;
        } else {
            textureDraw = mTextureNormal;
        }
        drawRect(batch, textureDraw, mRect.left, mRect.top, widRect, heRect);
        if (!mIsPressed) {
            float posX = mRect.left + widthRec / 2 - layout.width / 2;
            float posY = mRect.top + heightRec / 2 - layout.height / 2;
            bmFont.draw(batch, layout, posX, posY);
        }
    }
}
