/*
 * Copies assets that are already in the game's AssetManager into public static fields, so screens
 * can use them without holding the manager. The constructor picks a resolution folder from the
 * given height. It then fetches the shared assets under data/ by full path, and the font, buttons
 * and backgrounds from that folder through texture. AssetManager.get throws if an asset has not
 * finished loading, so the loader must be built after loading completes. Building it again only
 * overwrites the statics.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;

/**
 * Hands out the assets that SplashScreen loaded, in the resolution of the screen.
 */

public class AssetsLoader
{
    public static TextureAtlas dialogAtlas;
    /**
     * Every screen shares these static fields, and each one stays null until an AssetsLoader is
     * constructed.
     */
    public static Texture marble, glass, glass2, ground, structure, structure2, platform_start, opener, opener2;
    public static BitmapFont font1;
    public static Texture pause, pause_pressed, start, start_pressed, arcade, arcade_pressed, survival, survival_pressed;
    public static Texture leaderboard, leaderboard_pressed, leadArcade, leadArcade_pressed, leadSurvive, leadSurvive_pressed;
    public static Texture rate, rate_pressed, share, share_pressed, soundon, soundoff, bgstart, bgarcade, bgsurvival;

    private AssetManager manager;
    private String res;

    public AssetsLoader(int height)
    {
        manager = MyGame.context.manager;
        // The limits are exclusive: 800 gives lowres, 801 to 1280 give hires, and 1281 or more
        // give xhires; for example, 1920 gives xhires/.
        if (height < 801)
            res = "lowres/";
        else if (height < 1281)
            res = "hires/";
        else
            res = "xhires/";

        // Assets under data/ are the same for every resolution and take no prefix.
        dialogAtlas = manager.get("data/dialog.atlas", TextureAtlas.class);
        marble = manager.get("data/marble.png", Texture.class);
        glass = manager.get("data/box/glass.png", Texture.class);
        glass2 = manager.get("data/box/glass2.png", Texture.class);
        ground = manager.get("data/box/ground.png", Texture.class);
        structure = manager.get("data/box/structure.png", Texture.class);
        structure2 = manager.get("data/box/structure2.png", Texture.class);
        platform_start = manager.get("data/box/platform_startscreen.png", Texture.class);
        opener = manager.get("data/opener.png", Texture.class);
        opener2 = manager.get("data/opener2.png", Texture.class);
        // The font does depend on resolution, so it gets the prefix.
        font1 = manager.get(res + "font.fnt", BitmapFont.class);

        pause = texture("pause.png");
        pause_pressed = texture("pause_pressed.png");
        start = texture("start.png");
        start_pressed = texture("start_pressed.png");
        arcade = texture("arcade.png");
        arcade_pressed = texture("arcade_pressed.png");
        survival = texture("survival.png");
        survival_pressed = texture("survival_pressed.png");
        leaderboard = texture("leaderboard.png");
        leaderboard_pressed = texture("leaderboard_pressed.png");
        leadArcade = texture("leadarcade.png");
        leadArcade_pressed = texture("leadarcade_pressed.png");
        leadSurvive = texture("leadsurvive.png");
        leadSurvive_pressed = texture("leadsurvive_pressed.png");
        rate = texture("rate.png");
        rate_pressed = texture("rate_pressed.png");
        share = texture("share.png");
        share_pressed = texture("share_pressed.png");
        soundon = texture("soundon.png");
        soundoff = texture("soundoff.png");
        bgstart = texture("bgstart.jpg");
        bgarcade = texture("bgarcade.jpg");
        bgsurvival = texture("bgsurvival.jpg");
    }

    /**
     * Adds res as a prefix, so it must run only after the constructor has set it; with res at
     * lowres/, pause.png becomes lowres/pause.png.
     */
    private Texture texture(String name)
    {
        return manager.get(res + name, Texture.class);
    }
}
