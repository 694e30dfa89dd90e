package voip.cunit.core.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Game that owns the sprite batch its screens draw with and starts on the screen the subclass
 * gives.
 */
public abstract class BaseGame extends Game {
    public SpriteBatch batch;

    @Override
    public void create() {
        // The batch is created before getGameScreen, so the first screen always receives a
        // non-null batch.
        batch = new SpriteBatch();
        setScreen(getGameScreen(batch));
    }

    protected abstract BaseScreen getGameScreen(SpriteBatch batch);
}
