/*
 * Runs the survival mode of a marble game: a Box2D world holds 100 marbles above a gate, and each
 * touch opens the gate so marbles fall past two kinematic glasses sliding left to right. show()
 * builds the world, stages, labels and bodies. render() then steps the physics at a fixed rate,
 * keeps each image placed on its body, and scores marbles whose box overlaps a glass. It also
 * respawns scored marbles at the top, removes unscored ones that fall out, and recycles glasses
 * that leave the view. Three stages share the frame: stage in Box2D units, stageUI in a 480x800
 * virtual space, and stageTrue in screen pixels for the labels. The run ends once no marble has a
 * body left, and Retry calls dispose() then show() to rebuild everything.
 */
package com.pelvilia.marbles100.com.pelvilia.marbles100.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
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

import java.util.Random;

public class SurvivalScreen extends GameScreen {
	// variables used in this class
	private int height_level_label, height_score_label;
	/**
	 * Read once when the class loads, so Gdx.graphics must already exist; used to place the labels
	 * on stageTrue in screen pixels.
	 */
	private static final int TRUE_HEIGHT = Gdx.graphics.getHeight();
	private static final int TRUE_WIDTH = Gdx.graphics.getWidth();
	/**
	 * Values for game_state; initialize() sets MENU_SCREEN, and only GAME_SCREEN lets Escape or
	 * Back open the pause dialog.
	 */
	private static int MENU_SCREEN = 0, PAUSE_SCREEN = 1, GAME_SCREEN = 2,
			GAME_END_SCREEN = 3;

	// setting up camera and viewport
	private static final int VHEIGHT = 800, VWIDTH = 480;
	/**
	 * VHEIGHT and VWIDTH are divided by BOX_TO_WORLD for the physics camera (800/30 ≈ 26.67 by
	 * 480/30 = 16 units), while HEIGHT and WIDTH size the UI stage directly.
	 */
	private static final int HEIGHT = 800, WIDTH = 480;
	/**
	 * camera views Box2D units, cameraTrue screen pixels, cameraUI the 480x800 virtual space.
	 */
	private OrthographicCamera camera, cameraTrue, cameraUI;
	private Viewport viewport, viewportUI;

	// setting up stage and world
	private Stage stageTrue, stageUI;
	// World is the most important part. It is responsible for applying force to
	// the objects
	private World world;

	// labels to show the present level, score and marbles left
	private Label levelLabel, scoreLabel, numberOfMarblesLabel;
	private BitmapFont font1;

	/**
	 * Horizontal speed in Box2D units per second given to each new glass body. It grows by
	 * velocity_increase each level, but only glasses created afterwards move faster, since a
	 * kinematic body keeps the velocity set at creation.
	 */
	private float glassVelocity = 4.0f, velocity_increase = 0.2f;
	/**
	 * Two glass slots reused for the whole run: when a glass leaves, addAnotherGlass refills slot
	 * numberOfGlass % 2 with a new body.
	 */
	private Glass[] glassArr = new Glass[2];
	/**
	 * Counts glasses created so far; its parity picks the slot addAnotherGlass refills.
	 */
	private int numberOfGlass;
	/**
	 * Tints indexed by level; index 0 is the colour of fresh marbles.
	 */
	private Color color[];
	// structure body, structure image, opener body, opener image;
	private Image structureImage, imageOpener;
	/**
	 * bodyKey is the static structure body; openerBody is the gate under the marbles, made
	 * inactive while open so marbles fall through it.
	 */
	private Body bodyKey, openerBody;
	/**
	 * Origin of the structure shape, subtracted from bodyKey's position to place structureImage.
	 */
	private Vector2 keyOrig;

	// A marble array
	private Marble[] marble = new Marble[100];
	private Image marbleImages, glassImage;

	// some flags to indicate game state
	private int score = 0, apertureNumber = 0, num_level = 0;
	/**
	 * isPaused gates world stepping, scoring, gate opening and the ad banner; isGameOver is
	 * recomputed on every unpaused frame.
	 */
	private boolean isPaused = true, isGameOver;

