/*
 * Runs a falling-tile game screen on libGDX. The constructor stores the scene, fonts and tile
 * list, and init() must run next to build the camera, particle effect, textures and starting
 * offset. Each render() call moves a window of up to six tiles by a step capped by frame time, and
 * touchDown presses one of the next two tiles or counts a tap in a tile's row as a miss. When a
 * tile is missed, render() flashes a red rectangle and after 600 ms hands off to the scene's
 * game-over path. Once mTimeStopGame is stamped and 1500 ms old, resetIfNeed raises the speed and
 * resets every tile.
 */
package com.quanotra.core.ui.gamescreen;

import android.graphics.RectF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.music.Rectangle;
import com.quanotra.core.music.RectangleSpecial;
import com.quanotra.core.music.RectangleStart;
import com.quanotra.core.utils.TextureUtils;

import voip.cunit.core.game.BaseScreen;

public class GameScreen extends BaseScreen {

	/**
	 * Speed in pixels per second before density scaling; at density 3 the constructor gives mSpeed
	 * 1500.
	 */
	static final float DEFAULT_SPEED = 500f;
	/**
	 * Values for mIsDrawFirstTime: waiting for the opening frame, frozen until the start tile is
	 * touched, and running after that touch.
	 */
	static final int FLAG_NEED_DRAW_FIRSTTIME = 1;
	static final int FLAG_DO_NOT_NEED_DRAW_FIRSTTIME = 2;
	static final int FLAG_FORCE_DRAW = 3;
	int moveX = 0;
	private Rectangle mCaptureRec;
	OrthographicCamera camera;
	int screenHeight;
	int screenWidth;
	Sprite spBackground;
	private Rectangle mErrorRect;
	FPSLogger fpsLogger = new FPSLogger();
	private Texture mBackground;
	private boolean mIsShouldRender = true;
	private float mScaleSpeedFactor = 1f;
	/**
	 * Values for mShouldStopGame; any value other than FLAG_RUNNING makes shouldStopGame() true.
	 */
	final int FLAG_NOT_PRESSED = 1;
	final int FLAG_PRESSED_WRONG_PLACE = 2;
	final int FLAG_RUNNING = 3;
	private int mShouldStopGame = FLAG_RUNNING;
	private long mTimeStopGame = 0;
	private long mScore = 0;
	private int mIsDrawFirstTime = FLAG_NEED_DRAW_FIRSTTIME;
	private int mCountFailed = 0;
	/**
	 * Index of the first tile still in play; render skips past tiles that are pressed and hidden
	 * by raising it.
	 */
	private int mStartPos = 0;
	/**
	 * Offset passed to each tile's computeDistance; it shrinks by the step on every frame in which
	 * some tile still had to move.
	 */
	private float mDistance = 0;
	private float mOrginalDistance = 0;
	protected Texture mRedRect;
	private ParticleEffect particle;
	private TextureUtils mUtils;
	private float mParticleX = 0;
	private float mParticleY = 0;
	private double mScoreFactor = 1;

	/**
	 * Fade and zoom of the "Endless Tiled" banner; alpha drops by 0.01 per frame, so the banner
	 * lasts roughly 100 frames.
	 */
	private float alpha = 1f;
	private float scale = 2f;
	private boolean isEnableEndlessText = false;
	SpriteBatch batch;
	protected Texture mTextureNote;
	PianoScene mScene;
	private final float mHeightPerCol;
	private float mSpeed;
	private float mOrginalSpeed;
	private int mPosCheckTouch = 0;
	private BitmapFont mBmFont;
	private BitmapFont mBmFontRoboto;
	Array<Rectangle> mListRec;
	private float mDensity;
	private String mBgName;
	private int gameTileEffect;

	public GameScreen(PianoScene scene, float density,
			BitmapFont bmFont, BitmapFont bmFontRoboto, Array<Rectangle> listRec,
			String json, String bgName, int tilesEffect,
			double scoreFactor) {
		this.batch = scene.batch;
		this.mScene = scene;
		// Tile height used only by copyRec, e.g. 450 at density 3.
		this.mHeightPerCol = 150f * density;
		// Registers this screen so the touch callbacks below receive input.
		Gdx.input.setInputProcessor(this);
		mSpeed = DEFAULT_SPEED * density;
		mOrginalSpeed = mSpeed;
		mBmFont = bmFont;
		mBmFontRoboto = bmFontRoboto;
		mListRec = listRec;
		// Ratio to density 3, used only to offset the note icon beside the score.
		mDensity = density / 3f;
		mBgName = bgName;
		this.gameTileEffect = tilesEffect;
		mScoreFactor = scoreFactor;
	}

