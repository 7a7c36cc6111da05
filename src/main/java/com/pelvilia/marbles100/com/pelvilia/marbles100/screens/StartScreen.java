/*
 * Runs the game's start menu: a Box2D world in which 100 coloured marbles drop onto a static
 * platform behind a layer of menu buttons. Two stages share the screen. One works in world units
 * (the 480x800 virtual size divided by 32), holding the platform and marble images. The other
 * works in screen pixels, holding the buttons and the exit dialog. show() builds both, and
 * render() adds one marble per stream each frame until each stream has 50, copies body positions
 * onto their images and steps the physics. hide() disposes everything, so show() must rebuild it
 * all before rendering again.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.AssetsLoader;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.CustomExitDialog;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.DataHandler;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.JSONloader;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Marble;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.SoundsHandler;

import java.util.ArrayList;
import java.util.Random;

public class StartScreen extends GameScreen {
    /**
     * Pixels per Box2D unit; the 480x800 virtual size becomes a 15x25 unit world.
     */
    private static final float BOX_TO_WORLD = 32f;
    /**
     * Fixed physics timestep; render() steps by this amount once per frame regardless of the real
     * frame time.
     */
    private static final float STEP = 1 / 60f;
    /**
     * Applied as a downward acceleration of 60 world units per second squared.
     */
    private static final int GRAVITY = 60;
    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 3;
    private Viewport viewportUI;
    private OrthographicCamera cameraUI;
    private Stage stageUI;
    /**
     * Static, so these sizes are shared by every instance; initialise() resets them each time
     * show() runs.
     */
    private static int VWIDTH;
    private static int VHEIGHT;
    private static int HEIGHT;
    private static int WIDTH;
    /**
     * Count of marbles spawned so far in each of the two streams, from 0 up to a cap of 50;
     * render() also uses them as loop bounds.
     */
    private int marbleNumber;
    private int marblesNumber2;
    private Random rand;
    private AssetsLoader asset;
    private Color[] color;
    private ArrayList<Marble> marblesList = new ArrayList<Marble>();
    private ArrayList<Marble> marblesList2 = new ArrayList<Marble>();
    private Box2DDebugRenderer b2dRenderer;
    private World world;
    private OrthographicCamera camera;
    private Sprite background;
    private Texture backgroundTex;
    private Image platformImage;
    private Texture platformTex;
    private Texture marbleTex;
    private Viewport viewport;
    private JSONloader platformJson;
    private Body body;
    private BodyDef bodyDef;
    private FixtureDef fixtureDef;
    private Vector2 keyOrig;
    private SpriteBatch batch;
    private Stage stage;
    private Button bstart, barcade, bsurvival, bleaderboard, brate, bshare, bleaderboard1, bleaderboard2;
    private Image bsound;
    private Skin dialogSkin;
    private CustomExitDialog dialog;
    /**
     * Guards showExitDialog(), because isKeyPressed stays true on every frame the key is held and
     * would otherwise stack dialogs.
     */
    private boolean isExitDialogVisible = false;

    @Override
    public void show() {
        // Must run first: it sets WIDTH, HEIGHT, VWIDTH and VHEIGHT, which the cameras and
        // viewports below divide.
        initialise();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // The world camera spans 480/32 = 15 by 800/32 = 25 units, so physics sizes and positions
        // below are in those units.
        camera.viewportHeight = VHEIGHT / BOX_TO_WORLD;
        camera.viewportWidth = VWIDTH / BOX_TO_WORLD;
        camera.update();
        cameraUI = new OrthographicCamera();
        cameraUI.viewportHeight = HEIGHT;
        cameraUI.viewportWidth = WIDTH;
        cameraUI.update();
        // Stretch viewports fill the window without letterboxing, so the 15x25 world and the UI
        // may be distorted on other aspect ratios.
        viewport = new StretchViewport(VWIDTH / BOX_TO_WORLD, VHEIGHT / BOX_TO_WORLD, camera);
        viewportUI = new StretchViewport(WIDTH, HEIGHT, cameraUI);
        stage = new Stage(viewport);
        stageUI = new Stage(viewportUI);
        // Only the UI stage receives input; the world stage holds decorative actors only.
        Gdx.input.setInputProcessor(stageUI);
        dialogSkin = new Skin(Gdx.files.internal("data/dialog.json"), AssetsLoader.dialogAtlas);

        if (DataHandler.DEBUG)
            b2dRenderer = new Box2DDebugRenderer();

        // The second argument lets resting bodies sleep, which stops simulating marbles that have
        // settled on the platform.
        world = new World(new Vector2(0, -GRAVITY), true);
        backgroundTex = AssetsLoader.bgstart;
        background = new Sprite(backgroundTex);
        platformTex = AssetsLoader.platform_start;
        platformImage = new Image(platformTex);
        // Shrinks the platform picture from pixels to world units so it matches the physics
        // outline.
        platformImage.setSize(platformTex.getWidth() / BOX_TO_WORLD, platformTex.getHeight() / BOX_TO_WORLD);
        platformJson = new JSONloader(Gdx.files.internal("data/box/platform_startscreen.json"));
        bodyDef = new BodyDef();
        // Gives roughly (2.31, 13.16) in the 15x25 world; the image is placed at the same point
        // below so picture and collision shape line up.
        bodyDef.position.set(camera.viewportWidth / 6.5f, camera.viewportHeight / 1.9f);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        fixtureDef.friction = 1f;
        fixtureDef.restitution = 0f;
        body = world.createBody(bodyDef);
        // Builds the platform's collision fixtures from the outline in the JSON file, scaled by
        // 10.6; that scale must match the getOrigin call on the next line.
        platformJson.attachFixture(body, "platform_startscreen", fixtureDef, 10.6f);
        // Copied so later use of the loader cannot change the stored origin.
        keyOrig = platformJson.getOrigin("platform_startscreen", 10.6f).cpy();
        platformImage.setPosition(camera.viewportWidth / 6.5f, camera.viewportHeight / 1.9f);
        platformImage.setOrigin(keyOrig.x, keyOrig.y);
        marbleTex = AssetsLoader.marble;

        bstart = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.start)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.start_pressed)));
        barcade = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.arcade)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.arcade_pressed)));
        bsurvival = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.survival)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.survival_pressed)));
        brate = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.rate)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.rate_pressed)));
        bleaderboard = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.leaderboard)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.leaderboard_pressed)));
        bshare = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.share)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.share_pressed)));
        bleaderboard1 = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.leadArcade)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.leadArcade_pressed)));
        bleaderboard2 = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.leadSurvive)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.leadSurvive_pressed)));

        // The icon reflects the saved sound preference at the moment the screen opens.
        if (PreferencesForGame.isSoundOn())
            bsound = new Image(AssetsLoader.soundon);
        else
            bsound = new Image(AssetsLoader.soundoff);

        // WIDTH and HEIGHT are ints, so these are integer fractions of the screen; with WIDTH 720,
        // start is centred at x 360 and arcade and survival at 240 and 480, all at one third of
        // the height.
        bstart.setPosition(WIDTH / 2 - bstart.getWidth() / 2, HEIGHT / 3 - bstart.getHeight() / 2);
        barcade.setPosition(WIDTH / 3 - barcade.getWidth() / 2, HEIGHT / 3 - barcade.getHeight() / 2);
        bsurvival.setPosition(WIDTH * 2 / 3 - bsurvival.getWidth() / 2, HEIGHT / 3 - bsurvival.getHeight() / 2);
        // The bottom row sits at fifths of the width and one tenth of the height; this icon is
        // centred using the rate button's size, not its own.
        bsound.setPosition(WIDTH / 5 - brate.getWidth() / 2, HEIGHT / 10 - brate.getHeight() / 2);
        bleaderboard.setPosition(WIDTH * 2 / 5 - bleaderboard.getWidth() / 2, HEIGHT / 10 - bleaderboard.getHeight() / 2);
        brate.setPosition(WIDTH * 3 / 5 - brate.getWidth() / 2, HEIGHT / 10 - brate.getHeight() / 2);
        bshare.setPosition(WIDTH * 4 / 5 - bshare.getWidth() / 2, HEIGHT / 10 - bshare.getHeight() / 2);
        // The two leaderboard choices take the third-width slots of the bottom row and centre
        // themselves by the main leaderboard button's size.
        bleaderboard1.setPosition(WIDTH * 1 / 3 - bleaderboard.getWidth() / 2, HEIGHT / 10 - bleaderboard.getHeight() / 2);
        bleaderboard2.setPosition(WIDTH * 2 / 3 - bleaderboard.getWidth() / 2, HEIGHT / 10 - bleaderboard.getHeight() / 2);

        // Initially only start and the four-icon bottom row show; the mode buttons and the two
        // leaderboard buttons are revealed by clicks.
        bleaderboard1.setVisible(false);
        bleaderboard2.setVisible(false);

        barcade.setVisible(false);
        bsurvival.setVisible(false);
        // Swaps start for the two mode buttons and restores the four-icon bottom row if the
        // leaderboard pair was showing.
        bstart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundsHandler.playClick();
                bstart.setVisible(false);
                barcade.setVisible(true);
                bsurvival.setVisible(true);
                toggleBottomButtons(true);
            }
        });

        brate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundsHandler.playClick();
                MyGame.actionResolver.showRate();
            }
        });
        bshare.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundsHandler.playClick();
                MyGame.actionResolver.shareApp();
            }
        });
        // Replaces the four bottom icons with the arcade and survival leaderboard buttons.
        bleaderboard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundsHandler.playClick();
                toggleBottomButtons(false);
            }
        });
        // When signed in, submits the stored arcade high score to board 1 before opening it;
        // otherwise asks the player to log in. Nothing happens without a resolver.
        bleaderboard1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundsHandler.playClick();
                if (MyGame.actionResolver != null) {
                    if (MyGame.actionResolver.isSignedIn()) {
                        MyGame.actionResolver.submitScore(PreferencesForGame.get_arcade_high_score(), 1);
                        MyGame.actionResolver.getLeaderboard(1);
                    } else {
                        MyGame.actionResolver.login();
                    }
                }
                super.clicked(event, x, y);

            }
        });
        // Same as the arcade button but with the survival high score and board 2.
        bleaderboard2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundsHandler.playClick();
                if (MyGame.actionResolver != null) {
                    if (MyGame.actionResolver.isSignedIn()) {
                        MyGame.actionResolver.submitScore(PreferencesForGame.get_survival_high_score(), 2);
                        MyGame.actionResolver.getLeaderboard(2);
                    } else {
                        MyGame.actionResolver.login();
                    }
                }
                super.clicked(event, x, y);

            }
        });
        // Flips the saved preference and swaps the icon to match, so the preference and the
        // picture stay in step.
        bsound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundsHandler.playClick();
                if (PreferencesForGame.isSoundOn()) {
                    PreferencesForGame.setIsSoundOn(false);
                    bsound.setDrawable(new TextureRegionDrawable(new TextureRegion(AssetsLoader.soundoff)));
                } else {
                    PreferencesForGame.setIsSoundOn(true);
                    bsound.setDrawable(new TextureRegionDrawable(new TextureRegion(AssetsLoader.soundon)));
                }
            }
        });
        // Opening the next screen makes the game call hide() here, which disposes this screen.
        barcade.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundsHandler.playClick();
                super.clicked(event, x, y);
                MyGame.context.setScreen(new ArcadeScreen());
            }
        });
        bsurvival.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundsHandler.playClick();
                MyGame.context.setScreen(new SurvivalScreen());
            }
        });

        // The platform goes on the world-unit stage; buttons go on the pixel stage below, which is
        // drawn later and so appears on top.
        stage.addActor(platformImage);

        stageUI.addActor(bstart);
        stageUI.addActor(barcade);
        stageUI.addActor(bsurvival);
        stageUI.addActor(bsound);
        stageUI.addActor(bleaderboard);
        stageUI.addActor(brate);
        stageUI.addActor(bshare);
        stageUI.addActor(bleaderboard1);
        stageUI.addActor(bleaderboard2);
    }

    /**
     * true shows the four-icon row and hides the two leaderboard buttons; false does the reverse.
     */
    private void toggleBottomButtons(boolean show) {
        bleaderboard.setVisible(show);
        brate.setVisible(show);
        bshare.setVisible(show);
        bsound.setVisible(show);
        bleaderboard1.setVisible(!show);
        bleaderboard2.setVisible(!show);
    }

    /**
     * Draw order each frame is background, world stage, UI stage, then the optional debug
     * outlines.
     */
    @Override
    public void render(float delta) {
        // Hex RGB bytes scaled to the 0..1 range that OpenGL expects.
        Gdx.gl.glClearColor(0x37 / 255f, 0x47 / 255f, 0x4f / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // The batch keeps its default pixel projection, so the background is stretched to the
        // current window size each frame.
        background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        background.draw(batch);
        batch.end();

        // The dialog opens at most once until "no" resets the flag.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
            if (!isExitDialogVisible) {
                showExitDialog();
            }
        }
        // Adds one marble per stream per frame; the counter ends at 50 after 50 frames, giving 100
        // marbles in total.
        if (marbleNumber <= 49) {
            createMarbles();
            marbleNumber++;
        }
        if (marblesNumber2 <= 49) {
            createMarbles2();
            marblesNumber2++;
        }
        // Box2D positions are body centres but Image positions are bottom-left corners, so
        // subtracting the 0.3 half size centres each 0.6 image on its body.
        for (int i = 0; i < marbleNumber; i++) {
            Marble marbles = marblesList.get(i);
            Vector2 marblesVector = marbles.body.getPosition().sub(marbles.origin);
            marbles.image.setPosition(marblesVector.x, marblesVector.y);
            marbles.image.setOrigin(marbles.origin.x, marbles.origin.y);
        }
        for (int i = 0; i < marblesNumber2; i++) {
            Marble marbles = marblesList2.get(i);
            Vector2 marblesVector = marbles.body.getPosition().sub(marbles.origin);
            marbles.image.setPosition(marblesVector.x, marblesVector.y);
            marbles.image.setOrigin(marbles.origin.x, marbles.origin.y);
        }
        // Physics steps after the images are placed, so images show the previous step's positions.
        world.step(STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        stageUI.act(Gdx.graphics.getDeltaTime());
        stageUI.draw();

        // Draws the Box2D outlines with the world camera's matrix so they overlay the images in
        // the same units.
        if (DataHandler.DEBUG)
            b2dRenderer.render(world, camera.combined);
        camera.update();
    }

    /**
     * Resets the spawn counters, so a screen shown again spawns a new set of 100 marbles.
     */
    private void initialise() {
        WIDTH = Gdx.graphics.getWidth();
        HEIGHT = Gdx.graphics.getHeight();
        // The fixed virtual size; BOX_TO_WORLD converts it to world units in show().
        VHEIGHT = 800;
        VWIDTH = 480;
        marbleNumber = 0;
        marblesNumber2 = 0;

        if (MyGame.actionResolver != null) {
            MyGame.actionResolver.showBanner(false);
        }

        color = DataHandler.color;
        rand = new Random();
        asset = new AssetsLoader(Gdx.graphics.getHeight());
        dialogSkin = new Skin(Gdx.files.internal("data/dialog.json"), AssetsLoader.dialogAtlas);
    }

    /**
     * Builds a fresh confirm dialog on the UI stage each time it is called; the game exits only on
     * "yes".
     */
    private void showExitDialog() {
        isExitDialogVisible = true;
        // Screens up to 1280 pixels tall use smaller fonts. This first scale applies while the
        // dialog and its title are built.
        if (Gdx.graphics.getHeight() < 1281)
            dialogSkin.getFont("default-font").getData().setScale(.9f);
        else
            dialogSkin.getFont("default-font").getData().setScale(1.4f);

        dialog = new CustomExitDialog(DataHandler.leaving, dialogSkin);

        // Lowered again before the body text and buttons are added, so they use a smaller scale
        // than the title.
        if (Gdx.graphics.getHeight() < 1281)
            dialogSkin.getFont("default-font").getData().setScale(.7f);
        else
            dialogSkin.getFont("default-font").getData().setScale(1.2f);

        dialog.text(DataHandler.exit_game);
        // "No" hides the dialog and clears the flag so back or escape can open a new one, then
        // preloads an interstitial ad.
        dialog.button(DataHandler.no, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.setVisible(false);
                isExitDialogVisible = false;
                if (MyGame.actionResolver != null) {
                    MyGame.actionResolver.loadInterstitial();
                }

            }
        }, dialogSkin);

        dialog.button(DataHandler.yes, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        }, dialogSkin);
        // Non-modal, so the menu buttons stay clickable while the dialog is up.
        dialog.show(stageUI);
        dialog.setVisible(true);
        dialog.setResizable(false);
        dialog.setModal(false);
        dialog.setMovable(false);
        dialog.setVisible(true);

        // The ad request runs as the dialog opens, only when the platform resolver exists.
        if (MyGame.actionResolver != null) {
            MyGame.actionResolver.showInterstitialAd();
        }
    }

    /**
     * Spawns a marble for the left stream and adds it to the world, the world stage and
     * marblesList, whose order render() relies on.
     */
    private void createMarbles() {
        Marble mMarble = new Marble();
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The world is 15 units wide, so left-stream marbles appear at x 5.5 on the top edge, y
        // 25.
        bodyDef.position.set(viewport.getWorldWidth() / 2 - 2, viewport.getWorldHeight());
        mMarble.bodyDef = bodyDef;
        Body marbleBody = world.createBody(bodyDef);
        CircleShape circleShape = new CircleShape();
        // The 0.266 collision radius is slightly under the 0.6 image's 0.3 half width.
        circleShape.setRadius(0.266f);
        FixtureDef marbleFixtureDef = new FixtureDef();
        marbleFixtureDef.shape = circleShape;
        marbleFixtureDef.density = 0.8f;
        marbleFixtureDef.friction = 0f;
        // Zero friction lets marbles slide off each other; bounciness comes from the shared
        // restitution setting.
        marbleFixtureDef.restitution = DataHandler.marble_restitution;
        marbleBody.createFixture(marbleFixtureDef);
        mMarble.body = marbleBody;
        Image marbleImage = new Image(marbleTex);
        marbleImage.setSize(0.6f, 0.6f);
        marbleImage.setPosition(bodyDef.position.x, bodyDef.position.y);
        // Picks one of the first six colours, so DataHandler.color needs at least six entries.
        marbleImage.setColor(color[rand.nextInt(6)]);
        mMarble.image = marbleImage;
        mMarble.origin = new Vector2(marbleImage.getWidth() / 2, marbleImage.getHeight() / 2);
        mMarble.level = 0;
        stage.addActor(marbleImage);
        marblesList.add(mMarble);
        // Safe to release here because createFixture has already copied the shape into Box2D.
        circleShape.dispose();
    }

    /**
     * Mirrors createMarbles() for the right stream, at x 9.5 instead of 5.5, and stores into
     * marblesList2.
     */
    private void createMarbles2() {
        Marble mMarble = new Marble();
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(viewport.getWorldWidth() / 2 + 2, viewport.getWorldHeight());
        mMarble.bodyDef = bodyDef;
        Body marbleBody = world.createBody(bodyDef);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(0.266f);
        FixtureDef marbleFixtureDef = new FixtureDef();
        marbleFixtureDef.shape = circleShape;
        marbleFixtureDef.density = 0.8f;
        marbleFixtureDef.friction = 0f;
        marbleFixtureDef.restitution = DataHandler.marble_restitution;
        marbleBody.createFixture(marbleFixtureDef);
        mMarble.body = marbleBody;
        Image marbleImage = new Image(marbleTex);
        marbleImage.setSize(0.6f, 0.6f);
        stage.addActor(marbleImage);
        marbleImage.setPosition(bodyDef.position.x, bodyDef.position.y);
        marbleImage.setColor(color[rand.nextInt(6)]);
        mMarble.image = marbleImage;
        mMarble.origin = new Vector2(marbleImage.getWidth() / 2, marbleImage.getHeight() / 2);
        mMarble.level = 0;
        marblesList2.add(mMarble);
        circleShape.dispose();
    }

    /**
     * Both viewports stretch to the new window size; the false leaves each camera's position
     * unchanged.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, false);
        stageUI.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Frees the batch, both stages with their actors, the world with all bodies, the dialog font
     * and the debug renderer when it exists.
     */
    @Override
    public void dispose() {
        batch.dispose();
        dialogSkin.getFont("default-font").dispose();
        stage.dispose();
        stageUI.dispose();
        world.dispose();
        if (DataHandler.DEBUG)
            b2dRenderer.dispose();
    }

    /**
     * Screen changes call hide(), so leaving this screen releases its resources immediately.
     */
    @Override
    public void hide() {
        dispose();
    }
}
