package com.quanotra.core.music;

import android.graphics.RectF;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * A scene2d actor for one tile. Its bounds live in mRect rather than in the actor's own position
 * fields.
 */
public class Rectangle extends Actor {
	public boolean mIsPressed = false;
	protected int MAX_COLUMN = 4;
	public Texture mTextureNormal;
	public Texture mTexturePressed;
	protected int mTouchDraggedY;
	protected final int paddingTop = 5;
	protected float heightRec;
	public boolean mIsDrag = false;

	protected int padding;
	public int mColumn, mRow;
	protected boolean mIsPlaySoundLeft = false;
	public int widRect;
	public float heRect;
	public float mDesireSpeed = 0f;
	public int widthRec;
	protected RectF mRect;
	protected boolean mIsReachTop = false;
	protected static boolean projectionMatrixSet;
	protected float mDistanceFirstTouch;
	public Array<SoundModel> mSoundRight;
	public Array<SoundModel> mSoundLeft;
	protected int mSizeSRight, mSizeSLeft;

	/**
	 * Creates a rectangle one row high.
	 * 
	 * @param textureNormal
	 *            :textureNormal of rectangle
	 * @param texturePressed
	 *            :texturePressed
	 * @param heightPerCol
	 *            :height of rectangle
	 * @param column
	 *            :position column of rectangle
	 * @param row
	 *            :position row of rectangle
	 * @param screenWidth
	 *            : screen width
	 * @param screenHeight
	 *            : screen height
	 */
	public Rectangle(Texture textureNormal, Texture texturePressed, float heightPerCol, int column,
			int row, int screenWidth, int screenHeight, Array<SoundModel> soundLeft,
			Array<SoundModel> soundRight) {
		this(textureNormal, texturePressed, heightPerCol, column, row, screenWidth,
				screenHeight, 1, soundLeft, soundRight);

	}

	/**
	 * Creates a rectangle spanning several rows.
	 * 
	 * @param textureNormal
	 *            :textureNormal of rectangle
	 * @param texturePressed
	 *            :texturePressed
	 * @param heightPerCol
	 *            :height of one row of the rectangle
	 * @param column
	 *            :position column of rectangle
	 * @param row
	 *            :position row of rectangle
	 * @param screenWidth
	 *            : screen width
	 * @param screenHeight
	 *            : screen height
	 * @param numberOfRow
	 *            : number of rows the rectangle spans
	 */
	public Rectangle(Texture textureNormal, Texture texturePressed, float heightPerCol, int column,
			int row, int screenWidth, int screenHeight, int numberOfRow,
			Array<SoundModel> soundLeft, Array<SoundModel> soundRight) {
		// Resets a flag shared by every instance, so creating any tile clears it for all of them.
		projectionMatrixSet = false;
		mTextureNormal = textureNormal;
		mTexturePressed = texturePressed;
		heightRec = heightPerCol;
		// Four columns share the screen width less 40. For width 1080 each tile is 260 wide.
		widthRec = (screenWidth - 40) / MAX_COLUMN;
		widRect = widthRec;
		heRect = numberOfRow * heightRec;
		padding = 5;
		// The column chooses the horizontal slot: each slot adds 5 padding on both sides. For
		// column 1 and width 260: left 275, right 535.
		float left = padding * (2 * column + 1) + column * widthRec;
		float right = padding * (2 * column + 1) + column * widthRec + widthRec;
		// The row sets the vertical place, counted down from the screen height.
		float top = (screenHeight - row * heightRec - (2 * row + 1) * paddingTop);
		float bottom = screenHeight - row * heightRec + heRect + (2 * row + 1)
				* paddingTop;
		mRect = new RectF(left, top, right, bottom);
		mRow = row;
		mColumn = column;
		mSoundLeft = soundLeft;
		mSoundRight = soundRight;
		// Sizes are captured once, so items added to the sound arrays later are not counted in
		// these sizes.
		mSizeSLeft = mSoundLeft.size;
		mSizeSRight = mSoundRight.size;
		mOrginalTop = mRect.top;
		mOrginalBottom = mRect.bottom;
		// A nonzero mDistance means computeDistance has not yet placed this tile.
		mDistance = mOrginalTop;
		mScreenHeight = screenHeight;

	}

	public boolean isReachTop() {
		return mIsReachTop;
	}

	int mScreenHeight;
	protected float mOrginalTop, mOrginalBottom;
	private float mDistance;

	public void reset() {
		mRect.top = mOrginalTop;
		mRect.bottom = mOrginalBottom;
		mDistance = mOrginalTop;
		mIsPressed = false;
		mTouchDraggedY = 0;
		mIsReachTop = false;
	}

	public void playSound() {
		if (!mIsPressed) {
			for (SoundModel ss : mSoundLeft) {
				ss.play();
			}
			if (mSizeSRight > 0) {
				mSoundRight.get(0).play();
			}

		}

	}

	@Override
	public boolean isVisible() {

		// A tile counts as visible only while its top is below the screen height, whatever the
		// actor's own visibility flag is.
		return mRect.top < mScreenHeight;
	}

	public boolean canComputeSpeed() {
		return mDesireSpeed != 0;
	}

	public boolean isHidden() {
		return mRect.bottom < 0;
	}

	/**
	 * The bottom is always rebuilt from the top and heRect, so the padding in the starting bottom
	 * is lost after the first move.
	 */
	public void moveY(float yDistance) {

		mRect.top = mRect.top - yDistance;
	
		mRect.bottom = mRect.top + heRect;
	}

	public boolean computeDistance(float desire) {
		boolean isReacTop = false;
		// Runs only once per reset; later calls return false. A tile whose starting top is exactly
		// 0 is never placed by this method.
		if (mDistance != 0) {
			mRect.top = mDistance + desire;

			mDistance = 0;
			isReacTop = true;
		}

		return isReacTop;
	}

	/**
	 * Moves the tile to another horizontal slot with the same layout as the constructor, leaving
	 * its vertical place unchanged.
	 */
	public void setColumn(int column) {
		mRect.left = padding * (2 * column + 1) + column * widthRec;
		mRect.right = padding * (2 * column + 1) + column * widthRec + widthRec;
	}

	public RectF getRect() {

		return mRect;
	}

	public void setBitmapFont(BitmapFont font) {

	}

	public void setPlaySoundLeft(boolean t) {
		mIsPlaySoundLeft = t;
	}

	private int mPointer;

	public void captureFirstTouch(int y) {
		mDistanceFirstTouch = mRect.bottom - y;
		mTouchDraggedY = y;
		mIsDrag = true;
	}

	public void touchUp(int y) {

		mIsDrag = false;

	}

	/**
	 * Sound is played before the pressed flag is set, because playSound does nothing once the tile
	 * is already pressed.
	 */
	public void setPressedAndPlay() {
		playSound();
		mIsPressed = true;

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		drawRect(batch, mRect.left, mRect.top, widRect, heRect);
	}

	void drawRect(Batch batch, float startX, float startY, float width,
			float height) {
		drawRect(batch, mIsPressed ? mTexturePressed : mTextureNormal, startX,
				startY, width, height);

	}

	void drawRect(Batch batch, Texture text, float startX, float startY,
			float width, float height) {
		batch.draw(text, startX, startY, width, height);
	}

	public int getPointer() {
		return mPointer;
	}

	public void setPointer(int p) {
		mPointer = p;
	}
}