	@Override
	public void init() {
		this.camera = new OrthographicCamera();
		this.screenHeight = Gdx.graphics.getHeight();
		this.screenWidth = Gdx.graphics.getWidth();
		camera.setToOrtho(false, screenWidth, screenHeight);
		camera.position.set(screenWidth / 2, screenHeight / 2, 0);
		particle = new ParticleEffect();
		if (gameTileEffect == GameConfig.TILES_EFFECT_HEART) {
			particle.load(Gdx.files.internal("star_particle1.p"),
					Gdx.files.internal("images"));
		} else if (gameTileEffect == GameConfig.TILES_EFFECT_BUBBLE) {
			particle.load(Gdx.files.internal("fire_effect.p"),
					Gdx.files.internal("images"));
		} else {
			particle.load(Gdx.files.internal("star_particle.p"),
					Gdx.files.internal("images"));
		}
		particle.start();
		mUtils = new TextureUtils();
		// Moves the particle far off screen; the x value is nonzero, so shouldUpdateParticle()
		// still returns true and the effect keeps updating out of view.
		setPosParticle(screenWidth * -3, screenHeight * -3);
		mBackground = new Texture(Gdx.files.internal(mBgName));
		mRedRect = new Texture(Gdx.files.internal("red_rec.png"));
		mTextureNote = new Texture(Gdx.files.internal("ic_note_large.png"));
		moveX = screenWidth / 2;
		this.spBackground = new Sprite(this.mBackground);
		spBackground = mUtils.computeCenterCrop(spBackground, screenWidth,
				screenHeight);
		
		// Requires a non-empty tile list; the first tile fixes the starting offset.
		Rectangle rec = mListRec.get(0);

		// Integer division of the height; e.g. height 1920 gives 640 minus the first tile's top.
		mDistance = (screenHeight / 3) - rec.getRect().top;
		this.mOrginalDistance = mDistance;
	}

	/**
	 * Only an x of exactly 0 disables the effect, which restart() sets until a special tile gives
	 * a real position.
	 */
	private boolean shouldUpdateParticle() {
		return mParticleX != 0;
	}

	private void setPosParticle(float x, float y) {
		mParticleX = x;
		mParticleY = y;
	}

