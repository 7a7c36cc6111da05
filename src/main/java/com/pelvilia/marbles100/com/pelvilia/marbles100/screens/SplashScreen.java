/*
 * Shows a full-screen loading image that fades in while a fresh AssetManager on the game loads the
 * textures, sounds, fonts, atlas and skin, then switches to StartScreen once loading completes.
 * The constructor hides the banner and queues every asset. show() then builds the batch, sprite
 * and tween. render() is called each frame: it advances the fade, draws the image and polls the
 * manager, so loading proceeds a slice per frame. The screen height picks one of three asset
 * folders, with limits at 800 and 1280 pixels. show() must run before render(), because render
 * uses the batch, sprite and tween manager that show() creates.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.SplashAcessor;

public class SplashScreen implements Screen{

    /**
     * Both sizes are read once, when the class is first initialized, so Gdx.graphics must already
     * exist by then, and a later resize does not change them.
     */
    private static final int WIDTH = Gdx.graphics.getWidth();
    private static final int HEIGHT = Gdx.graphics.getHeight();

    private SpriteBatch batch;
    private Texture loadingTexture;
    private Sprite background;
    /**
     * Drives the fade-in and is advanced by the frame delta in render.
     */
    private TweenManager tweenManager;
    private MyGame game;


    /**
     * Assets are only queued here, so nothing has loaded yet when this returns; actual loading
     * happens through the manager.update() calls in render.
     */
    public SplashScreen(MyGame mGame){
        game = mGame;
        initialize();
        loadTextures();
    }

    private void initialize() {
        // The banner call is skipped when no action resolver has been set.
        if(MyGame.actionResolver != null)MyGame.actionResolver.showBanner(false);
    }

    /**
     * Replaces any previous manager on the game, so every asset listed below is queued on an empty
     * manager; load() only enqueues, and assets are loaded in the order they are queued.
     */
    private void loadTextures() {
        //create a new AssetManager
        game.manager = new AssetManager();

        //add textures and assets to the manager and set their loading order
        game.manager.load("data/dialog.atlas", TextureAtlas.class);
        game.manager.load("data/marble.png", Texture.class);
        game.manager.load("data/box/glass.png", Texture.class);
        game.manager.load("data/box/glass2.png", Texture.class);
        game.manager.load("data/box/ground.png", Texture.class);
        game.manager.load("data/box/platform_startscreen.png", Texture.class);
        game.manager.load("data/box/structure.png", Texture.class);
        game.manager.load("data/box/structure2.png", Texture.class);
        game.manager.load("data/opener.png", Texture.class);
        game.manager.load("data/opener2.png", Texture.class);
        game.manager.load("data/dialog.json", Skin.class);
        game.manager.load("font/font.fnt", BitmapFont.class);
        game.manager.load("sound/marble_glass.mp3", Sound.class);
        game.manager.load("sound/marble_ground.mp3", Sound.class);
        game.manager.load("sound/glassbreak.mp3", Sound.class);
        game.manager.load("sound/click.mp3", Sound.class);
        game.manager.load("sound/bonus.mp3", Sound.class);

        // Each branch queues the same 24 file names from a different folder, chosen by screen
        // height: for example 720 gives lowres, 1080 gives hires and 1440 gives xhires.
        if (HEIGHT < 801) {
            game.manager.load("lowres/pause.png", Texture.class);
            game.manager.load("lowres/pause_pressed.png", Texture.class);
            game.manager.load("lowres/arcade.png", Texture.class);
            game.manager.load("lowres/arcade_pressed.png", Texture.class);
            game.manager.load("lowres/leadarcade.png", Texture.class);
            game.manager.load("lowres/leadarcade_pressed.png", Texture.class);
            game.manager.load("lowres/leaderboard.png", Texture.class);
            game.manager.load("lowres/leaderboard_pressed.png", Texture.class);
            game.manager.load("lowres/leadsurvive.png", Texture.class);
            game.manager.load("lowres/leadsurvive_pressed.png", Texture.class);
            game.manager.load("lowres/rate.png", Texture.class);
            game.manager.load("lowres/rate_pressed.png", Texture.class);
            game.manager.load("lowres/share.png", Texture.class);
            game.manager.load("lowres/share_pressed.png", Texture.class);
            game.manager.load("lowres/soundoff.png", Texture.class);
            game.manager.load("lowres/soundon.png", Texture.class);
            game.manager.load("lowres/start.png", Texture.class);
            game.manager.load("lowres/start_pressed.png", Texture.class);
            game.manager.load("lowres/survival.png", Texture.class);
            game.manager.load("lowres/survival_pressed.png", Texture.class);
            game.manager.load("lowres/bgstart.jpg", Texture.class);
            game.manager.load("lowres/bgsurvival.jpg", Texture.class);
            game.manager.load("lowres/bgarcade.jpg", Texture.class);
            game.manager.load("lowres/font.fnt", BitmapFont.class);
        } else if (HEIGHT < 1281) {
            game.manager.load("hires/pause.png", Texture.class);
            game.manager.load("hires/pause_pressed.png", Texture.class);
            game.manager.load("hires/arcade.png", Texture.class);
            game.manager.load("hires/arcade_pressed.png", Texture.class);
            game.manager.load("hires/leadarcade.png", Texture.class);
            game.manager.load("hires/leadarcade_pressed.png", Texture.class);
            game.manager.load("hires/leaderboard.png", Texture.class);
            game.manager.load("hires/leaderboard_pressed.png", Texture.class);
            game.manager.load("hires/leadsurvive.png", Texture.class);
            game.manager.load("hires/leadsurvive_pressed.png", Texture.class);
            game.manager.load("hires/rate.png", Texture.class);
            game.manager.load("hires/rate_pressed.png", Texture.class);
            game.manager.load("hires/share.png", Texture.class);
            game.manager.load("hires/share_pressed.png", Texture.class);
            game.manager.load("hires/soundoff.png", Texture.class);
            game.manager.load("hires/soundon.png", Texture.class);
            game.manager.load("hires/start.png", Texture.class);
            game.manager.load("hires/start_pressed.png", Texture.class);
            game.manager.load("hires/survival.png", Texture.class);
            game.manager.load("hires/survival_pressed.png", Texture.class);
            game.manager.load("hires/bgstart.jpg", Texture.class);
            game.manager.load("hires/bgsurvival.jpg", Texture.class);
            game.manager.load("hires/bgarcade.jpg", Texture.class);
            game.manager.load("hires/font.fnt", BitmapFont.class);
        } else {
            game.manager.load("xhires/pause.png", Texture.class);
            game.manager.load("xhires/pause_pressed.png", Texture.class);
            game.manager.load("xhires/arcade.png", Texture.class);
            game.manager.load("xhires/arcade_pressed.png", Texture.class);
            game.manager.load("xhires/leadarcade.png", Texture.class);
            game.manager.load("xhires/leadarcade_pressed.png", Texture.class);
            game.manager.load("xhires/leaderboard.png", Texture.class);
            game.manager.load("xhires/leaderboard_pressed.png", Texture.class);
            game.manager.load("xhires/leadsurvive.png", Texture.class);
            game.manager.load("xhires/leadsurvive_pressed.png", Texture.class);
            game.manager.load("xhires/rate.png", Texture.class);
            game.manager.load("xhires/rate_pressed.png", Texture.class);
            game.manager.load("xhires/share.png", Texture.class);
            game.manager.load("xhires/share_pressed.png", Texture.class);
            game.manager.load("xhires/soundoff.png", Texture.class);
            game.manager.load("xhires/soundon.png", Texture.class);
            game.manager.load("xhires/start.png", Texture.class);
            game.manager.load("xhires/start_pressed.png", Texture.class);
            game.manager.load("xhires/survival.png", Texture.class);
            game.manager.load("xhires/survival_pressed.png", Texture.class);
            game.manager.load("xhires/bgstart.jpg", Texture.class);
            game.manager.load("xhires/bgsurvival.jpg", Texture.class);
            game.manager.load("xhires/bgarcade.jpg", Texture.class);
            game.manager.load("xhires/font.fnt", BitmapFont.class);
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {
        // Hiding delegates to dispose(), whose body here is empty, so no resources are released at
        // this point.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Clears to opaque white, so any part of the frame the sprite does not cover stays white.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Advancing the tween before drawing makes this frame's sprite show the value for the
        // current time.
        tweenManager.update(delta);
        batch.begin();
        // The image is drawn on every frame, including the frame on which loading finishes.
        background.draw(batch);

        // Each update() call loads part of the queue and returns true only once every queued asset
        // has finished, so the switch happens on the first frame after all loading completes.
        if (game.manager.update()) {
            // StartScreen is built only after loading has completed, so the assets queued above
            // are ready when it is created.
            game.setScreen(new StartScreen());
            dispose();
        }
        // end() still runs after the screen switch, which keeps the begin/end pair balanced on
        // this batch.
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // here you instantiate the stuff you neeed for showing a 'loading' screen
        batch = new SpriteBatch();
        // load the images for the splash screen
        if (HEIGHT < 801)
            loadingTexture = new Texture(Gdx.files.internal("lowres/bgloading.jpg"));
        else if (HEIGHT < 1281)
            loadingTexture = new Texture(Gdx.files.internal("hires/bgloading.jpg"));
        else loadingTexture = new Texture(Gdx.files.internal("xhires/bgloading.jpg"));
        // The sprite is stretched to the full screen size captured at class load, so the image's
        // aspect ratio is not preserved.
        background = new Sprite(loadingTexture);
        background.setSize(WIDTH, HEIGHT);

        // A new manager is created on each show(), so tweens from an earlier showing are not
        // carried over.
        tweenManager = new TweenManager();
        // set up a fade-in animation using the tween engine
        Tween.registerAccessor(Sprite.class, new SplashAcessor());
        // Sets the accessor's tween type 0 to 0 at once, so the fade starts from its lowest value
        // on the first frame.
        Tween.set(background, 0).target(0).start(tweenManager);

        // Moves type 0 from 0 to 1 over one second, starting after a 0.1 second delay, so it
        // reaches 1 about 1.1 seconds after show(); if loading ends sooner, the screen switches
        // before the fade is done.
        Tween.to(background, 0, 1f).target(1).delay(.1f).start(tweenManager);

        // Sign-in is attempted only when a resolver exists, it is not the first arcade run, and
        // the player is not already signed in.
        if (!PreferencesForGame.isFirstRunArcade() && MyGame.actionResolver != null) {
            if (!MyGame.actionResolver.isSignedIn()) MyGame.actionResolver.login();
        }

    }
}