	private BodyDef bodyDef;
	private FixtureDef fixtureDef;
	private SpriteBatch batch;
	private Sprite background;
	private Body body;
	private CustomMiniDialog miniDialog;
	private CustomDialog dialog;
	private Button bpause;
	private int totalMarbles = 100;
	private TextureRegion openerRegion[];
	private Skin dialogSkin;
	/**
	 * Edge flag for the gate: set when a touch opens it so one held touch counts as a single
	 * opening in apertureNumber, and cleared when the touch ends.
	 */
	private boolean isOpenerOpen = false;
	// current screen state and debug renderer
	private int game_state = 0;
	private Box2DDebugRenderer b2dRenderer;
	private JSONloader structureJson;
	/**
	 * Pixels per Box2D unit: texture sizes are divided by it to size images, and marble heights
	 * are multiplied by it before comparing with minHeight.
	 */
	private static final float BOX_TO_WORLD = 30;
	private static final float GRAVITY_WORLD = 60f;
	/**
	 * Fixed step: render() advances the world by 1/60 s per frame whatever the real frame time.
	 */
	private static final float STEP = 1 / 60f;
	private static final int VELOCITY_ITERATIONS = 8, POSITION_ITERATIONS = 3;
	/**
	 * Height in pixels, compared with y * BOX_TO_WORLD, below which a marble counts as fallen; at
	 * 0 this means a body centre below world y = 0.
	 */
	private float minHeight = 0;
	/**
	 * Start of glass 0; glass 1 and every replacement glass start deltaGlass further left, at x =
	 * -1.667 - 13.33 = -15.0. A glass is recycled once its x passes initialGlassPos.x +
	 * changeInXGlass = 15.663, just inside the 16-unit-wide view.
	 */
	private Vector2 initialGlassPos = new Vector2(-1.667f, 5);
	private float deltaGlass = 13.33f, changeInXGlass = 17.33f;

	// constructor for the game screen
	public SurvivalScreen() {
		initialize();
	}

	/**
	 * Resets the game counters and rebuilds the world with GRAVITY_WORLD pulling downward; it runs
	 * from the constructor and again at the start of every show(). An existing world is disposed
	 * first, and dispose() nulls world so a Retry (dispose() then show()) does not dispose it
	 * twice. Label heights are fractions of the screen height, e.g. 800 px gives 320 for the level
	 * label and 250 for the score label.
	 */
	@Override
	public void initialize() {
		super.initialize();
		score = 0;
		num_level = 0;
		isPaused = true;
		color = DataHandler.color;
		// creating a world with present gravity
		if (world != null) {
			world.dispose();
		}
		height_level_label = (int) (TRUE_HEIGHT / 2.5f);
		height_score_label = (int) (TRUE_HEIGHT / 3.2f);
		world = new World(new Vector2(0, -GRAVITY_WORLD), true);
		numberOfGlass = 0;
		glassVelocity = 4.0f;
		totalMarbles = 100;
		isOpenerOpen = false;
		apertureNumber = 0;
		game_state = MENU_SCREEN;
		if (MyGame.actionResolver != null) {
			MyGame.actionResolver.loadInterstitial();
		}
	}

	/**
	 * Returns an x within half a unit of the world's horizontal centre: the world is 480/30 = 16
	 * wide, so the centre 8 is moved by a random sign times a value in [0, 0.5), landing in (7.5,
	 * 8.5). Needs the viewport made in show().
	 */
	private float getRandom() {
		float rand = viewport.getWorldWidth() / 2;
		Random random = new Random();
		int op = random.nextInt(2);
		float num = random.nextFloat();
		if (op == 0)
			rand = rand + num / 2;
		else
			rand = rand - num / 2;
		return rand;
	}

