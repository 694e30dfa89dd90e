/*
 * libGDX game entry class, and its create sets no screen.
 */
package voip.cunit.core.game;

import com.badlogic.gdx.Game;

public class Drop extends Game {


    @Override
    public void create() {
    }


}
