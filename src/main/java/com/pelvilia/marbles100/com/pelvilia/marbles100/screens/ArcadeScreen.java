/*
 * Runs the arcade mode of the marble game. A Box2D world holds a static structure, a floor, an
 * opener bar that can be switched off, 100 marbles, and a set of kinematic glasses that loop
 * around a rectangular path. Three scene2d stages draw world-unit actors, virtual-pixel UI and
 * real-pixel labels. show builds the world, actors and input handling, then calls startGame.
 * render then steps physics, releases marbles and raises the level on timers, copies body
 * positions onto images, and drives per-marble and per-glass state machines that award score,
 * break glasses that caught nothing in a lap, and end the game. initialize resets the shared
 * counters and world, and dispose tears everything down so show can rebuild on retry.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pelvilia.marbles100.com.pelvilia.marbles100.MyGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.AssetsLoader;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.CoolDown;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.CustomDialog;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.CustomMiniDialog;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.DataHandler;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Glass;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.InputController;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.JSONloader;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.Marble;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.PreferencesForGame;
import com.pelvilia.marbles100.com.pelvilia.marbles100.helperNhandler.SoundsHandler;

import java.util.ArrayList;
import java.util.Random;

public class ArcadeScreen extends GameScreen
{
    /**
     * Real screen size, read once when the class is loaded; the real-pixel labels are positioned
     * against these values rather than the current window size.
     */
    private static final int TRUE_HEIGHT = Gdx.graphics.getHeight();
    private static final int TRUE_WIDTH = Gdx.graphics.getWidth();
    private static final int VWIDTH = 480;
    private static final int VHEIGHT = 800;
    /**
     * Pixels per Box2D world unit: pixel sizes and positions are divided by 30 to get world units,
     * so the 480×800 virtual screen becomes 16×26.67 units.
     */
    private static final float BOX_TO_WORLD = 30;
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    /**
     * Fixed physics time step; render steps the world by exactly this amount once per frame,
     * whatever the real frame delta is.
     */
    private static final float STEP = 1f / 60f;
    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 3;
    private static final float GRAVITY_WORLD = 60f;
    private static int currentWidth = WIDTH;
    private static int currentHeight = HEIGHT;
    /**
     * Angular speed in radians per second given to a glass for its flip along the top edge of its
     * path.
     */
    private static float glass_rotation = 3.5f;
    /**
     * Spacing in pixels between glasses entering the path; the newest glass must be more than
     * 240/30 = 8 world units past the start corner before another is created.
     */
    private static float Distance_between_glasses = 240f;
    /**
     * Values for game_state; render, the keyUp handler and pause only open the pause dialog while
     * it equals GAME_SCREEN.
     */
    private static int GAME_SCREEN = 2;
    private static int GAME_END_SCREEN = 3;
    private static int MENU_SCREEN = 0;
    private static int PAUSE_SCREEN = 1;
    /**
     * Speed of glasses along their path in world units per second, raised by velocity_increase at
     * each level while still below 6.5.
     */
    private float glassVelocity = 4f;
    private float velocity_increase = 0.1f;
    private Box2DDebugRenderer b2dRenderer;
    private OrthographicCamera camera;
    private OrthographicCamera cameraTrue;
    private OrthographicCamera cameraUI;
    private Viewport viewport;
    private Viewport viewportUI;
    private World world;
    private SpriteBatch batch;
    private BodyDef bodyDef;
    private Body bodyKey;
    private FixtureDef fixtureDef;
    private Vector2 keyOrig;
    /**
     * Glasses currently on the path; a glass that caught nothing during a lap is destroyed and
     * removed from this list.
     */
    private ArrayList<Glass> glassList = new ArrayList<Glass>();
    /**
     * All 100 marbles in creation order; counterIssued indexes into it to release them, and
     * entries are never removed, so its size stays 100.
     */
    private ArrayList<Marble> marbleList = new ArrayList<Marble>();
    /**
     * initialGlass counts glasses created after the first, capped at 7 in render; marbleWentDown
     * counts marbles that reached the floor while free.
     */
    private int initialGlass = 0, marbleWentDown = 0;
    /**
     * Seconds left until the next batch of five hovering marbles is released.
     */
    private float count = 3.0f;

    private JSONloader structureJson;
    private Image structureImage, groundImage;
    private Image imageOpener;

    /**
     * Corners of the rectangular glass path in world units, in the order bottom-left,
     * bottom-right, top-right, top-left; the glass state machine in render compares body positions
     * against them.
     */
    private Vector2[] extreme = {new Vector2(1.33f, 4.5f),
            new Vector2(14.66f, 4.5f),
            new Vector2(14.66f, 24.66f),
            new Vector2(1.33f, 24.66f)};
    /**
     * Marbles scored into each glass during its current lap, indexed by Glass.number; eight slots
     * cover the first glass plus the seven created later in render.
     */
    private int totalGlassArr[] = new int[8];
    private Body body;
    private Body openerBody;
    /**
     * Pixel anchor points of the three marble piles built by createMarbles, which divides them by
     * BOX_TO_WORLD.
     */
    private Vector2 marblePos1 = new Vector2(167, 527), marblePos2 = new Vector2(310, 527), marblePos3 = new Vector2(272, 527);
    //Score and timing
    private int score = 0;
    private Label scoreLabel, levelLabel;
    /**
     * timePassed accumulates unpaused frame time; a level is gained each time it exceeds
     * maxTimeForLevel, which initialize sets to 25 seconds.
     */
    private float timePassed = 0f, maxTimeForLevel = 20f;
    private int num_level = 0;
    /**
     * Index of the next marble to release from the hovering piles.
     */
    private int counterIssued = 0;
    private Sprite background;
    private CustomDialog dialog;
    private Skin dialogSkin;
    private CustomMiniDialog miniDialog;
    //UI
    private Stage stageUI, stageTrue;
    private Label marbleNumberLabel;
    private int height_score_label, height_level_label;
    private Button bpause;
    private int numberOfGlass = 0;
    /**
     * Gates physics stepping, the timers, scoring and the opener; stays true until startGame or a
     * dialog button clears it.
     */
    private boolean isPaused = true;
    /**
     * Whether the opener bar is currently held open by a touch.
     */
    private boolean isOpenerOpen = false;
    /**
     * When true, render adds the marble count label to stageTrue and clears the flag; it is set
     * again each time a marble is lost.
     */
    private boolean drawLabel;
    private Color[] color;
    private Label.LabelStyle labelStyle;
    private int height_bonus_label;
    private int game_state = MENU_SCREEN;
    private Polygon polygon;
    private TextureRegion[] openerRegion;
    private BitmapFont font1;
    /**
     * Size factor used when a glass body is rebuilt at the top-left corner; it shrinks by 0.04 per
     * level while above 0.6.
     */
    private float scale = 1f;

    /**
     * Resets all per-run state at construction; show calls initialize again before it builds the
     * scene.
     */
    public ArcadeScreen()
    {
        initialize();
    }

    /**
     * Adds a glass at the bottom-left corner in state 0 with level 0, takes its number from
     * numberOfGlass, and starts it moving right at the current glassVelocity. New glasses are
     * always built at scale 1, unlike rebuilt ones.
     */
    private void createGlass()
    {
        Glass mGlass = new Glass();
        mGlass.state = 0;
        mGlass.iteration = 1;
        mGlass.level = 0;
        mGlass.number = numberOfGlass++;

        createGlassBody(mGlass, 0, 1f);
        mGlass.body.setLinearVelocity(glassVelocity, 0);
        glassList.add(mGlass);

    }

    /**
     * Builds a kinematic body for mGlass at the chosen corner of extreme, attaching the fixtures
     * from glass.json scaled by 2.5333335 × scale. It also gives the glass a new image and an
     * overlap rectangle with the same side length. The image starts off-screen at (1000, 1000)
     * until render positions it. It is tinted only when the glass already has a level above 0,
     * which happens when a glass is rebuilt after a level-up.
     */
    private void createGlassBody(Glass mGlass, int extreme_number, float scale)
    {
        structureJson = new JSONloader(Gdx.files.internal("data/box/glass.json"));
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(extreme[extreme_number].x, extreme[extreme_number].y);
        // Kinematic, so the glass follows the velocities render sets and is not pushed by marbles
        // or gravity.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = DataHandler.glass_restitution;
        Body mBody = world.createBody(bodyDef);
        structureJson.attachFixture(mBody, "glass", fixtureDef, 2.5333335f * scale);

        // cpy() gives the glass its own origin vector for render to subtract from body positions
        // each frame.
        Vector2 origin = structureJson.getOrigin("glass", 2.5333335f * scale).cpy();

        //fill glass contents
        mGlass.body = mBody;
        mGlass.bodyDef = bodyDef;
        mGlass.origin = origin;

        Image glassImage = new Image(AssetsLoader.glass);
        // Texture pixel size times scale, divided by 30 to give world units for the world-unit
        // stage.
        glassImage.setSize(AssetsLoader.glass.getWidth() * scale / BOX_TO_WORLD, AssetsLoader.glass.getHeight() * scale / BOX_TO_WORLD);
        stage.addActor(glassImage);
        if (mGlass.level != 0)
        {
            glassImage.setColor(color[mGlass.level]);
        }
        glassImage.setPosition(1000, 1000);
        mGlass.image = glassImage;
        // The side length matches the fixture scale; the position is only a starting value, since
        // render moves the rectangle to the image corner every frame.
        mGlass.rectangle = new Rectangle(extreme[0].x, extreme[0].y, 2.5333335f * scale, 2.5333335f * scale);

    }

    /**
     * Creates marble number (0 to 99 from show) as a dynamic circle body in one of three piles,
     * along with its image. Each pile is five marbles wide with 18-pixel spacing. For number 12,
     * the x offset is (12 % 5) × 18 = 36 and the y offset is (12 / 5) × 18 = 36. That gives pixel
     * (167 − 36, 527 + 36) = (131, 563), or about (4.37, 18.77) world units.
     */
    private void createMarbles(int number)
    {
        Marble mMarble = new Marble();
        //Create body def
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        int y = 0, x = 0;
        // Marbles 0 to 34 grow leftwards from marblePos1, 35 to 69 grow rightwards from
        // marblePos2, and 70 to 99 grow leftwards from marblePos3.
        if (number < 35)
        {
            x = (number % 5) * 18;
            y = (number / 5) * 18;
            bodyDef.position.set(new Vector2((marblePos1.x - x) / BOX_TO_WORLD, (marblePos1.y + y) / BOX_TO_WORLD));
        } else if (number < 70)
        {
            x = ((number - 35) % 5) * 18;
            y = ((number - 35) / 5) * 18;
            bodyDef.position.set(new Vector2((marblePos2.x + x) / BOX_TO_WORLD, (marblePos2.y + y) / BOX_TO_WORLD));
        } else
        {
            x = ((number - 70) % 5) * 18;
            y = ((number - 70) / 5) * 18;
            bodyDef.position.set(new Vector2((marblePos3.x - x) / BOX_TO_WORLD, (marblePos3.y + y) / BOX_TO_WORLD));
        }

        mMarble.bodyDef = bodyDef;
        Body marble = world.createBody(bodyDef);
        CircleShape circle = new CircleShape();
        // A radius of 0.266 units is about 8 pixels, so a diameter of about 16 pixels fits inside
        // the 18-pixel spacing and neighbours start apart.
        circle.setRadius(0.266f);

        fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.density = 0.8f;
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = DataHandler.marble_restitution;
        marble.createFixture(fixtureDef);
        // The first 70 marbles hover with no gravity until render's timer or the A key releases
        // them; the last 30 fall at once.
        if (number < 70)
        {
            marble.setGravityScale(0f);
        } else
        {
            marble.setGravityScale(1f);
        }

        mMarble.body = marble;

        Image marbleImage = new Image(AssetsLoader.marble);
        // The image is 0.6 world units square with its origin at the centre, so body position
        // minus origin gives the image's lower-left corner.
        marbleImage.setSize(0.6f, 0.6f);
        stage.addActor(marbleImage);
        marbleImage.setColor(color[0]);
        mMarble.image = marbleImage;
        mMarble.origin = new Vector2(0.3f, 0.3f);
        mMarble.level = 0;


        marbleList.add(mMarble);

        // Box2D copies the shape into the fixture, so the shape can be freed once the fixture
        // exists.
        circle.dispose();
    }

    /**
     * Removes the glass's body and hides its current image, but only while the world is not
     * mid-step. render calls this outside world.step and immediately rebuilds the body, with a
     * fresh image, through createGlassBody.
     */
    private void destroyGlassBody(Glass mGlass)
    {

        if (!world.isLocked())
        {
            //Destroy all fixtures attached to this glass.
            world.destroyBody(mGlass.body);
            mGlass.image.setVisible(false);
        }
    }

    /**
     * Shown on the first arcade run: it sets game_state to PAUSE_SCREEN, hides the score and level
     * labels, and opens a modal how-to dialog on stageUI. show calls startGame right after this,
     * which sets game_state back to GAME_SCREEN but leaves isPaused true. The game therefore waits
     * until the play button clears the first-run flag and unpauses.
     */
    private void showStartDialog()
    {
        game_state = PAUSE_SCREEN;
        //LET SHOW THE DIALOG
        Label content = new Label(DataHandler.arcadeText, dialogSkin);
        content.setWrap(true);
        levelLabel.setVisible(false);
        scoreLabel.setVisible(false);
        content.setAlignment(Align.top);
        content.setFillParent(true);

        // The shared default font is scaled to 0.9 around the dialog constructor and left at 0.5
        // for the content added afterwards; the other dialogs follow the same pattern.
        dialogSkin.getFont("default-font").getData().setScale(0.9f);

        dialog = new CustomDialog(DataHandler.how_to, dialogSkin);

        dialogSkin.getFont("default-font").getData().setScale(0.5f);

        //noinspection deprecation
        dialog.getContentTable().add(content).prefWidth(380f).prefHeight(400f);
        dialog.row();
        //We can add as many buttons as you want.

        dialog.button(DataHandler.play, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundsHandler.playClick();
                PreferencesForGame.setFirstRunArcade(false);
                isPaused = false;
                levelLabel.setVisible(true);
                scoreLabel.setVisible(true);
                dialog.setVisible(false);
            }
        }, dialogSkin);


        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setMovable(false);
        dialog.show(stageUI);


    }

    /**
     * Pauses play and opens a modal dialog on stageUI. Yes resumes play with game_state
     * GAME_SCREEN and the labels shown again; no switches to StartScreen. Because game_state
     * leaves GAME_SCREEN here, the ESCAPE and BACK checks in render and keyUp cannot reopen the
     * dialog while it is up.
     */
    private void showPauseDialog()
    {
        game_state = PAUSE_SCREEN;
        levelLabel.setVisible(false);
        scoreLabel.setVisible(false);
        isPaused = true;

        dialogSkin.getFont("default-font").getData().setScale(0.9f);

        miniDialog = new CustomMiniDialog(DataHandler.paused, dialogSkin);

        dialogSkin.getFont("default-font").getData().setScale(0.5f);

        miniDialog.text(DataHandler.resume);


        miniDialog.button(DataHandler.yes, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundsHandler.playClick();
                isPaused = false;
                game_state = GAME_SCREEN;
                levelLabel.setVisible(true);
                scoreLabel.setVisible(true);
                miniDialog.setVisible(false);
            }
        }, dialogSkin);


        miniDialog.button(DataHandler.no, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundsHandler.playClick();
                MyGame.context.setScreen(new StartScreen());
            }
        }, dialogSkin);


        miniDialog.show(stageUI);
        miniDialog.setResizable(false);
        miniDialog.setModal(true);
        miniDialog.setMovable(false);
        miniDialog.setVisible(true);

    }

    /**
     * Ends a run. It stores the score as the arcade high score if it is greater, and submits the
     * stored high score when the action resolver exists and is signed in. It then shows a modal
     * summary of high score, level (num_level + 1) and score. Retry disposes this screen and calls
     * show, which rebuilds the world and stages from initialize onward; exit goes to StartScreen.
     */
    private void showGameOverDialog()
    {
        if (score > PreferencesForGame.get_arcade_high_score())
        {
            PreferencesForGame.set_arcade_high_score(score);
        }
        if (MyGame.actionResolver != null && MyGame.actionResolver.isSignedIn())
        {
            MyGame.actionResolver.submitScore(PreferencesForGame.get_arcade_high_score(), 1);
        }
        levelLabel.setVisible(false);
        scoreLabel.setVisible(false);
        dialogSkin.getFont("default-font").getData().setScale(0.9f);

        miniDialog = new CustomMiniDialog(DataHandler.game_over, dialogSkin);

        dialogSkin.getFont("default-font").getData().setScale(0.6f);


        miniDialog.text(DataHandler.highScore + PreferencesForGame.get_arcade_high_score());
        miniDialog.getContentTable().row();

        miniDialog.text(DataHandler.level + String.valueOf(num_level + 1));
        miniDialog.getContentTable().row();

        miniDialog.text(DataHandler.score + score);
        miniDialog.getContentTable().row();

        miniDialog.button(DataHandler.retry, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundsHandler.playClick();
                levelLabel.setVisible(true);
                scoreLabel.setVisible(true);
                dispose();
                show();
            }
        }, dialogSkin);


        miniDialog.button(DataHandler.exit, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundsHandler.playClick();
                MyGame.context.setScreen(new StartScreen());
            }
        }, dialogSkin);


        miniDialog.setResizable(false);
        miniDialog.setMovable(false);
        miniDialog.setModal(true);
        miniDialog.show(stageUI);

        miniDialog.setVisible(true);
        // An interstitial ad is requested whenever the action resolver exists; initialize preloads
        // it.
        if (MyGame.actionResolver != null)
        {
            MyGame.actionResolver.showInterstitialAd();
        }

    }

    /**
     * Resets every per-run value and replaces the physics world with a fresh one whose gravity is
     * −60 on y. Any existing world is disposed first, and dispose sets world to null so a retry
     * does not dispose it twice. Label heights are fractions of the real screen height: on an
     * 800-pixel screen, bonus sits at 800 × 13 / 16 = 650, level at 320 and score at 250.
     */
    @Override
    public void initialize()
    {
        super.initialize();

        score = 0;
        timePassed = 0;
        maxTimeForLevel = 25f;
        num_level = 0;
        counterIssued = 0;
        initialGlass = 0;
        count = 3.0f;
        marbleWentDown = 0;
        marbleList = new ArrayList<Marble>();
        glassList = new ArrayList<Glass>();
        isPaused = true;
        drawLabel = true;
        height_bonus_label = TRUE_HEIGHT * 13 / 16;
        height_level_label = (int) (TRUE_HEIGHT / 2.5f);
        height_score_label = (int) (TRUE_HEIGHT / 3.2f);
        color = DataHandler.color;
        // Clears the per-glass lap counts, since glass numbers restart at 0 below.
        for (int i = 0; i < totalGlassArr.length; i++)
        {
            totalGlassArr[i] = 0;
        }
        if (world != null)
        {
            world.dispose();
        }
        world = new World(new Vector2(0, -GRAVITY_WORLD), true);
        numberOfGlass = 0;
        isOpenerOpen = false;
        game_state = MENU_SCREEN;
        scale = 1;
        glassVelocity = 4f;

        if (MyGame.actionResolver != null)
        {
            MyGame.actionResolver.loadInterstitial();
        }
    }

    /**
     * Runs once per frame. It draws the background, advances physics and timers while unpaused,
     * and updates and draws the three stages. It then copies body positions onto images, runs the
     * marble-scoring and glass-path state machines, and finally handles the opener and key input.
     */
    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        // The background is resized every frame to the current real screen.
        background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        background.draw(batch);
        batch.end();

        // The banner ad is shown only while the game is paused.
        if (isPaused)
        {
            if (MyGame.actionResolver != null)
                MyGame.actionResolver.showBanner(true);


        } else
        {
            if (MyGame.actionResolver != null)
                MyGame.actionResolver.showBanner(false);
        }

        // Polled every frame; showPauseDialog moves game_state to PAUSE_SCREEN, so holding the key
        // opens only one dialog.
        if ((Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK)) && game_state == GAME_SCREEN)
        {
            showPauseDialog();
        }

        // Marbles still in play: the 100 created minus those lost to the floor.
        String marbleNumberString = String.valueOf(marbleList.size() - marbleWentDown);


        marbleNumberLabel.setText(marbleNumberString);
        marbleNumberLabel.setPosition(TRUE_WIDTH / 2 - marbleNumberLabel.getWidth() / 2, TRUE_HEIGHT - 40 - marbleNumberLabel.getHeight() / 2);

        if (drawLabel)
        {
            stageTrue.addActor(marbleNumberLabel);
            drawLabel = false;
        }

        // Everything in this block stops while paused, including the physics step, so bodies
        // freeze while their images are still synced below.
        if (!isPaused)
        {
            timePassed += delta;
            // Level-up example with maxTimeForLevel 25: after 25 unpaused seconds num_level rises,
            // glasses speed up by 0.1 (from 4.0 to 4.1), and rebuilt glasses shrink by 0.04 (from
            // 1.0 to 0.96).
            if (maxTimeForLevel < timePassed)
            {
                timePassed = 0;
                num_level++;
                if (glassVelocity < 6.5f)
                    glassVelocity += velocity_increase;
                if (scale > 0.6f)
                    scale -= 0.04f;

                SoundsHandler.playBonus();
                levelLabel.setText("Level " + (num_level + 1));
                // A random glass gains one level if a colour exists for that level, and its image
                // is recoloured; marbles scored into it then earn level + 1 points each. The bonus
                // label shows level + 1, so a glass going from level 0 to 1 shows Bonus x2.
                if (glassList.size() > 0)
                {
                    Random rand = new Random();
                    int randNum = rand.nextInt(glassList.size());
                    if ((glassList.get(randNum).level) + 1 < color.length)
                    {
                        glassList.get(randNum).level++;
                        glassList.get(randNum).image.setColor(color[glassList.get(randNum).level]);
                        String bonusString = "Bonus x" + (glassList.get(randNum).level + 1);
                        labelStyle = new Label.LabelStyle(AssetsLoader.font1, color[glassList.get(randNum).level]);
                        final Label bonusLabel = new Label(bonusString, labelStyle);
                        bonusLabel.setPosition(TRUE_WIDTH / 2 - bonusLabel.getWidth() / 2, height_bonus_label);
                        stageTrue.addActor(bonusLabel);
                        // Starting from transparency 0, the sequence tweens the label up to 1 over
                        // 1.2 s and back to 0 over 3 s; the callback then hides it.
                        DataHandler.setTransparency(bonusLabel, 0f);
                        Timeline timeLine = Timeline.createSequence()
                                .beginSequence()
                                .push(Tween.to(bonusLabel, 5, 1.2f).target(1f).ease(Linear.INOUT))
                                .push(Tween.to(bonusLabel, 5, 3f).target(0f).ease(Linear.INOUT))
                                .end();

                        TweenCallback tweenCall = new TweenCallback()
                        {
                            @Override
                            public void onEvent(int type, BaseTween<?> source)
                            {
                                bonusLabel.setVisible(false);
                            }
                        };
                        timeLine.setCallback(tweenCall).start(tm);
                    }
                }

            }

            // One fixed step per rendered frame, so physics speed follows the frame rate.
            world.step(STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            // Every 3 seconds, up to five hovering marbles are released in creation order by
            // turning on gravity and giving a small upward push. With 70 hovering marbles this
            // takes 14 releases, about 42 seconds of unpaused play.
            count -= Gdx.graphics.getDeltaTime();
            if (count < 0)
            {
                count = 3.0f;
                for (int i = 0; i < 5; i++)
                {
                    if (counterIssued < 70)
                    {
                        marbleList.get(counterIssued).body.setGravityScale(1f);
                        marbleList.get(counterIssued).body.applyForceToCenter(new Vector2(0, 2.0f), true);
                        counterIssued++;
                    }
                }
            }
        }
        // The structure image follows the structure body, because bodyKey and keyOrig were last
        // set to the structure in show.
        Vector2 structureVector;
        structureVector = bodyKey.getPosition().sub(keyOrig);
        structureImage.setPosition(structureVector.x, structureVector.y);
        structureImage.setOrigin(keyOrig.x, keyOrig.y);

        if (tm != null)
        {
            tm.update(Gdx.graphics.getDeltaTime());
        }

        stage.act(Gdx.graphics.getDeltaTime());
        stageUI.act(Gdx.graphics.getDeltaTime());
        stageTrue.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        stageUI.draw();
        stageTrue.draw();

        //Move the marbles
        for (int i = 0; i < marbleList.size(); i++)
        {
            // Body position minus image origin gives the image's lower-left corner; since the
            // stages were drawn above, these positions appear on the next frame.
            Marble mMarble = marbleList.get(i);
            Vector2 marbleVector;
            marbleVector = mMarble.body.getPosition().sub(mMarble.origin);
            mMarble.image.setPosition(marbleVector.x, marbleVector.y);
            mMarble.image.setOrigin(mMarble.origin.x, mMarble.origin.y);
        }


        // For each glass: sync its image, rotation and rectangle; score overlapping marbles;
        // possibly add another glass; check for game over; then advance the glass along its path.
        for (int i = 0; i < glassList.size(); i++)
        {
            Glass mGlass = glassList.get(i);
            Vector2 glassVector;
            glassVector = mGlass.body.getPosition().sub(mGlass.origin);
            mGlass.image.setPosition(glassVector.x, glassVector.y);
            mGlass.image.setOrigin(mGlass.origin.x, mGlass.origin.y);
            //Sync the rotation
            mGlass.image.setRotation(57.29f * mGlass.body.getAngle());
            // polygon follows the glass in pixel units, world units × 30.
            polygon.setPosition(BOX_TO_WORLD * glassVector.x, BOX_TO_WORLD * glassVector.y);
            polygon.setOrigin(BOX_TO_WORLD * mGlass.origin.x, BOX_TO_WORLD * mGlass.origin.y);
            // The overlap rectangle follows the image corner, not the rotated body, so it stays
            // axis-aligned even while the glass flips.
            mGlass.rectangle.setPosition(glassVector.x, glassVector.y);

            if (!isPaused)
            {
                // Marble states: 0 free, 1 touching a glass with a timer running, 2 counted in a
                // glass, 5 lost on the floor. Marbles in state 1 or 2 are only checked against the
                // glass recorded in glassNumbers, so no other glass can claim or reset them.
                for (int j = 0; j < marbleList.size(); j++)
                {
                    // A 0.66-unit square centred on the marble body, slightly larger than its
                    // 0.532 diameter.
                    Rectangle rectMarble = new Rectangle(marbleList.get(j).body.getPosition().x - (0.33f), marbleList.get(j).body.getPosition().y - (0.33f), (0.66f), (0.66f));
                    Marble mMarble = marbleList.get(j);
                    if (mMarble.state == 1 && !(mGlass.number == mMarble.glassNumbers))
                    {
                        continue;
                    }
                    if (mMarble.state == 2 && !(mGlass.number == mMarble.glassNumbers))
                    {
                        continue;
                    }
                    if (Intersector.overlaps(mGlass.rectangle, rectMarble))
                    {
                        // First contact starts a 500 ms timer and ties the marble to this glass.
                        if (mMarble.state == 0)
                        {
                            mMarble.state = 1;
                            mMarble.deltaTime = TimeUtils.millis();
                            mMarble.glassNumbers = mGlass.number;
                            SoundsHandler.playMarble();
                        } else if (mMarble.state == 1)
                        {
                            // Still overlapping after 500 ms counts as landing. The marble takes
                            // the glass's level if higher, the glass's lap count rises, and the
                            // score gains level + 1, e.g. 3 points for a level-2 marble.
                            if (TimeUtils.timeSinceMillis(mMarble.deltaTime) > 500)
                            {
                                //This marble has gone in.
                                if (mGlass.level > mMarble.level)
                                {
                                    mMarble.level = mGlass.level;
                                    mMarble.image.setColor(color[mMarble.level]);
                                }
                                mMarble.state = 2;
                                mMarble.glassNumbers = mGlass.number;
                                totalGlassArr[mMarble.glassNumbers]++;
                                score += (mMarble.level + 1) * 1;
                                scoreLabel.setText(String.valueOf(score));
                                scoreLabel.setPosition(TRUE_WIDTH / 2 - scoreLabel.getPrefWidth() / 2, height_score_label);
                            }
                        }
                    } else
                    {
                        // Outside this glass, a free marble below y 3.5 is counted as lost and
                        // moved to state 5, so it is never counted again. A marble that was
                        // touching or inside this glass but has left it becomes free again with
                        // glassNumbers −1, so it can later score in another glass.
                        if (mMarble.body.getPosition().y < 3.5f && mMarble.state == 0)
                        {
                            marbleWentDown++;
                            SoundsHandler.playMarbleGround();
                            mMarble.state = 5;
                            drawLabel = true;
                        } else if (!(mMarble.state == 0 || mMarble.state == 5))
                        {
                            mMarble.state = 0;
                            mMarble.glassNumbers = -1;
                        }
                    }
                }
            }
            //Make more glasses
            if (i == (glassList.size() - 1) && initialGlass < 7 && (mGlass.body.getPosition().x - extreme[0].x) > (Distance_between_glasses / BOX_TO_WORLD))
            {
                // Only the newest glass is tested, and at most seven extra glasses are added. A
                // new one starts once the newest is more than 8 units right of the start corner,
                // that is past x = 1.33 + 8 = 9.33.
                createGlass();
                initialGlass++;
            }

            // Losing all 100 marbles ends the game. The check sits inside the glass loop, so it
            // only runs while a glass exists, and moving game_state off GAME_SCREEN stops it
            // repeating.
            if (marbleList.size() - marbleWentDown == 0 && game_state == GAME_SCREEN)
            {
                isPaused = true;
                game_state = GAME_END_SCREEN;
                showGameOverDialog();
            }

            // Glass path states: 0 right along the bottom, 1 up the right side, 2 left along the
            // top, 3 flipping while moving left, 4 flip done, 5 down the left side, 7 broken.
            // Reaching the bottom-right corner ends a lap. A glass with no marbles scored this lap
            // is destroyed and removed; otherwise its lap count is cleared for the next lap.
            if (mGlass.body.getPosition().x > extreme[1].x && mGlass.state == 0)
            {
                mGlass.body.setLinearVelocity(0, glassVelocity);
                mGlass.state = 1;
                if (totalGlassArr[mGlass.number] == 0)//Means no marbles has fallen in this glass in this iteration
                {
                    mGlass.state = 7;
                    mGlass.body.setLinearVelocity(0, glassVelocity);
                    world.destroyBody(mGlass.body);
                    mGlass.image.remove();
                    SoundsHandler.playGlassBreak();
                    glassList.remove(mGlass);
                    // Losing the last glass also ends the game.
                    if (glassList.size() == 0)
                    {
                        isPaused = true;
                        game_state = GAME_END_SCREEN;
                        showGameOverDialog();
                    }
                } else
                {
                    totalGlassArr[mGlass.number] = 0;
                }
            } else if (mGlass.body.getPosition().y > extreme[2].y && mGlass.state == 1)
            {
                mGlass.body.setLinearVelocity(-glassVelocity, 0);
                mGlass.state = 2;
            } else if (mGlass.body.getPosition().x < extreme[2].x - 1.6666667f && mGlass.state == 2)
            {
                // Once x drops below 14.66 − 1.67 ≈ 12.99 on the top edge, the glass starts
                // spinning at glass_rotation while still moving left.
                mGlass.body.setAngularVelocity(glass_rotation);
                mGlass.state = 3;
            } else if (MathUtils.radiansToDegrees * mGlass.body.getAngle() > 360 && mGlass.state == 3)
            {
                // An angle above 360 degrees means one full turn; the spin stops, but the leftward
                // velocity continues into state 4.
                mGlass.body.setAngularVelocity(0);
                mGlass.iteration++;
                mGlass.state = 4;
            } else if (mGlass.body.getPosition().x < extreme[3].x && mGlass.state == 4)
            {
                // At the top-left corner the body is rebuilt at the current scale, which resets
                // its angle to 0 and applies any shrink from level-ups; it is then sent down the
                // left side.
                destroyGlassBody(mGlass);
                createGlassBody(mGlass, 3, scale);
                mGlass.body.setLinearVelocity(0, -glassVelocity);
                mGlass.state = 5;
            } else if (mGlass.body.getPosition().y < extreme[0].y && mGlass.state == 5)
            {
                // Back on the bottom edge, the glass turns right and its next lap begins.
                mGlass.body.setLinearVelocity(glassVelocity, 0);
                mGlass.state = 0;
            }


        }
        // Holding a touch (or Keys.UNKNOWN) during play opens the opener: its body is deactivated
        // so it stops colliding, and the image switches to frame 1. Touches while the pause button
        // is pressed are ignored. Releasing reactivates the body and restores frame 0.
        if (Gdx.input.isKeyPressed(Keys.UNKNOWN) || Gdx.input.isTouched())
        {
            if (!isPaused && !isOpenerOpen && !bpause.isPressed())
            {
                isOpenerOpen = true;
                openerBody.setActive(false);
                imageOpener.setDrawable(new TextureRegionDrawable(new TextureRegion(openerRegion[1])));
            }
        } else
        {
            if (isOpenerOpen)
            {
                isOpenerOpen = false;
                openerBody.setActive(true);
                imageOpener.setDrawable(new TextureRegionDrawable(new TextureRegion(openerRegion[0])));
            }
        }

        // With the cooldown valid, BACK only sets isPaused here; the dialog itself comes from the
        // keyUp handler and the check near the top of render.
        if (Gdx.input.isKeyPressed(Keys.BACK))
        {
            if (CoolDown.getContext().isValidityThere())
            {
                isPaused = true;
            }
        }

        // A releases the next marble early, one per valid cooldown, bounded by the list size of
        // 100 rather than 70.
        if (Gdx.input.isKeyPressed(Keys.A))
        {
            if (CoolDown.getContext().isValidityThere() && counterIssued < marbleList.size())
            {

                marbleList.get(counterIssued).body.setGravityScale(1f);
                marbleList.get(counterIssued).body.applyForceToCenter(new Vector2(0, 2f), true);

                counterIssued++;
            }
        }

        // Debug overlay of all bodies, drawn with the world-unit camera.
        if (DataHandler.DEBUG)
            b2dRenderer.render(world, camera.combined);
    }

    /**
     * Builds the whole scene from scratch. It resets state through initialize, creates the cameras
     * and three stages, then the floor, opener, 100 marbles, static structure and first glass, and
     * finally the labels and pause button. It wires up input and then calls startGame. Retry calls
     * this again after dispose.
     */
    @Override
    public void show()
    {
        initialize();
        batch = new SpriteBatch();

        //Dialog skin
        dialogSkin = new Skin(Gdx.files.internal("data/dialog.json"), AssetsLoader.dialogAtlas);

        // Instantiates a new OrthographicCamera.
        camera = new OrthographicCamera();
        //Set camera viewport in world units.
        camera.viewportHeight = HEIGHT / BOX_TO_WORLD;
        // 480/30 by 800/30 gives a 16 × 26.67 world-unit view.
        camera.viewportWidth = VWIDTH / BOX_TO_WORLD;

        // Centring the camera on half the view puts world (0, 0) at the lower-left corner of the
        // screen.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();

        //Creates a new StretchViewport (distorts world dimensions to fit screen).
        viewport = new StretchViewport(camera.viewportWidth, camera.viewportHeight, camera);
        stage = new Stage(viewport);

        //Camera sized to the real screen.
        cameraTrue = new OrthographicCamera();
        cameraTrue.viewportHeight = Gdx.graphics.getHeight();
        cameraTrue.viewportWidth = Gdx.graphics.getWidth();
        cameraTrue.update();

        // Real-pixel stage for the score, level, bonus and marble count labels, which are
        // positioned with TRUE_WIDTH and TRUE_HEIGHT.
        Viewport viewportTrue = new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stageTrue = new Stage(viewportTrue);

        //BUTTONS
        //UI
        cameraUI = new OrthographicCamera();
        cameraUI.viewportHeight = HEIGHT;
        cameraUI.viewportWidth = VWIDTH;
        cameraUI.update();

        viewportUI = new StretchViewport(VWIDTH, HEIGHT, cameraUI);
        stageUI = new Stage(viewportUI);
        // stageUI becomes the input processor here and is wrapped in a multiplexer further down.
        Gdx.input.setInputProcessor(stageUI);

        background = new Sprite(AssetsLoader.bgarcade);

        //Structure image
        structureImage = new Image(AssetsLoader.structure);
        structureImage.setSize(AssetsLoader.structure.getWidth() / BOX_TO_WORLD, AssetsLoader.structure.getHeight() / BOX_TO_WORLD);
        stage.addActor(structureImage);
        //Ground
        groundImage = new Image(AssetsLoader.ground);
        groundImage.setSize((AssetsLoader.ground.getWidth() / BOX_TO_WORLD), AssetsLoader.ground.getHeight() / BOX_TO_WORLD);
        stage.addActor(groundImage);

        bodyDef = new BodyDef();
        // A body with a default definition at the origin; it receives the floor box below.
        body = world.createBody(bodyDef);

        JSONloader groundJson = new JSONloader(Gdx.files.internal("data/box/ground.json"));
        bodyDef = new BodyDef();
        bodyDef.position.set(16f / 2, 0 / 2);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        fixtureDef = new FixtureDef();
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = DataHandler.ground_restitution;
        // bodyKey and keyOrig first hold the ground and are replaced by the structure further
        // down; render only sees the structure values.
        bodyKey = world.createBody(bodyDef);
        groundJson.attachFixture(bodyKey, "ground", fixtureDef, 16f);
        keyOrig = groundJson.getOrigin("ground", 10).cpy();


        // setAsBox takes half-extents, so the floor is a 32-unit-wide, 0.32-unit-tall strip
        // centred on the origin.
        PolygonShape groundShape = new PolygonShape();
        groundShape.setAsBox(camera.viewportWidth, 0.16f);
        body.createFixture(groundShape, 0);

        // The opener bar is a 1.8 × 0.32 box (half-extents 0.9 and 0.16) at the horizontal centre
        // and y 13.1; render deactivates it while a touch is held.
        bodyDef = new BodyDef();
        bodyDef.position.set(new Vector2(camera.viewportWidth / 2, 13.1f));
        openerBody = world.createBody(bodyDef);
        PolygonShape openerShape = new PolygonShape();
        openerShape.setAsBox(0.9f, 0.16f);
        openerBody.createFixture(openerShape, 0f);
        //Create the marbles.
        for (int i = 0; i < 100; i++)
        {
            // Indices 0 to 99 match marbleList positions, which counterIssued relies on when
            // releasing marbles.
            createMarbles(i);
        }
        //This is to create structure json for physics body.
        structureJson = new JSONloader(Gdx.files.internal("data/box/structure.json"));
        bodyDef = new BodyDef();
        bodyDef.position.set(2.66f, 13.33f);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        fixtureDef = new FixtureDef();
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        // Replaces the ground as bodyKey, so structureImage in render follows this body.
        bodyKey = world.createBody(bodyDef);
        structureJson.attachFixture(bodyKey, "structure", fixtureDef, 10.6f);
        keyOrig = structureJson.getOrigin("structure", 10.6f).cpy();


        // The first glass is number 0; render adds the rest as this one moves along.
        createGlass();
        // counter label
        font1 = AssetsLoader.font1;

        // Score label
        String scoreString = String.valueOf(score);
        labelStyle = new Label.LabelStyle(font1, DataHandler.scoreLabel);
        scoreLabel = new Label(scoreString, labelStyle);
        scoreLabel.setPosition(TRUE_WIDTH / 2 - scoreLabel.getPrefWidth() / 2, height_score_label);
        stageTrue.addActor(scoreLabel);

        //Marble number label
        labelStyle = new Label.LabelStyle(font1, DataHandler.marblesLabel);
        // The placeholder text is replaced every frame in render with the live count.
        marbleNumberLabel = new Label("99", labelStyle);

        // Level label
        String levelString = "Level " + (num_level + 1);
        Label.LabelStyle levelLabelStyle = new Label.LabelStyle(font1, DataHandler.levelLabel);
        levelLabel = new Label(levelString, levelLabelStyle);
        levelLabel.setPosition(TRUE_WIDTH / 2 - levelLabel.getPrefWidth() / 2, height_level_label);
        stageTrue.addActor(levelLabel);

        //Button opener
        openerRegion = TextureRegion.split(AssetsLoader.opener, AssetsLoader.opener.getWidth() / 2, AssetsLoader.opener.getHeight())[0];
        // The opener texture is split into two side-by-side halves: frame 0 is shown while the
        // opener is shut, frame 1 while it is held open.
        imageOpener = new Image(new TextureRegionDrawable(openerRegion[0]));
        // Centred horizontally in the 480-wide UI space.
        imageOpener.setPosition(VWIDTH / 2 - imageOpener.getWidth() / 2, 366);

        stageUI.addActor(imageOpener);

        bpause = new Button(new TextureRegionDrawable(new TextureRegion(AssetsLoader.pause)), new TextureRegionDrawable(new TextureRegion(AssetsLoader.pause_pressed)));
        bpause.setSize(53, 53);
        // In UI units, x is centred on 460 and y on 800 × 39 / 40 = 780, using the texture's size
        // even though the button is set to 53 × 53.
        bpause.setPosition(460 - (AssetsLoader.pause.getWidth() / 2), ((HEIGHT * 39) / 40) - (AssetsLoader.pause.getHeight() / 2));
        stageUI.addActor(bpause);
        // Pauses from the button; render ignores touches while this button is pressed, so tapping
        // it does not also open the opener.
        bpause.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                game_state = PAUSE_SCREEN;
                isPaused = true;
                showPauseDialog();
                SoundsHandler.playClick();
            }
        });
        if (DataHandler.DEBUG)
            b2dRenderer = new Box2DDebugRenderer();

        // On the first run the how-to dialog is shown, and startGame below keeps the game paused
        // for it.
        if (PreferencesForGame.isFirstRunArcade())
        {
            showStartDialog();
        }

        polygon = new Polygon(new float[]{1.2500038f, 70.125f, 73.12499f, 72.0f, 57.624992f, 1.9999962f, 15.625002f, 2.2499962f});

        // Catching BACK keeps the platform from acting on it, so it reaches the handlers here.
        Gdx.input.setCatchBackKey(true);
        // The multiplexer offers events to stageUI first, then to the keyUp handler, which opens
        // the pause dialog when ESCAPE or BACK is released during play.
        InputMultiplexer multiplexer = new InputMultiplexer(Gdx.input.getInputProcessor());
        InputController control = new InputController()
        {
            @Override
            public boolean keyUp(int keycode)
            {
                if ((keycode == Keys.ESCAPE || keycode == Keys.BACK) && game_state == GAME_SCREEN)
                {
                    showPauseDialog();
                }
                return false;
            }
        };

        multiplexer.addProcessor(control);

        Gdx.input.setInputProcessor(multiplexer);
        startGame();
    }

    /**
     * Marks the game as running and shows the pause button; play stays paused on the first arcade
     * run until the start dialog's play button is clicked.
     */
    public void startGame()
    {
        game_state = GAME_SCREEN;
        bpause.setVisible(true);

        if (PreferencesForGame.isFirstRunArcade())
        {
            isPaused = true;
        } else
        {
            isPaused = false;
        }
    }

    /**
     * Frees the batch, the dialog font, all three stages and the world, and sets world to null so
     * initialize does not dispose it again. Called from hide, and before show on retry.
     */
    @Override
    public void dispose()
    {
        batch.dispose();
        dialogSkin.getFont("default-font").dispose();
        stage.dispose();
        stageUI.dispose();
        stageTrue.dispose();
        world.dispose();
        world = null;
        if (DataHandler.DEBUG)
            b2dRenderer.dispose();
    }

    /**
     * Leaving the screen frees everything, so show must rebuild it before it can be used again.
     */
    @Override
    public void hide()
    {
        dispose();
    }

    /**
     * Only the world-unit and UI stages follow resizes; stageTrue keeps the viewport it was
     * created with.
     */
    @Override
    public void resize(int width, int height)
    {

        stage.getViewport().update(width, height, false);
        stageUI.getViewport().update(width, height, false);

    }

    @Override
    public void resume()
    {

    }

    /**
     * When the app is paused during play, the pause dialog opens and sets isPaused, so the game
     * stays paused on return.
     */
    @Override
    public void pause()
    {
        if (game_state == GAME_SCREEN)
        {
            showPauseDialog();
        }
    }
}