	/**
	 * Builds marble slot numberOfMarbles: a frictionless dynamic circle of radius 0.266 placed one
	 * unit above the top of the view near the centre, plus a 0.6-unit image tinted with the
	 * level-0 colour. The origin 0.3 is half the image size, so render() subtracting it from the
	 * body position centres the image on the body.
	 */
	private void createMarbles(int numberOfMarbles) {
		// creating marbles and setting up their physics
		Marble mMarble = new Marble();
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(getRandom(), viewport.getWorldHeight() + 1);
		mMarble.bodyDef = bodyDef;
		body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.266f);
		fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 0.8f;
		fixtureDef.friction = 0.f;
		fixtureDef.restitution = DataHandler.marble_restitution;
		body.createFixture(fixtureDef);
		mMarble.body = body;
		marbleImages = new Image(AssetsLoader.marble);
		marbleImages.setSize(0.6f, 0.6f);
		stage.addActor(marbleImages); // marbles go on the physics stage, not
										// the UI stage
		marbleImages.setColor(color[0]);
		mMarble.image = marbleImages;
		mMarble.origin = new Vector2(0.3f, 0.3f);
		mMarble.level = 0;
		marble[numberOfMarbles] = mMarble;
		// createFixture copies the shape into the fixture, so the shape can be disposed here.
		circleShape.dispose();
	}

	/**
	 * Freezes the game and shows a modal Yes/No dialog on stageUI: Yes unpauses and restores the
	 * labels, No switches to StartScreen. Setting game_state to PAUSE_SCREEN keeps render() and
	 * the back-key handler from opening it again while it is up.
	 */
	private void showPauseDialog() {
		game_state = PAUSE_SCREEN;
		isPaused = true;
		levelLabel.setVisible(false);
		scoreLabel.setVisible(false);
		// The shared skin font is scaled to 0.9 while the dialog title is built and to 0.5 before
		// the body text and buttons are added.
		dialogSkin.getFont("default-font").getData().setScale(0.9f);
		miniDialog = new CustomMiniDialog(DataHandler.paused, dialogSkin);
		dialogSkin.getFont("default-font").getData().setScale(0.5f);
		miniDialog.text(DataHandler.resume);
		miniDialog.button(DataHandler.yes, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				isPaused = false;
				levelLabel.setVisible(true);
				scoreLabel.setVisible(true);
				game_state = GAME_SCREEN;
				miniDialog.setVisible(false);
			}
		}, dialogSkin);
		miniDialog.button(DataHandler.no, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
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
	 * Shows the how-to dialog used on the first survival run; Play clears the first-run
	 * preference, so later show() calls skip this dialog and startGame() unpauses directly.
	 */
	private void showStartDialog() {
		game_state = PAUSE_SCREEN;
		isPaused = true;
		levelLabel.setVisible(false);
		scoreLabel.setVisible(false);
		final Label content = new Label(DataHandler.survivalText, dialogSkin);
		content.setWrap(true);
		content.setAlignment(Align.top);
		content.setFillParent(true);
		dialogSkin.getFont("default-font").getData().setScale(0.9f);
		this.dialog = new CustomDialog(DataHandler.how_to, dialogSkin);
		dialogSkin.getFont("default-font").getData().setScale(0.48f);
		this.dialog.text(content);
		// The wrapped label is given a preferred 380x400 cell so the long text wraps inside it.
		this.dialog.getContentTable().add(content).prefWidth(380)
				.prefHeight(400);
		this.dialog.row();
		this.dialog.button(DataHandler.play, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundsHandler.playClick();
				PreferencesForGame.setFirstRunSurvival(false);
				isPaused = false;
				levelLabel.setVisible(true);
				scoreLabel.setVisible(true);
				game_state = GAME_SCREEN;
				dialog.setVisible(false);
			}
		}, dialogSkin);
		this.dialog.setResizable(false);
		this.dialog.setModal(true);
		this.dialog.setMovable(false);
		this.dialog.setVisible(true);
		this.dialog.show(stageUI);
	}

	/**
	 * Stores the score as the new survival best when it beats the old one, and submits the best
	 * (not the current score) with argument 2 when signed in. It then shows an interstitial and
	 * builds a modal dialog with the best, the level (num_level + 1) and the score. Retry rebuilds
	 * the whole screen in place; Exit switches to StartScreen.
	 */
	private void showGameOverDialog() {
		if (score > PreferencesForGame.get_survival_high_score())
			PreferencesForGame.set_survival_high_score(score);
		// Submitting high score
		if (MyGame.actionResolver != null
				&& MyGame.actionResolver.isSignedIn())
			MyGame.actionResolver
					.submitScore(
							PreferencesForGame.get_survival_high_score(),
							2);
		if (MyGame.actionResolver != null)
			MyGame.actionResolver.showInterstitialAd();
		levelLabel.setVisible(false);
		scoreLabel.setVisible(false);
		dialogSkin.getFont("default-font").getData().setScale(0.9f);
		miniDialog = new CustomMiniDialog(DataHandler.game_over, dialogSkin);
		dialogSkin.getFont("default-font").getData().setScale(0.6f);
		miniDialog.text(DataHandler.highScore
				+ PreferencesForGame.get_survival_high_score());
		miniDialog.getContentTable().row();
		miniDialog.text(DataHandler.level + String.valueOf(num_level + 1));
		miniDialog.getContentTable().row();
		miniDialog.text(DataHandler.score + score);
		miniDialog.getContentTable().row();
		miniDialog.button(DataHandler.retry, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundsHandler.playClick();
				levelLabel.setVisible(true);
				scoreLabel.setVisible(true);
				// dispose() frees the stages, world and batch, and show() recreates them all and
				// calls initialize(), so the next run starts from zero score, level 1 and 100
				// marbles.
				dispose();
				show();
			}
		}, dialogSkin);
		miniDialog.button(DataHandler.exit, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundsHandler.playClick();
				MyGame.context.setScreen(new StartScreen());
			}
		}, dialogSkin);
		miniDialog.setResizable(false);
		miniDialog.setMovable(false);
		miniDialog.setModal(true);
		miniDialog.show(stageUI);
		miniDialog.setVisible(true);
	}

	/**
	 * Creates both glass slots as kinematic bodies moving right at glassVelocity, glass 0 at
	 * initialGlassPos and glass 1 deltaGlass to its left. Each gets a fixture and origin from
	 * glass2.json at scale 2.5333333, an image sized in Box2D units, and a 2x1 hit rectangle that
	 * render() moves to body position minus origin on every step. numberOfGlass ends at 2, so the
	 * first addAnotherGlass call refills slot 0, the glass that started furthest right.
	 */
	private void initializeGlass() {
		for (int i = 0; i < glassArr.length; i++) {
			Glass glass = new Glass();
			structureJson = new JSONloader(
					Gdx.files.internal("data/box/glass2.json"));
			bodyDef = new BodyDef();
			if (i == 0)
				bodyDef.position.set(initialGlassPos.x, initialGlassPos.y);
			else
				bodyDef.position.set(initialGlassPos.x - deltaGlass,
						initialGlassPos.y);

			bodyDef.type = BodyDef.BodyType.KinematicBody;
			fixtureDef = new FixtureDef();
			fixtureDef.density = 1;
			fixtureDef.friction = 0.5f;
			fixtureDef.restitution = DataHandler.glass_restitution;
			body = world.createBody(bodyDef);
			structureJson.attachFixture(body, "glass2", fixtureDef, 2.5333333f);
			Vector2 glassPos = structureJson.getOrigin("glass2", 2.5333333f)
					.cpy();
			body.setLinearVelocity(glassVelocity, 0);
			glass.body = body;
			glass.bodyDef = bodyDef;
			glass.origin = glassPos;
			glass.state = 0;
			glass.iteration = 1;
			glass.level = 0;
			glassImage = new Image(AssetsLoader.glass2);
			glassImage.setSize(AssetsLoader.glass2.getWidth() / BOX_TO_WORLD,
					AssetsLoader.glass2.getHeight() / BOX_TO_WORLD);
			stage.addActor(glassImage);
			glass.image = glassImage;
			glass.rectangle = new Rectangle(-10.0f / 3.0f, -10.0f / 3.0f, 2,
					1);
			glass.number = numberOfGlass;
			glassArr[i] = glass;
			numberOfGlass++;
		}
	}

	/**
	 * Refills a glass slot after its body was destroyed. The slot is numberOfGlass % 2, taken
	 * before the count grows, so slots are refilled 0, 1, 0, 1, which relies on the glasses
	 * leaving in that same order. The Glass object and its image are kept; only a new kinematic
	 * body is made at the left start point with the current glassVelocity.
	 */
	private void addAnotherGlass() {
		int half = numberOfGlass % 2;
		numberOfGlass++;
		Glass glass = glassArr[half];
		structureJson = new JSONloader(
				Gdx.files.internal("data/box/glass2.json"));
		bodyDef = new BodyDef();
		bodyDef.position.set(initialGlassPos.x - deltaGlass, initialGlassPos.y);
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		fixtureDef = new FixtureDef();
		fixtureDef.density = 1;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = DataHandler.glass_restitution;
		body = world.createBody(bodyDef);
		structureJson.attachFixture(body, "glass2", fixtureDef, 2.5333333f);
		Vector2 glassPos = structureJson.getOrigin("glass2", 2.5333333f).cpy();
		body.setLinearVelocity(glassVelocity, 0);
		glass.body = body;
		glass.bodyDef = bodyDef;
		glass.origin = glassPos;
		glass.state = 0;
		glass.iteration = 1;
		glass.level = 0;
		// From level 2 on (num_level > 0), one new glass in four gets a random level, which can
		// raise the level and colour of marbles it scores. While num_level is below color.length -
		// 1 the pick is in [0, num_level), e.g. num_level 2 gives 0 or 1; otherwise any colour
		// index can be picked.
		if (num_level > 0 && new Random().nextInt(4) == 0) {
			int rand;
			if (num_level < color.length - 1)
				rand = new Random().nextInt(num_level);
			else
				rand = new Random().nextInt(color.length);
			glass.level = rand;
			glass.image.setColor(color[rand]);
		}
	}

	/**
	 * Gives an existing marble slot a new body at the top edge of the view after its old body was
	 * destroyed; the Marble's image, colour and level are kept. nextInt(1) always returns 0, so
	 * pos is always negated and x is width/2 + pos, in [8, 9). This circle has radius 0.25 and
	 * density 1, unlike the ones createMarbles makes.
	 */
	private void addMarblesFromTop(int numMarbles) {
		// creating marbles and setting up their physics
		Random rand = new Random();
		int op = rand.nextInt(1);
		float pos = rand.nextFloat();
		if (op == 0)
			pos = -pos;
		Marble mMarble = marble[numMarbles];
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(viewport.getWorldWidth() / 2 - pos,
				viewport.getWorldHeight());
		mMarble.bodyDef = bodyDef;
		body = world.createBody(bodyDef);
		CircleShape circleShape = new CircleShape();
		circleShape.setRadius(0.25f);
		fixtureDef = new FixtureDef();
		fixtureDef.shape = circleShape;
		fixtureDef.density = 1;
		fixtureDef.friction = 0f;
		fixtureDef.restitution = DataHandler.marble_restitution;
		body.createFixture(fixtureDef);
		mMarble.body = body;
		circleShape.dispose();
	}

	/**
	 * Builds everything a run needs, in this order: counters and world via initialize(), then the
	 * batch, dialog skin, the three stages, the gate body, 100 marbles, the static structure,
	 * labels, gate and pause images, and input handling. The glasses and startGame() come last.
	 * Marbles, structure and glasses need world and viewport, so initialize() and the viewport
	 * setup must come first.
	 */
	public void show() {
		initialize();
		// creating a spritebatch
		batch = new SpriteBatch();
		dialogSkin = new Skin(Gdx.files.internal("data/dialog.json"),
				AssetsLoader.dialogAtlas);
		// setting up camera and viewport
		camera = new OrthographicCamera();
		camera.viewportHeight = VHEIGHT / (BOX_TO_WORLD);
		camera.viewportWidth = VWIDTH / (BOX_TO_WORLD);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);
		camera.update();
		viewport = new StretchViewport(VWIDTH / (BOX_TO_WORLD),
				VHEIGHT / (BOX_TO_WORLD), camera);
		// stage holds everything drawn in Box2D units: marbles, glasses and the structure.
		stage = new Stage(viewport);

		cameraTrue = new OrthographicCamera();
		cameraTrue.viewportHeight = Gdx.graphics.getHeight();
		cameraTrue.viewportWidth = Gdx.graphics.getWidth();
		cameraTrue.update();
		Viewport viewportTrue = new StretchViewport(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		stageTrue = new Stage(viewportTrue);

		cameraUI = new OrthographicCamera();
		cameraUI.viewportHeight = HEIGHT;
		cameraUI.viewportWidth = WIDTH;
		cameraUI.update();
		viewportUI = new StretchViewport(WIDTH, HEIGHT, cameraUI);
		stageUI = new Stage(viewportUI);

		Gdx.input.setInputProcessor(stageUI);

		// initilaizing background, world is already initialize in the initilaize
		// function.
		background = new Sprite(AssetsLoader.bgsurvival);

		// the following code creates the structure and the opener.
		structureImage = new Image(AssetsLoader.structure2);
		structureImage.setSize(
				AssetsLoader.structure2.getWidth() / BOX_TO_WORLD,
				AssetsLoader.structure2.getHeight() / BOX_TO_WORLD);
		stage.addActor(structureImage);

		// The gate: a BodyDef defaults to a static body, here a 2.2 by 0.33 box (half-extents 1.1
		// and 0.166) near the view's horizontal centre, holding the marbles until a touch
		// deactivates it.
		bodyDef = new BodyDef();
		bodyDef.position.set(new Vector2(8.066f, 13.4f));
		openerBody = world.createBody(bodyDef);
		PolygonShape openerShape = new PolygonShape();
		openerShape.setAsBox(1.1f, 0.166f);
		openerBody.createFixture(openerShape, 0.0f);

		for (int i = 0; i < totalMarbles; i++) {
			createMarbles(i);
		}

		structureJson = new JSONloader(
				Gdx.files.internal("data/box/structure2.json"));
		bodyDef = new BodyDef();
		// Structure placed at x = 16 / 8.6 ≈ 1.86, y = 13.5; its image is positioned once below
		// because the static body never moves.
		bodyDef.position.set(camera.viewportWidth / (8.6f), 13.5f);
		bodyDef.type = BodyDef.BodyType.StaticBody;
		fixtureDef = new FixtureDef();
		fixtureDef.density = 1;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0f;
		bodyKey = world.createBody(bodyDef);
		structureJson.attachFixture(bodyKey, "structure2", fixtureDef, 12.3f);
		keyOrig = structureJson.getOrigin("structure2", 11f).cpy();
		Vector2 structureVector = bodyKey.getPosition().sub(keyOrig);
		structureImage.setPosition(structureVector.x, structureVector.y);
		structureImage.setOrigin(keyOrig.x, keyOrig.y);

		// initiaizing score and level labels
		font1 = AssetsLoader.font1;
		String scoreStr = "" + score;
		Label.LabelStyle labelStyle = new Label.LabelStyle(font1,
				DataHandler.scoreLabel);
		scoreLabel = new Label(scoreStr, labelStyle);
		scoreLabel.setPosition(TRUE_WIDTH / 2 - scoreLabel.getPrefWidth() / 2,
				height_score_label);
		stageTrue.addActor(scoreLabel);

		String levelString = "Level " + (num_level + 1);
		Label.LabelStyle levelLabelStyle = new Label.LabelStyle(font1,
				DataHandler.levelLabel);
		levelLabel = new Label(levelString, levelLabelStyle);
		levelLabel.setPosition(TRUE_WIDTH / 2 - levelLabel.getPrefWidth() / 2,
				height_level_label);
		stageTrue.addActor(levelLabel);

		String finalMarbles = String.valueOf(totalMarbles);
		Label.LabelStyle marblesLabelStyle = new Label.LabelStyle(font1,
				DataHandler.marblesLabel);
		// Laid out with the text "99" first, so the centring uses that width; the real count, 100,
		// is set afterwards.
		numberOfMarblesLabel = new Label("99", marblesLabelStyle);
		numberOfMarblesLabel.setPosition(
				TRUE_WIDTH / 2 - numberOfMarblesLabel.getPrefWidth() / 2,
				TRUE_HEIGHT - 40 - numberOfMarblesLabel.getHeight() / 2);
		numberOfMarblesLabel.setText(finalMarbles);
		stageTrue.addActor(numberOfMarblesLabel);

		// The opener texture holds two side-by-side frames; render() shows frame 0 while the gate
		// is closed and frame 1 while it is open.
		openerRegion = TextureRegion.split(AssetsLoader.opener2,
				AssetsLoader.opener2.getWidth() / 2,
				AssetsLoader.opener2.getHeight())[0];
		imageOpener = new Image(new TextureRegionDrawable(openerRegion[0]));
		imageOpener.setPosition(WIDTH / 2 - imageOpener.getWidth() / 2, 370);
		stageUI.addActor(imageOpener);

		bpause = new Button(new TextureRegionDrawable(new TextureRegion(
				AssetsLoader.pause)), new TextureRegionDrawable(
				new TextureRegion(AssetsLoader.pause_pressed)));
		bpause.setSize(48, 48);
		// Puts the 48x48 button near the top-right corner of the 480x800 UI space, offset by half
		// the texture size.
		bpause.setPosition(460 - AssetsLoader.pause.getWidth() / 2, 780
				- AssetsLoader.pause.getHeight() / 2);
		// showing the pause button
		stageUI.addActor(bpause);

		bpause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game_state = PAUSE_SCREEN;
				isPaused = true;
				showPauseDialog();
				SoundsHandler.playClick();
			}
		});

		// only in debugging
		if (DataHandler.DEBUG) {
			b2dRenderer = new Box2DDebugRenderer();
		}
		// On the first survival run the how-to dialog is shown; startGame() below sets game_state
		// to GAME_SCREEN but leaves isPaused true until Play is clicked.
		if (PreferencesForGame.isFirstRunSurvival())
			showStartDialog();
		Gdx.input.setCatchBackKey(true);
		// stageUI stays first in the multiplexer, so dialogs and buttons get input before the
		// back-key handler; that handler returns false, so it never marks a key as handled.
		InputMultiplexer im = new InputMultiplexer(Gdx.input.getInputProcessor());
		InputController control = new InputController() {

			@Override
			public boolean keyUp(int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					if (game_state == GAME_SCREEN) {
						showPauseDialog();
					}
				}
				return false;
			}
		};
		im.addProcessor(control);
		Gdx.input.setInputProcessor(im);
		initializeGlass();
		startGame();
	}

	/**
	 * Runs one frame: background, timer, pause keys, ad banner, stage actions, image sync and gate
	 * input. While not paused it then runs one physics step followed by scoring, marble removal or
	 * respawn, glass recycling and the game-over check. Finally the three stages are drawn:
	 * physics first, UI next, labels on top.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// drawing the background
		batch.begin();
		background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		background.draw(batch);
		batch.end();
		// updating tm
		if (tm != null)
			tm.update(Gdx.graphics.getDeltaTime());

		// Holding Escape or Back opens the pause dialog once, because showPauseDialog switches
		// game_state to PAUSE_SCREEN and later frames of the same press fail the check.
		if ((Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input
				.isKeyPressed(Input.Keys.BACK)) && game_state == GAME_SCREEN) {
			showPauseDialog();
		}
		if (isPaused) {
			if (MyGame.actionResolver != null)
				MyGame.actionResolver.showBanner(true);
		} else {
			if (MyGame.actionResolver != null)
				MyGame.actionResolver.showBanner(false);
		}
		stage.act(Gdx.graphics.getDeltaTime());
		stageUI.act(Gdx.graphics.getDeltaTime());
		stageTrue.act(Gdx.graphics.getDeltaTime());
		// Each image is placed at body position minus its origin so it sits centred on the body;
		// slots whose body was removed keep their last position.
		for (int i = 0; i < marble.length; i++) {
			Marble mMarble = marble[i];
			if (mMarble.body != null) {
				// making images position same as the boddies of boxes, marbles
				// and key
				Vector2 marble_vector = mMarble.body.getPosition().sub(
						mMarble.origin);
				mMarble.image.setPosition(marble_vector.x, marble_vector.y);
				mMarble.image.setOrigin(mMarble.origin.x, mMarble.origin.y);
			}
		}
		for (int i = 0; i < glassArr.length; i++) {
			Glass glass = glassArr[i];
			if (glass.body != null) {
				// making images position same as the boddies of boxes, marbles
				// and key
				Vector2 glass_vector = glass.body.getPosition().sub(glass.origin);
				glass.image.setPosition(glass_vector.x, glass_vector.y);
				glass.image.setOrigin(glass.origin.x, glass.origin.y);
			}
		}
		
		// Gate control: when neither a touch nor the UNKNOWN key is held, an open gate is closed
		// by reactivating its body. The else branch opens the gate only on the first frame of a
		// touch, and only when not paused and not pressing the pause button.
		if (!Gdx.input.isKeyPressed(Input.Keys.UNKNOWN)
				&& !Gdx.input.isTouched()) {
			if (isOpenerOpen) {
				isOpenerOpen = false;
				openerBody.setActive(true);
				imageOpener.setDrawable(new TextureRegionDrawable(
						new TextureRegion(openerRegion[0])));
			}
		}
		else if (!isPaused && !isOpenerOpen && !bpause.isPressed()) {
			isOpenerOpen = true;
			// Every tenth opening raises the level: e.g. the 10th touch shows "Level 2", later
			// hits score 2 points per marble, and glassVelocity goes from 4.0 to 4.2 for glasses
			// created from then on.
			apertureNumber++;
			if (apertureNumber % 10 == 0) {
				SoundsHandler.playBonus();
				num_level++;
				glassVelocity += velocity_increase;
				levelLabel.setText("Level " + (num_level + 1));
			}
			// An inactive body takes no part in collisions, so the marbles resting on the gate
			// fall through.
			openerBody.setActive(false);
			imageOpener.setDrawable(new TextureRegionDrawable(
					new TextureRegion(openerRegion[1])));
		}
		// P pauses without a dialog when CoolDown allows it; game_state is left unchanged.
		if (Gdx.input
				.isKeyPressed(Input.Keys.P)
				&& CoolDown.getContext().isValidityThere()) {
			isPaused = true;
		}
		if (!isPaused) {
			// checking for collisions and stuff
			world.step(STEP, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			for (int i = 0; i < glassArr.length; i++) {
				Glass glass = glassArr[i];
				// setting the rectangle around glass
				Vector2 glassPos = glass.body.getPosition().sub(glass.origin);
				glass.rectangle.setPosition(glassPos.x, glassPos.y);
				if (!isPaused) {
					for (int j = 0; j < marble.length; j++) {
						Marble mMarble = marble[j];
						if (mMarble.body != null) {
							// making a rectangle around marble
							Rectangle rect = new Rectangle(
									mMarble.body.getPosition().x - 0.333f,
									mMarble.body.getPosition().y - 0.333f,
									0.666f, 0.666f);
							// if marble collides with glass
							if (Intersector.overlaps(glass.rectangle, rect)
									&& mMarble.state != 1) {
								SoundsHandler.playMarble();
								mMarble.state = 1;
								if(glass.level > mMarble.level) {
									mMarble.level = glass.level;
									mMarble.image.setColor(color[mMarble.level]); 
								}
								score += (num_level + 1) * 1;
								// showing the score
								scoreLabel.setText("" + score);
								// The label is recentred because its width changes with the number
								// of digits.
								scoreLabel
										.setPosition(
												TRUE_WIDTH / 2
														- scoreLabel
																.getPrefWidth() / 2,
												height_score_label);
							}
						}
					}
				}
			}
			// checking if the marble is in the trap
			isGameOver = true;
			// Marble states: 0 falling unscored, 1 scored, 2 fell out unscored, 3 fell out after
			// scoring, 4 lost. Falling below minHeight moves 0 to 2 and 1 to 3. State 3 marbles
			// get a new body at the top in state 0; state 2 marbles are destroyed, hidden and
			// counted off. Any slot that still has a body clears isGameOver, so it stays true only
			// once every marble is lost.
			for (int i = 0; i < marble.length; i++) {
				Marble mMarble = marble[i];
				if (mMarble.body != null) {
					if (marble[i].body.getPosition().y * BOX_TO_WORLD < minHeight) {
						if (mMarble.state == 0) {
							mMarble.state = 2;
						}
						if (mMarble.state == 1) {
							mMarble.state = 3;
						}
					}
					if (mMarble.state == 3) {
						isGameOver = false;
						// destroyBody is not allowed while the world is locked inside a step; if
						// it is locked, the state is kept and the removal is retried next frame.
						if (!world.isLocked()) {
							mMarble.state = 0;
							world.destroyBody(mMarble.body);
							marble[i].body = null;
							addMarblesFromTop(i);
							isGameOver = false;
						}
					} else {
						isGameOver = false;
						if (mMarble.state == 2) {
							isGameOver = false;
							if (!world.isLocked()) {
								mMarble.state = 4;
								world.destroyBody(mMarble.body);
								mMarble.image.setVisible(false);
								marble[i].body = null;
								totalMarbles--;
								numberOfMarblesLabel.setText(String
										.valueOf(totalMarbles));
								isGameOver = false;
							}
						}
					}
				}
			}
			// A glass past initialGlassPos.x + changeInXGlass (15.663) is marked, then destroyed
			// and replaced through addAnotherGlass in the same frame if the world is unlocked.
			for (int i = 0; i < glassArr.length; i++) {
				Glass glass = glassArr[i];
				float changeX = initialGlassPos.x + changeInXGlass;
				if (glass.body.getPosition().x > changeX && glass.state != 1) {
					glass.state = 1;
				}
				if (glass.state == 1 && !world.isLocked()) {
					glass.state = 2;
					world.destroyBody(glass.body);
					glass.body = null;
					addAnotherGlass();
				}
			}
			// Reached only when no marble has a body; setting isPaused stops further steps, so the
			// dialog is shown once.
			if (isGameOver) {
				game_state = GAME_END_SCREEN;
				isPaused = true;
				showGameOverDialog();
			}
		}
		stage.draw();
		stageUI.draw();
		stageTrue.draw();
		// if debugging
		if (DataHandler.DEBUG)
			b2dRenderer.render(world, camera.combined);
	}

	/**
	 * Marks the run as playing and shows the pause button; on a first run it stays paused for the
	 * how-to dialog, otherwise physics starts on the next render().
	 */
	public void startGame() {
		game_state = GAME_SCREEN;
		bpause.setVisible(true);
		if (PreferencesForGame.isFirstRunSurvival()) {
			isPaused = true;
		} else {
			isPaused = false;
		}
	}

	/**
	 * Frees what show() created: the batch, the skin's default font, the three stages and the
	 * world. world is nulled so the next initialize() does not dispose it again; the debug
	 * renderer is freed under the same DEBUG flag that created it.
	 */
	public void dispose() {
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
	 * Leaving the screen frees its resources through dispose().
	 */
	public void hide() {
		super.hide();
		dispose();
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Updates the physics and UI viewports without recentring their cameras; stageTrue keeps the
	 * viewport it was created with.
	 */
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, false);
		stageUI.getViewport().update(width, height, false);
	}
}