	@Override
	public void render(float delta) {
		fpsLogger.log();

		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.position.set(screenWidth / 2, screenHeight / 2, 0);
		camera.update();
		this.batch.setProjectionMatrix(camera.combined);

		// Frame time is capped at about 1/55 s so a slow frame cannot jump tiles; at speed 1500
		// and factor 1 a frame moves at most about 27.3 px.
		float step = Math.min(Gdx.graphics.getDeltaTime(), 0.018181818f) * mSpeed
				* mScaleSpeedFactor;

		// After a loss the tiles move backward by the same amount.
		if (shouldStopGame()) {
			step = -step;
		}

		// While frozen, tiles are still drawn but do not move.
		if (!mIsShouldRender) {
			step = 0;
		}

		int size = mListRec.size;
		batch.begin();
		this.spBackground.draw(batch);
		boolean isNeedPlusDistance = false;

		float desireSpeed = 0;

		// only the next few tiles are updated and drawn
		int endPos = Math.min(mStartPos + 6, size);

		for (int j = mStartPos; j < endPos; j++) {
			Rectangle rec = mListRec.get(j);

			// A hidden tile that was pressed is dropped from the window; a hidden tile that was
			// not pressed ends the game and is marked as the error tile.
			if (rec.isHidden() && !shouldStopGame()) {
				if (rec.mIsPressed) {
					++mStartPos;
					continue;
				} else {
					if (!shouldStopGame()) {
						// stop render, show red rec
						mShouldStopGame = FLAG_NOT_PRESSED;
						mTimeStopGame = TimeUtils.millis();
						mErrorRect = rec;
					}
				}

			} else {
				// Moves the tile only while computeDistance reports it is not yet in place.
				boolean isPlaced = rec.computeDistance(mDistance);
				if (!isPlaced) {

					rec.moveY(step);
					isNeedPlusDistance = true;
				}
			}
			// The last visible tile in the window that can report a speed sets the target.
			if (rec.canComputeSpeed()) {
				if (rec.isVisible()) {
					desireSpeed = rec.mDesireSpeed;
				}
			}

			rec.draw(batch,255f);
		}

		// Eases mSpeed toward the target by at most 5 per frame, e.g. 1500 to 1600 takes 20
		// frames; a target of 0 leaves the speed as it is.
		if (desireSpeed != 0) {
			if (desireSpeed < mSpeed) {
				mSpeed = Math.max(mSpeed - 5, desireSpeed);
			} else {
				mSpeed = Math.min(mSpeed + 5, desireSpeed);
			}
		}

		if (isNeedPlusDistance) {
			mDistance += -step;
		}

		// True only when every tile in this frame's window was skipped; only the first such frame
		// stamps the time and plays the success sound.
		if (mStartPos == endPos) {
			if (mTimeStopGame == 0) {
				mTimeStopGame = TimeUtils.millis();
				
				mScene.mResources.playSoundSuccess();
			}
		}
		resetIfNeed();

		// After a missed tile, the error tile is read again at mStartPos on each frame.
		if (mShouldStopGame == FLAG_NOT_PRESSED) {
			mErrorRect = mListRec.get(mStartPos);
		}

		if (shouldStopGame()) {
			// mIsPressed on the error tile serves as a guard, so the game-over sound plays once.
			if (!mErrorRect.mIsPressed) {
				mErrorRect.mIsPressed = true;
				mScene.playGameOverSound();
			}
			// The red rectangle blinks, drawn in the second half of each 200 ms period, and stays
			// drawn once 600 ms have passed.
			boolean shouldClear = (TimeUtils.millis() - mTimeStopGame) > 600;
			if ((TimeUtils.millis() % 200 > 100) || shouldClear) {
				batch.draw(mRedRect, mErrorRect.getRect().left,
						mErrorRect.getRect().top, mErrorRect.widRect,
						mErrorRect.heRect);
			}

			if (shouldClear) {
				mIsShouldRender = false;
				showGameOverScreen();
			}
		}

		GlyphLayout glScore = new GlyphLayout(mBmFont, String.valueOf(mScore));

		mBmFont.draw(batch, glScore, (screenWidth / 2) - (glScore.width / 2),
				screenHeight - glScore.height);
		// Places the note icon left of the score with a 20 px gap.
		batch.draw(
				mTextureNote,
				(screenWidth / 2) - (glScore.width / 2)
						- mTextureNote.getWidth() - 20f, screenHeight
						- mTextureNote.getHeight()
						- (glScore.height * mDensity));

		if (isEnableEndlessText && alpha >= 0) {
			GlyphLayout glEndless = new GlyphLayout(mBmFontRoboto,
					"Endless Tiled");
			mBmFontRoboto.getData().setScale(scale);
			mBmFontRoboto.setColor(1f, 0f, 0f, alpha);
			mBmFontRoboto.draw(batch, glEndless,
					(screenWidth / 2) - (glEndless.width / 2),
					(screenHeight * 2 / 3) - (glEndless.height / 2f));
			scale += 0.05;
			alpha -= 0.01;
		}

		if (shouldUpdateParticle()) {
			// When the tile being held reaches the top, the particle is parked off screen.
			if (mCaptureRec != null && mCaptureRec.isReachTop()) {
				setPosParticle(screenWidth * -3, screenHeight * -3);
			}
			particle.getEmitters().first().setPosition(mParticleX, mParticleY);
			particle.update(Gdx.graphics.getDeltaTime());
			particle.draw(batch);
		}

		batch.end();

		// The opening frames run only until the first tile's top drops to a third of the height;
		// then rendering and movement stop until touchDown presses the start tile.
		if (mIsDrawFirstTime == FLAG_NEED_DRAW_FIRSTTIME) {
			Rectangle r = mListRec.get(0);
			float top = r.getRect().top;

			if (top <= (screenHeight / 3)) {
				Gdx.graphics.setContinuousRendering(false);
				mIsDrawFirstTime = FLAG_DO_NOT_NEED_DRAW_FIRSTTIME;
				mIsShouldRender = false;
			}

		}

	}

