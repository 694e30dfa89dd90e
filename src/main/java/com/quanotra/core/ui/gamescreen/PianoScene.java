/*
 * Connects the Android activity to GameScreen. It starts on a WaitingScreen, and
 * showMainGameScreen() reloads resources from the activity and builds the game screen. Sound,
 * score and game-over requests from the screen are routed back through here to the activity.
 */
package com.quanotra.core.ui.gamescreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.quanotra.core.music.GameConfig;
import com.quanotra.core.ui.activity.GamePlayActivity;
import com.quanotra.core.utils.ResourceLoader;

import voip.cunit.core.game.BaseGame;
import voip.cunit.core.game.BaseScreen;

public class PianoScene extends BaseGame {

	private GameConfig gc;

	GameScreen gameScreen;

	public GamePlayActivity mAct;
	public ResourceLoader mResources;
	private boolean mIsShowActivity = false;
	private String mSongName;
	private String mJson;

	public String getSongName() {
		return mSongName;
	}

	public PianoScene() {
	}

	public PianoScene(GamePlayActivity act, String songName,String json) {
		mAct = act;
		mSongName = songName;
		mJson = json;
		gc = new GameConfig();
	}

	@Override
	public void create() {
		super.create();
	}

	public void showMainGameScreen() {

		mResources = mAct.getResourceLoader();
		mResources.reload();

		gameScreen = new GameScreen(this, mResources.getDensity(),
				mResources.mFontScore, mResources.mFontRobotoClone,
				mResources.getArrayRec(),mJson,gc.getBackgroundName1(mAct.getApplicationContext()),(int) gc.getGameTilesEffect1(mAct.getApplicationContext()),
				gc.getScoreFactor1(mAct.getApplicationContext()));
		// init() must run before the screen renders, because render uses the camera and textures
		// it creates.
		gameScreen.init();
		setScreen(gameScreen);
	}

	public void playGameOverSound() {
		mResources.playSoundGameOver();
	}

	public void showGameOverScreen() {
		// Shows the game-over activity once per run; resume() clears the flag and restarts the
		// screen.
		if (!mIsShowActivity) {
			mIsShowActivity = true;
			mAct.showGameOverScreen();
		}
	}

	public void saveScore(long score) {
		
		mAct.saveScore(score);
	}

	@Override
	public void resume() {
		super.resume();
		mIsShowActivity = false;
		setGameScreen();
	}

	@Override
	protected BaseScreen getGameScreen(SpriteBatch batch) {
		return new WaitingScreen(this);
	}

	public boolean isUpdateComplete() {
		return mAct.isLoadingComplete();
	}

	/**
	 * Does nothing until showMainGameScreen() has built the screen.
	 */
	public void setGameScreen() {
		if (gameScreen != null) {
			setScreen(gameScreen);
			gameScreen.restart();
		}
	}

}
