/*
 * Blank loading screen for PianoScene. Every frame it clears to white and asks the scene whether
 * loading is done, switching to the main game screen as soon as it is. It draws nothing else and
 * handles no input.
 */
package com.quanotra.core.ui.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import voip.cunit.core.game.BaseScreen;

/**
 * Blank screen shown while the song's tiles load; it hands over to the game screen once the
 * loading is complete.
 */
public class WaitingScreen extends BaseScreen {
	private PianoScene mScene;

	public WaitingScreen(PianoScene scene) {
		mScene = scene;
	}

	@Override
	public void init() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Polled each frame rather than notified, so the switch happens on the first frame after
		// the update completes.
		if (mScene.isUpdateComplete()) {
			mScene.showMainGameScreen();
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returning false reports every key, touch and scroll event as unhandled.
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
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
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