	private void resetPosParticle() {
		setPosParticle(screenWidth * -3, screenHeight * -3);
	}

	/**
	 * Saves the score before asking the scene, which shows the game-over activity once.
	 */
	public void showGameOverScreen() {
		saveScore();
		mScene.showGameOverScreen();

	}

	public void saveScore() {
		
		mScene.saveScore(mScore);
	}

	/**
	 * To restart game
	 */
	public void restart() {
		// Restores speed, offset, score, every tile and the flags to their starting values, and
		// turns continuous rendering back on.
		mSpeed = mOrginalSpeed;
		mTimeStopGame = 0;
		mScaleSpeedFactor = 1f;
		mDistance = mOrginalDistance;
		mCountFailed = 0;
		mScore = 0;
		int size = mListRec.size;
		for (int j = 0; j < size; j++) {
			Rectangle rec = mListRec.get(j);
			rec.reset();
		}
		mStartPos = 0;
		mPosCheckTouch = 0;
		mShouldStopGame = FLAG_RUNNING;
		mIsShouldRender = true;
		mIsDrawFirstTime = FLAG_NEED_DRAW_FIRSTTIME;
		isEnableEndlessText = false;
		alpha = 1f;
		scale = 2f;
		// Setting x to 0 turns the particle off until a special tile is touched.
		setPosParticle(0, 0);
		particle.reset();
		Gdx.graphics.setContinuousRendering(true);
	}

	private void resetIfNeed() {
		// Fires once mTimeStopGame has been stamped and is over 1500 ms old.
		if ((TimeUtils.millis() - mTimeStopGame) > 1500
				&& mTimeStopGame != 0) {
			// Raises the base speed by a tenth, e.g. 1500 becomes 1650, and the speed factor by
			// 0.2.
			mOrginalSpeed += (mOrginalSpeed / 10);
			mSpeed = mOrginalSpeed;
			mScaleSpeedFactor = mScaleSpeedFactor + 0.2f;
			mTimeStopGame = 0;
			// Starts play at index 1, after the start tile at index 0.
			mStartPos = 1;
			mPosCheckTouch = 1;
			mDistance = screenHeight + 200;

			mCountFailed = 0;
			int size = mListRec.size;
			for (int j = 0; j < size; j++) {
				Rectangle rec = mListRec.get(j);

				rec.reset();
			}

			if (!isEnableEndlessText) {
				isEnableEndlessText = true;
			}
		}

	}

