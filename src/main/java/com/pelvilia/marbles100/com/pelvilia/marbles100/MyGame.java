/*
 * Entry point of the game: it keeps the platform's ActionResolver in a static field and opens
 * SplashScreen from create.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.pelvilia.marbles100.com.pelvilia.marbles100.screens.SplashScreen;

public class MyGame extends Game
{
    public static MyGame context;
    public static ActionResolver actionResolver;
    public AssetManager manager;

    public MyGame(ActionResolver resolver)
    {
        actionResolver = resolver;
    }

    @Override
    public void create()
    {
        // Set first, since AssetsLoader reads context.manager.
        context = this;
        setScreen(new SplashScreen(this));
    }
}
