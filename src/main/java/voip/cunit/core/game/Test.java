package voip.cunit.core.game;

import com.badlogic.gdx.Game;

/**
 * Game whose create does nothing, so no screen is ever set.
 */
public class Test extends Game {


    @Override
    public void create() {
    }


}