	/**
	 * Builds a separate tile with the same textures, row, sounds, top, bottom and height, so the
	 * error tile can be moved to the touched column without changing the tile in the list.
	 */
	private Rectangle copyRec(Rectangle input) {
		Rectangle output = new Rectangle(
				input.mTextureNormal, input.mTexturePressed,
				mHeightPerCol, input.mColumn, input.mRow,screenWidth,screenHeight,
				input.mSoundLeft,input.mSoundRight);
		output.getRect().top = input.getRect().top;
		output.getRect().bottom = input.getRect().bottom;
		output.heRect = input.heRect;

		return output;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Flips Y so the touch matches the y-up camera coordinates used by the tile rectangles.
		screenY = screenHeight - screenY;
		if (!shouldStopGame()) {
			boolean isTouchedRect = false;
			// Never checks tiles behind mStartPos, and looks at most two tiles ahead.
			mPosCheckTouch = Math.max(mStartPos, mPosCheckTouch);
			int recSize = mListRec.size;
			int endPosTouch = Math.min(mPosCheckTouch + 2, recSize);

			for (int i = mPosCheckTouch; i < endPosTouch; i++) {
				Rectangle rec = mListRec.get(i);
				boolean isContainedCoors = contains(rec.getRect(), screenX,
						screenY);

				if (isContainedCoors) {
					isTouchedRect = true;
					if (!rec.mIsPressed) {

						// Touching the start tile ends the frozen opening and resumes continuous
						// rendering.
						if (rec instanceof RectangleStart) {
							mIsDrawFirstTime = FLAG_FORCE_DRAW;
							mIsShouldRender = true;
							Gdx.graphics.setContinuousRendering(true);
							rec.setPressedAndPlay();
							mPosCheckTouch++;
							return true;
						} else {
							// Presses a normal or special tile only while tiles are moving, and
							// records the pointer so touchUp can score it.
							if (mIsShouldRender) {

								mCaptureRec = rec;
								mCaptureRec.setPointer(pointer);
								rec.captureFirstTouch(screenY);
								rec.setPressedAndPlay();
								if (rec instanceof RectangleSpecial) {
									// The particle goes to the tile's horizontal center and to
									// half the overlay height above the touch, but no higher than
									// the tile's bottom.
									float y = Math
											.min(screenY
													+ ((RectangleSpecial) rec).mHeightRecOverlay
													/ 2, rec.getRect().bottom);
									float x = rec.getRect().left
											+ rec.widRect
											/ 2;
									setPosParticle(x, y);
								}

								mPosCheckTouch++;
								break;
							} else {
								break;
							}

						}
					}

				} else {
					continue;
				}
			}

			// A tap that hits any of the checked tiles, even one already pressed, never counts as
			// a miss.
			if (!isTouchedRect) {
				if (mIsDrawFirstTime == FLAG_FORCE_DRAW) {

					boolean isContained = false;
					Rectangle errorRec = null;
					// Looks for the first of the next five tiles whose row holds the touch Y while
					// the touch lies outside that tile.
					int endPos = Math.min(mPosCheckTouch + 5, recSize);
					for (int i = mPosCheckTouch; i < endPos; i++) {
						Rectangle rec = mListRec.get(i);
						boolean isInside = contains(rec.getRect(), screenX, screenY);
						if (!isInside && !shouldStopGame()) {
							// touched the row of this tile, but outside the tile
							if (rec.getRect().top <= screenY
									&& rec.getRect().bottom >= screenY) {

								errorRec = rec;
								isContained = true;
								break;
							}

						}
					}
					if (isContained) {
						mCountFailed++;
					}
					// The first stray tap is tolerated; the second makes mCountFailed 2 and ends
					// the game.
					if (isContained && mCountFailed > 1) {
						// stop render, show error rec
						mErrorRect = copyRec(errorRec);
						// Puts the error tile in the column under the finger by dividing the touch
						// x by the tile width.
						mErrorRect.setColumn(screenX / mErrorRect.widthRec);
						mIsShouldRender = false;
						mShouldStopGame = FLAG_PRESSED_WRONG_PLACE;
						mTimeStopGame = TimeUtils.millis();
					}

					return true;
				} else {
					return true;
				}

			} else {
				return true;
			}

		}

		return true;
	}

	/**
	 * The sprite batch belongs to the scene, so it is not disposed here.
	 */
	@Override
	public void dispose() {
		super.dispose();
		mRedRect.dispose();
		mBackground.dispose();
		particle.dispose();
		mTextureNote.dispose();
	}

	private boolean shouldStopGame() {
		return mShouldStopGame != FLAG_RUNNING;
	}

	/**
	 * Hit test with a 50 px margin on each side; e.g. a rectangle from 0 to 270 accepts x from -50
	 * up to, but not including, 320.
	 */
	public boolean contains(RectF rect, float x, float y) {
		float x1 = rect.left;
		float x2 = rect.right;
		float y1 = rect.top;
		float y2 = rect.bottom;
		float margin = 50f;
		return (x1 - margin) <= x && x < (x2 + margin) && (y1 - margin) <= y
				&& y < (y2 + margin);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (mIsShouldRender) {
			if (mCaptureRec != null) {
				// Only the release of the pointer that pressed the captured tile scores.
				if (mCaptureRec.getPointer() == pointer) {
					mCaptureRec.touchUp(screenHeight - screenY);

					if (mCaptureRec instanceof RectangleSpecial) {
						// The compound assignment truncates to long, so e.g. 3 rows times factor
						// 1.5 adds 4.
						mScore += ((RectangleSpecial) mCaptureRec)
								.getNumRowDragged() * mScoreFactor;
					} else {
						mScore += 1;
					}
					// A tile scores on the release of its own touch only.
					mCaptureRec = null;
				}
			}
			// After a scored release the particle is parked off screen; if another finger lifts
			// while the captured tile is being dragged, the effect stays.
			if (mCaptureRec == null || !mCaptureRec.mIsDrag) {
				resetPosParticle();
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
