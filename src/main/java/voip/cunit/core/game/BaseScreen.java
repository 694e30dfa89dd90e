package voip.cunit.core.game;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Screen that also takes the input; libGDX's scroll amount is handed on as a whole number.
 */
public abstract class BaseScreen implements Screen, InputProcessor {

    public abstract void init();

    public abstract boolean scrolled(int amount);

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The cast truncates toward zero, so 0.6 becomes 0 and -1.7 becomes -1. The horizontal
        // amount is dropped.
        return scrolled((int) amountY);
    }

    @Override
    public void dispose() {
    }
}
