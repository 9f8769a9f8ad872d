/*
 * Runs one round of an endless runner on a scene2d Stage: a pipe scrolls in from the right, and
 * the character can only jump over it after the player enters a random arrow sequence correctly.
 * render drives each frame by calling runPeople, which checks collision and landing, and then
 * movePipe, which loops the scenery, counts the distance down and handles the ending, before
 * acting and drawing the stage. Button clicks and arrow-key releases reach handle, then the click
 * methods, which advance currentIndexInDirection through the sequence that resetAllDirection
 * builds from the level tables. A collision switches gameState to State_Result through
 * changeState, which shows ResultGroup. That group offers a continue, a return to the menu, or a
 * one-time timed revive that keeps the remaining distance.
 */
package com.belroro.parkour.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.chartboost.sdk.Chartboost;
import com.belroro.parkour.Parkour;
import com.belroro.parkour.ParkourActivity;
import com.belroro.parkour.ParkourState;
import com.belroro.parkour.assets.Assets;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.ui.MyButton;
import com.belroro.parkour.ui.MyImage;
import com.belroro.parkour.ui.MyLabel;
import com.belroro.utils.ClickEvent;
import com.belroro.utils.StringUtils;
import com.belroro.utils.Utils;

import java.text.DecimalFormat;

public class GameScreen implements Screen, EventListener {
	/**
	 * Ids given to the on-screen control buttons; handleClick switches on MyButton.id to choose
	 * the action.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_LEFT = 3;
	private static final int ID_RIGHT = 4;
	private static final int ID_JUMP = 5;

	/**
	 * Ids for the ResultGroup buttons, handled by the same handleClick switch.
	 */
	public static final int ID_CONTINUE = 11;
	public static final int ID_BACK = 12;
	public static final int ID_REBORN = 13;

	/**
	 * Values stored in currentDirection; each one is produced by Utils.random.nextInt(4).
	 */
	private static final int Direction_Up = 0;
	private static final int Direction_Down = 1;
	private static final int Direction_Left = 2;
	private static final int Direction_Right = 3;

	/**
	 * Values of gameState that changeState acts on; any other value falls to its empty default
	 * case.
	 */
	public static final int State_Playing = 2;
	public static final int State_Result = 3;

	/**
	 * Starting value of Distance. movePipe also uses it as the pipe x below which the ending scene
	 * freezes.
	 */
	public static final int OriginDistance = 600;

	/**
	 * Size of the per-round arrays and the number of arrow images, so no level may ask for more
	 * than 12 arrows.
	 */
	private static final int MAX_LENGTH = 12;
	/**
	 * Arrow count per level, indexed by level. This table, reverse and skip each have 96 entries,
	 * so every level below length.length indexes all three safely.
	 */
	public static final int[] length = { 1, 2, 3, 4, 5, 6, 7, 8, 9,//
			1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12, 12,//
			1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/**
	 * Number of arrows per level drawn red and reversed; indexes left unset default to 0.
	 */
	public static final int reverse[] = new int[96];
	static {
		reverse[9] = 1;
		reverse[11] = 1;
		reverse[12] = 1;
		reverse[14] = 1;
		reverse[15] = 2;
		reverse[17] = 1;
		reverse[18] = 1;
		reverse[19] = 2;
		reverse[20] = 2;
		reverse[23] = 1;
		reverse[24] = 1;
		reverse[25] = 2;
		reverse[26] = 3;
		reverse[29] = 1;
		reverse[30] = 1;
		reverse[31] = 2;
		reverse[32] = 2;
		reverse[33] = 3;
		reverse[34] = 3;
		reverse[35] = 4;
		reverse[36] = 4;
		reverse[40] = 1;
		reverse[41] = 2;
		reverse[42] = 2;
		reverse[43] = 2;
		reverse[44] = 3;
		reverse[45] = 3;
		reverse[46] = 4;
		reverse[47] = 4;
		reverse[48] = 5;
		reverse[49] = 5;
		reverse[51] = 2;
		reverse[52] = 3;
		reverse[53] = 3;
		reverse[54] = 4;
		reverse[55] = 4;
		reverse[56] = 5;
		reverse[57] = 5;
		reverse[58] = 6;
		reverse[59] = 6;
		reverse[61] = 2;
		reverse[62] = 2;
		reverse[63] = 2;
		reverse[64] = 3;
		reverse[65] = 3;
		reverse[66] = 4;
		reverse[67] = 4;
		reverse[68] = 5;
		reverse[69] = 5;
		reverse[70] = 6;
		reverse[71] = 6;
		reverse[72] = 7;
		reverse[73] = 7;
		reverse[74] = 3;
		reverse[75] = 4;
		reverse[76] = 5;
		reverse[77] = 3;
		reverse[78] = 4;
		reverse[79] = 5;
		reverse[80] = 3;
		reverse[81] = 4;
		reverse[82] = 5;
		reverse[83] = 6;
		reverse[84] = 1;
		reverse[85] = 2;
		reverse[86] = 3;
		reverse[87] = 4;
		reverse[88] = 5;
		reverse[89] = 6;
		reverse[90] = 7;
		reverse[91] = 8;
		reverse[92] = 9;
		reverse[93] = 10;
		reverse[94] = 11;
		reverse[95] = 12;
	}
	/**
	 * Number of arrows per level drawn gray and passed over automatically. resetAllDirection
	 * retries picks until they are distinct, so reverse plus skip must not exceed length for a
	 * level or that loop never ends.
	 */
	public static final int skip[] = new int[96];
	static {
		skip[10] = 1;
		skip[12] = 1;
		skip[13] = 1;
		skip[14] = 1;
		skip[15] = 1;
		skip[16] = 2;
		skip[17] = 2;
		skip[18] = 1;
		skip[19] = 1;
		skip[20] = 2;
		skip[21] = 3;
		skip[22] = 2;
		skip[23] = 3;
		skip[24] = 2;
		skip[25] = 2;
		skip[26] = 2;
		skip[27] = 3;
		skip[28] = 2;
		skip[29] = 3;
		skip[30] = 2;
		skip[31] = 3;
		skip[32] = 2;
		skip[33] = 2;
		skip[34] = 3;
		skip[35] = 1;
		skip[36] = 2;
		skip[37] = 4;
		skip[38] = 3;
		skip[39] = 2;
		skip[40] = 4;
		skip[41] = 4;
		skip[42] = 3;
		skip[43] = 2;
		skip[44] = 3;
		skip[45] = 2;
		skip[46] = 2;
		skip[47] = 3;
		skip[48] = 1;
		skip[49] = 2;
		skip[50] = 4;
		skip[51] = 2;
		skip[52] = 2;
		skip[53] = 3;
		skip[54] = 2;
		skip[55] = 3;
		skip[56] = 2;
		skip[57] = 3;
		skip[58] = 1;
		skip[59] = 2;
		skip[60] = 4;
		skip[61] = 2;
		skip[62] = 3;
		skip[63] = 4;
		skip[64] = 3;
		skip[65] = 4;
		skip[66] = 3;
		skip[67] = 4;
		skip[68] = 3;
		skip[69] = 4;
		skip[70] = 2;
		skip[71] = 3;
		skip[72] = 1;
		skip[73] = 2;
		skip[74] = 3;
		skip[75] = 4;
		skip[76] = 5;
		skip[77] = 3;
		skip[78] = 4;
		skip[79] = 5;
		skip[80] = 3;
		skip[81] = 4;
		skip[82] = 5;
		skip[83] = 6;
	}

	/**
	 * Static, so the reached level survives leaving and re-entering the screen; only ID_CONTINUE
	 * sets it back to 0.
	 */
	public static int level = 0;

	/**
	 * Height the character must rise above before runPeople makes it fall. checkLength lowers it
	 * once the last level is passed, and startGame and show reset it.
	 */
	private static int TopY = 283 + 12;
	private boolean isDead;
	/**
	 * Seconds the pipe takes to cross from x 900 to just off the left edge. The grounds use
	 * multiples of it so they stay in step with the pipe.
	 */
	private float pipeMoveTime = 5;

	private Stage stage;

	private TextureAtlas atlas;

	private Group groupBg;
	private MyImage BG_sky;// 背景天空
	private MyImage[] stars;
	private MyImage moon;
	private MyImage imgPipe;// 水管
	private MyImage[] imgGround;// 地面
	private static final int PipeY = 0;// 水管Y坐标

	private static final int TreeY = PipeY + 93;
	private MyImage[] imgTree;// 背景树

	private MyImage imgEndMario;
	private MyLabel labelEnd;

	private Group groupBtn;// 按钮
	private MyButton btnUp; // 前进
	private MyButton btnDown; // 后退
	private MyButton btnLeft; // 左转
	private MyButton btnRight; // 右转
	private MyButton btnJump;// 起跳
	private MyLabel labelDistance;// 距离

	/**
	 * Position in the arrow sequence the next key must match; getNextIndex moves it past skipped
	 * arrows.
	 */
	private int currentIndexInDirection;// 记录当前按到的箭头的下标
	/**
	 * Set once every non-skipped arrow has been matched; clickJump does nothing until it is true.
	 */
	private boolean currentIsComplete;
	/**
	 * Counts down one unit per second of play from OriginDistance and clamps at 0. It is also the
	 * score: ResultGroup treats a smaller value as better.
	 */
	private float Distance;

	private Group groupDirection;// 箭头数组
	private MyImage[] imgDirections;

	/**
	 * Only the first currentLength entries are meaningful for the current round.
	 */
	private int currentDirection[];// 当前方向数组
	/**
	 * The first reverseCount or skipCount entries hold chosen arrow positions, and -1 marks unused
	 * slots.
	 */
	private int reverseIndex[];// 当前反转方向下标
	private int skipIndex[];// 当前跳过下标
	private int reverseCount = 0;
	private int skipCount = 0;
	private int currentLength;

	/**
	 * Public, and written by the handlers; changeState must be called after each change for the UI
	 * to follow.
	 */
	public int gameState;

	private Group groupPeople;
	private MyImage imgPeople;

	private ResultGroup resultGroup; // 结算界面

	/**
	 * Set when a pipe wraps while Distance is 0; from then on movePipe plays the ending scene
	 * instead of the normal loop.
	 */
	private boolean isEnd;
	/**
	 * Seconds spent in the frozen ending; once it passes 5, the screen returns to the main menu.
	 */
	private float timeToMain = 0;

	/**
	 * Limits the revive to one attempt per result screen. startGame clears it and the first
	 * ID_REBORN press sets it.
	 */
	private boolean isReborn;// reborn

	/**
	 * Builds every actor once and reuses them for every round; positions and running actions are
	 * reset by init and startGame, not here.
	 */
	public GameScreen() {
		stage = new Stage(800, 480, false, Parkour.game.spriteBatch);
		stage.addListener(this);
		atlas = Assets.game();

		groupBg = new Group();
		BG_sky = new MyImage(atlas, "bg");
		BG_sky.setSize(800, 480);
		groupBg.addActor(BG_sky);

		stars = new MyImage[20];
		for (int i = 0; i < 20; i++) {
			stars[i] = new MyImage(atlas, "star");
			stars[i].setPosition(Utils.random.nextInt(800),
					Utils.random.nextInt(270) + 210);
			stars[i].setAlpha(0);
			// Each star waits a random 0 to 9 seconds, then fades in and out over 1.2 seconds, and
			// repeats forever.
			stars[i].addAction(Actions.forever(Actions.sequence(
					Actions.delay(Utils.random.nextInt(10)),
					Actions.sequence(Actions.alpha(1, 0.6f, Interpolation.sineIn), Actions.alpha(0, 0.6f)))));
			groupBg.addActor(stars[i]);
		}
		moon = new MyImage(atlas, "moon");
		moon.setPosition(650, 340);
		groupBg.addActor(moon);

		imgPipe = new MyImage(atlas, "pipe");
		imgPipe.setPosition(900, PipeY);
		groupBg.addActor(imgPipe);

		imgGround = new MyImage[2];
		imgTree = new MyImage[2];
		for (int i = 0; i < imgGround.length; i++) {
			imgGround[i] = new MyImage(atlas, "ground");
			// The second ground tile starts just past the pipe's start point at 900 + pipe width,
			// so the two tiles cover the whole scroll span.
			imgGround[i].setPosition((900 + imgPipe.getWidth()) * i, PipeY);
			imgTree[i] = new MyImage(atlas, "tree");
			imgTree[i].setPosition(imgGround[i].getX() + 300, TreeY);
			groupBg.addActor(imgTree[i]);
			groupBg.addActor(imgGround[i]);
		}

		imgEndMario = new MyImage(atlas, "end");
		labelEnd = new MyLabel("Find Mario!Congratulations!", 80, 400);
		labelEnd.setScale(0.3f);
		labelEnd.setColor(226, 252, 241);

		groupBtn = new Group();
		btnUp = new MyButton(atlas, "btnup", ID_UP, false);
		btnUp.setPosition(574, 112);
		btnUp.setColor(1, 1, 1, 0.5f);
		groupBtn.addActor(btnUp);

		btnDown = new MyButton(atlas, "btndown", ID_DOWN, false);
		btnDown.setPosition(574, 10);
		btnDown.setColor(1, 1, 1, 0.5f);
		groupBtn.addActor(btnDown);

		btnLeft = new MyButton(atlas, "btnleft", ID_LEFT, false);
		btnLeft.setPosition(471, 10);
		btnLeft.setColor(1, 1, 1, 0.5f);
		groupBtn.addActor(btnLeft);

		btnRight = new MyButton(atlas, "btnright", ID_RIGHT, false);
		btnRight.setPosition(677, 10);
		btnRight.setColor(1, 1, 1, 0.5f);
		groupBtn.addActor(btnRight);

		btnJump = new MyButton(atlas, "btnjump", ID_JUMP, false);
		btnJump.setBounds(10, 10, 150, 150);
		btnJump.setColor(1, 1, 1, 0.5f);
		groupBtn.addActor(btnJump);

		labelDistance = new MyLabel(10, 470);
		labelDistance.setColor(226, 252, 241);
		labelDistance.setScale(0.3f);
		groupBtn.addActor(labelDistance);

		groupDirection = new Group();
		imgDirections = new MyImage[12];

		for (int i = 0; i < imgDirections.length; i++) {
			imgDirections[i] = new MyImage(atlas, "greenup");
		}

		currentDirection = new int[MAX_LENGTH];
		reverseIndex = new int[MAX_LENGTH];
		skipIndex = new int[MAX_LENGTH];

		groupPeople = new Group();
		// The atlas region name is the selected skin index plus one, turned into a string; show
		// and ResultGroup.show look it up the same way.
		imgPeople = new MyImage(atlas, StringUtils.toString(Parkour.state.using + 1));
		groupPeople.addActor(imgPeople);

		resultGroup = new ResultGroup();

	}

	/**
	 * Places the character on the ground at y 112 with a looping 15-pixel hop, and restarts the
	 * pipe, ground and tree scroll actions. It is called from startGame at the start of every
	 * round.
	 */
	public void init() {
		imgPeople.setBounds(160, 112, 80, 80);
		// The running bob loops between y 112 and 127. runPeople relies on y landing exactly on
		// 112 to play its squash.
		imgPeople.addAction(Actions.forever(Actions.sequence(//
				Actions.moveTo(imgPeople.getX(), 127, 0.2f, Interpolation.sineOut),//
				Actions.moveTo(imgPeople.getX(), 112, 0.2f, Interpolation.sineIn))));
		imgPeople.setOrigin(imgPeople.getWidth() / 2, imgPeople.getHeight() / 2);
		isDead = false;

		for (int i = 0; i < imgGround.length; i++) {
			imgGround[i].setPosition((imgPipe.getWidth() + 900) * i, PipeY);
			// Both tiles travel to the same left end point, but the second starts twice as far
			// away and gets twice the time, so both move at the same speed.
			imgGround[i].addAction(Actions.moveTo(//
					-(imgPipe.getWidth() + 900), PipeY, pipeMoveTime * (i + 1)));
			imgTree[i].setPosition(imgGround[i].getX() + 300, TreeY);
			imgTree[i].addAction(Actions.moveTo(-(imgPipe.getWidth() + 900) + 300, imgTree[i].getY(), pipeMoveTime * (i + 1)));
		}

		imgPipe.setPosition(900, PipeY);
		imgPipe.addAction(Actions.moveTo(-imgPipe.getWidth(), PipeY, pipeMoveTime));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		runPeople();
		movePipe();

		stage.act();
		stage.draw();

	}

	/**
	 * Ends the round on a collision and turns a rise above TopY into a fall. It only runs while
	 * playing and alive.
	 */
	private void runPeople() {
		if (gameState == State_Playing && !isDead) {

			// Each rectangle is passed as its top-left and bottom-right corners, built from x, y,
			// width and height.
			if (Utils.isCollision(//
					new Vector2(imgPeople.getX(), imgPeople.getY() + imgPeople.getHeight()),//
					new Vector2(imgPeople.getX() + imgPeople.getWidth(), imgPeople.getY()),//
					new Vector2(imgPipe.getX(), imgPipe.getY() + imgPipe.getHeight()),//
					new Vector2(imgPipe.getX() + imgPipe.getWidth(), imgPipe.getY()))) {
				isDead = true;
				Audios.playSound(Audios.Die);
				ParkourActivity.activity.flurryEvent_Fail(level);
				imgPeople.clearActions();
				imgPeople.setRotation(0);
				imgPeople.addAction(Actions.sequence(Actions.parallel(//
						Actions.rotateTo(720, 0.3f),//
						Actions.moveTo(imgPeople.getX(), 200, 0.3f)), Actions.moveTo(imgPeople.getX(), -100, 0.3f)));
				for (int i = 0; i < imgGround.length; i++) {
					imgGround[i].clearActions();
					imgTree[i].clearActions();
				}
				imgPipe.clearActions();
				gameState = State_Result;
				changeState();
			}

			// The ground y of 112 is an action end point, so the float compares equal there and
			// the squash-and-stretch plays on each landing.
			if (imgPeople.getY() == 112) {
				imgPeople.setScaleY(0.6f);
				imgPeople.addAction(
						Actions.scaleTo(1, 1, 0.4f, Interpolation.elasticOut));
			}
			// Only a jump targets TopY + 2, so crossing TopY marks the peak. The y is pulled just
			// under TopY so the fall is queued once, not every frame.
			if (imgPeople.getY() > TopY) {

				imgPeople.setY(TopY - 1);
				imgPeople.clearActions();
				// The character falls to the ground over 0.6 seconds, then picks up the same
				// running loop that init starts.
				imgPeople.addAction(Actions.sequence(
						Actions.moveTo(imgPeople.getX(), 112, 0.6f, Interpolation.pow3In),
						Actions.forever(Actions.sequence(
								Actions.moveTo(imgPeople.getX(), 127, 0.2f, Interpolation.sineOut),//
								Actions.moveTo(imgPeople.getX(), 112, 0.2f, Interpolation.sineIn)))));
			}

		}
	}

	/**
	 * Recycles the pipe and grounds, counts Distance down, and plays the ending once the remaining
	 * distance is used up.
	 */
	private void movePipe() {
		if (gameState == State_Playing && !isDead) {
			// In the ending the pipe carries the end image. It is stopped once it passes x 600,
			// and every scrolling actor is frozen in place.
			if (isEnd && imgPipe.getX() < OriginDistance) {
				imgPipe.clearActions();
				for (int i = 0; i < imgGround.length; i++) {
					imgGround[i].clearActions();
					imgTree[i].clearActions();
				}

				imgPeople.clearActions();
				imgPeople.setBounds(160, 110, 80, 80);
				imgPeople.setScale(1);
				// The message is added and its fade queued only on the first frozen frame.
				if (labelEnd.getParent() == null) {
					groupBg.addActor(labelEnd);
					labelEnd.setAlpha();
					labelEnd.setAlphaToZero();
					labelEnd.addAction(Actions.alpha(1, 3));
				}

				// This runs on every frozen frame, so after about 5 seconds the check below
				// returns to the menu.
				timeToMain += Gdx.graphics.getDeltaTime();

			}

			// The menu screen is set from inside render, which shows this screen's hide before
			// switching.
			if (timeToMain > 5) {
				Parkour.game.setScreen(Parkour.game.getMainmenuScreen());
			}

			// The pipe's moveTo ends exactly at -width, so this equality marks the end of one pass
			// and starts the next from x 900.
			if (imgPipe.getX() == -imgPipe.getWidth()) {
				imgPipe.setPosition(900, imgPipe.getY());
				imgPipe.addAction(Actions.moveTo(-imgPipe.getWidth(),
						imgPipe.getY(), pipeMoveTime));
				// The ending only begins at a pipe wrap, so the end image arrives on a fresh pipe
				// instead of appearing mid-screen.
				if (Distance == 0) {
					groupBg.addActor(imgEndMario);
					isEnd = true;
					ParkourActivity.activity.flurryEvent_FinalSuccess();
					groupDirection.remove();
					groupBtn.remove();
				}
				for (int i = 0; i < imgGround.length; i++) {
					// Only tiles that have scrolled past -100 are moved; each is placed right
					// after the pipe's new position and its tree sits 300 to the right of it.
					if (imgGround[i].getX() <= -100) {
						imgGround[i].setX(imgPipe.getX() + imgPipe.getWidth());
						imgGround[i].addAction(Actions.moveTo(//
								-(imgPipe.getWidth() + 900), PipeY, pipeMoveTime * 2));

						imgTree[i].setPosition(imgGround[i].getX() + 300, TreeY);
						imgTree[i].addAction(
								Actions.moveTo(-(imgPipe.getWidth() + 900) + 300, imgTree[i].getY(), pipeMoveTime * 2));
					}

				}

			}

			// The count uses seconds of frame time, so 600 counts down in roughly 600 seconds of
			// play.
			Distance -= Gdx.graphics.getDeltaTime();
			// Once the count is clamped, it drops below 0 again on every later frame, so this
			// block keeps the end image sitting on top of the moving pipe.
			if (Distance < 0) {
				Distance = 0;
				imgEndMario.setPosition(imgPipe.getX(), imgPipe.getY() + imgPipe.getHeight());
			}

			labelDistance.setString("Distance: " + StringUtils.toString((int) Distance));
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		gameState = State_Playing;

		changeState();

		// startGame has already reset TopY, so this repeats the same value.
		TopY = 283 + 12;

		imgPeople.setRegion(Assets.game().findRegion(StringUtils.toString(Parkour.state.using + 1)));
		imgPeople.setBounds(160, 112, 80, 80);
		imgEndMario.remove();
		labelEnd.remove();

	}

	/**
	 * Attaches or detaches the actor groups that match gameState. In the playing state this also
	 * starts a fresh round.
	 */
	public void changeState() {
		switch (gameState) {
		case State_Playing:
			resultGroup.remove();
			// Actors are drawn in the order they are added, so the background sits under the
			// arrows and buttons and the character is drawn last.
			stage.addActor(groupBg);
			stage.addActor(groupDirection);
			stage.addActor(groupBtn);
			stage.addActor(groupPeople);
			startGame();
			break;
		case State_Result:
			groupDirection.remove();
			groupBtn.remove();
			stage.addActor(resultGroup);
			resultGroup.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof ClickEvent) {
			if (event.getTarget() instanceof MyButton) {
				return handleClick((ClickEvent) event);
			}
		} else if (event instanceof InputEvent) {
			return handleInput((InputEvent) event);
		}
		return false;
	}

	/**
	 * Runs the action for the button's id, then stops the event so that no other listener handles
	 * the same click.
	 */
	private boolean handleClick(ClickEvent event) {
		MyButton button = (MyButton) event.getTarget();
		switch (button.id) {
		case ID_UP:
			clickUp();
			break;
		case ID_DOWN:
			clickDown();
			break;
		case ID_LEFT:
			clickLeft();
			break;
		case ID_RIGHT:
			clickRight();
			break;
		case ID_JUMP:
			clickJump();
			break;
		// restart from the first level
		case ID_CONTINUE:
			gameState = State_Playing;
			level = 0;
			changeState();
			Audios.playSound(Audios.Button);
			break;
		case ID_BACK:
			Parkour.game.setScreen(Parkour.game.getMainmenuScreen());
			Audios.playSound(Audios.Button);
			break;
		case ID_REBORN:
			// The first press either revives, if the button was held for 0.9 to 1 second, or shows
			// the hold time. Either way it uses up the single chance.
			if (!isReborn) {
				if (resultGroup.btnReborn.getTouchTime() >= 0.9f &&
						resultGroup.btnReborn.getTouchTime() <= 1f) {
					reborn();
				} else {
					resultGroup.setTouchTime(resultGroup.btnReborn.getTouchTime());
					Audios.playSound(Audios.Button);
				}
				isReborn = true;
			} else {
				// Later presses try a rewarded video: it is shown if one is already cached,
				// otherwise caching is requested.
				if (Chartboost.hasRewardedVideo("Default")) {
					Chartboost.showRewardedVideo("Default");
				} else {
					Chartboost.cacheRewardedVideo("Default");
				}
			}
			break;

		default:
			break;
		}
		event.stop();
		return true;
	}

	/**
	 * Starts a new round through changeState but keeps the jump height and remaining distance of
	 * the run that just ended.
	 */
	public void reborn() {
		gameState = State_Playing;
		// changeState calls startGame, which resets TopY and Distance, so both are saved before it
		// and restored after it.
		int temTop = TopY;
		float temDistance = Distance;
		changeState();
		isReborn = true;
		TopY = temTop;
		Distance = temDistance;
		labelDistance.setString("Distance: " + StringUtils.toString((int) Distance));
		// The level is left as it was, so the revived round rolls a new sequence of the same size.
		currentLength = length[level];
		reverseCount = reverse[level];
		skipCount = skip[level];
		for (int i = 0; i < currentLength; i++) {
			currentDirection[i] = Utils.random.nextInt(4);
		}
		resetAllDirection(true);
		getNextIndex();

		Audios.playSound(Audios.Reborn);
	}

	/**
	 * Acts on key release only; space jumps and the arrow keys enter directions, matching the
	 * on-screen buttons.
	 */
	private boolean handleInput(InputEvent event) {
		if (event.getType() == InputEvent.Type.keyUp) {
			if (event.getKeyCode() == Keys.SPACE) {
				clickJump();
				event.stop();
				return true;
			}
			if (event.getKeyCode() == Keys.UP) {
				clickUp();
				event.stop();
				return true;
			}
			if (event.getKeyCode() == Keys.DOWN) {
				clickDown();
				event.stop();
				return true;
			}
			if (event.getKeyCode() == Keys.LEFT) {
				clickLeft();
				event.stop();
				return true;
			}
			if (event.getKeyCode() == Keys.RIGHT) {
				clickRight();
				event.stop();
				return true;
			}
		}
		return false;
	}

	// 移动到下一个需要进行操作的箭头
	private void getNextIndex() {
		// Setting i to -1 restarts the scan after each step, so runs of skipped arrows are all
		// passed. For example, skipIndex {3, 2} with index 2 moves to 3 and then 4.
		for (int i = 0; i < skipCount; i++) {
			if (currentIndexInDirection == skipIndex[i]) {
				currentIndexInDirection++;
				i = -1;
			}
		}
		if (currentIndexInDirection == currentLength) {
			currentIsComplete = true;
		}
	}

	/**
	 * This method and the next three share one pattern; only the expected direction and the green
	 * image name differ.
	 */
	private void clickUp() {
		if (!isDead) {
			Audios.playSound(Audios.Direction);
			if (!currentIsComplete) {
				// The required key is the stored direction even when the arrow is shown reversed.
				// For example, a stored Up drawn as "reddown" still needs Up.
				if (currentDirection[currentIndexInDirection] == Direction_Up) {
					imgDirections[currentIndexInDirection]
							.setRegion(atlas.findRegion("greenup"));
					currentIndexInDirection++;
					getNextIndex();
				} else {
					// A wrong key keeps the same arrows and marks but clears the progress, so the
					// whole sequence must be entered again.
					resetAllDirection(false);
					getNextIndex();
				}
			}
		}
	}

	private void clickDown() {
		if (!isDead) {
			Audios.playSound(Audios.Direction);
			if (!currentIsComplete) {
				if (currentDirection[currentIndexInDirection] == Direction_Down) {
					imgDirections[currentIndexInDirection]
							.setRegion(atlas.findRegion("greendown"));
					currentIndexInDirection++;
					getNextIndex();
				} else {
					resetAllDirection(false);
					getNextIndex();
				}
			}
		}
	}

	private void clickLeft() {
		if (!isDead) {
			Audios.playSound(Audios.Direction);
			if (!currentIsComplete) {
				if (currentDirection[currentIndexInDirection] == Direction_Left) {
					imgDirections[currentIndexInDirection]
							.setRegion(atlas.findRegion("greenleft"));
					currentIndexInDirection++;
					getNextIndex();
				} else {
					resetAllDirection(false);
					getNextIndex();
				}
			}
		}
	}

	private void clickRight() {
		if (!isDead) {
			Audios.playSound(Audios.Direction);
			if (!currentIsComplete) {
				if (currentDirection[currentIndexInDirection] == Direction_Right) {
					imgDirections[currentIndexInDirection]
							.setRegion(atlas.findRegion("greenright"));
					currentIndexInDirection++;
					getNextIndex();
				} else {
					resetAllDirection(false);
					getNextIndex();
				}
			}
		}
	}

	/**
	 * A jump only happens once the sequence is complete. It advances the level, rolls the next
	 * sequence, and launches the character.
	 */
	private void clickJump() {
		if (!isDead) {
			Audios.playSound(Audios.Jump);
			if (currentIsComplete) {
				ParkourActivity.activity.flurryEvent_Success(level);
				// This must run before the new directions are rolled, because it sets the
				// currentLength that the loop below fills.
				checkLength();

				for (int i = 0; i < currentLength; i++) {
					currentDirection[i] = Utils.random.nextInt(4);
				}
				resetAllDirection(true);
				getNextIndex();

				imgPeople.clearActions();
				imgPeople
						.addAction(Actions.moveTo(imgPeople.getX(), TopY + 2, 1.1f, Interpolation.pow5Out));

				for (int i = 0; i < stars.length; i++) {
					stars[i].setPosition(Utils.random.nextInt(800),
							Utils.random.nextInt(270) + 210);
				}
			}
		}
	}

	/**
	 * Moves to the next level while one exists. After the last one it jumps to a random earlier
	 * level and lowers TopY by 1, to a minimum of 282.
	 */
	public void checkLength() {
		if (currentIsComplete) {
			if (level + 1 < length.length) {
				level++;
				if (level % 10 == 0) {
					Audios.playSound(Audios.LevelUp);
				}
			} else {
				// The random pick covers 0 to length.length - 2, so the last level is never chosen
				// again.
				level = Utils.random.nextInt(length.length - 1);
				TopY--;
				TopY = TopY >= 282 ? TopY : 282;
			}
			currentLength = length[level];
			reverseCount = reverse[level];
			skipCount = skip[level];
		}
	}

	// 开始
	public void startGame() {
		// init is called first so the character and scenery are back in their start positions
		// before the flags and arrows are reset.
		init();
		isReborn = false;
		isEnd = false;
		TopY = 283 + 12;
		timeToMain = 0;

		// Each round starts from the full distance; only reborn carries the previous value over.
		Distance = OriginDistance;
		labelDistance.setString("Distance: " + StringUtils.toString((int) Distance));
		currentLength = length[level];
		reverseCount = reverse[level];
		skipCount = skip[level];
		for (int i = 0; i < currentLength; i++) {
			currentDirection[i] = Utils.random.nextInt(4);
		}
		resetAllDirection(true);
		getNextIndex();
		stage.addActor(groupBtn);
	}

	// 重置箭头
	public void resetAllDirection(boolean isNewReverse) {
		// The buttons are put back in case the result screen removed them.
		if (groupBtn.getParent() == null) {
			stage.addActor(groupBtn);
		}
		groupDirection.clear();
		currentIndexInDirection = 0;
		currentIsComplete = false;
		// All MAX_LENGTH slots are set to -1, so leftover positions from a longer previous round
		// can never match.
		if (isNewReverse) {
			for (int i = 0; i < MAX_LENGTH; i++) {
				skipIndex[i] = -1;
				reverseIndex[i] = -1;
			}

			// reverseCount is capped at the arrow count, because more distinct positions than
			// arrows could not be found.
			int temReverseCount = reverseCount;
			if (temReverseCount > currentLength) {
				temReverseCount = currentLength;
			}

			// 随机决定哪些需要反向，哪些跳过
			for (int i = 0; i < temReverseCount; i++) {
				// Decrementing i redraws this slot until its position differs from every earlier
				// pick.
				reverseIndex[i] = Utils.random.nextInt(currentLength);
				if (i > 0) {
					for (int j = 0; j < i; j++) {
						if (reverseIndex[i] == reverseIndex[j]) {
							i--;
							break;
						}
					}
				}
			}
			// Skip positions are redrawn until they match neither a reversed position nor an
			// earlier skip, so each arrow gets at most one mark.
			for (int i = 0; i < skipCount; i++) {
				skipIndex[i] = Utils.random.nextInt(currentLength);
				// 不与反向下标重合
				for (int j = 0; j < reverseCount; j++) {
					if (skipIndex[i] == reverseIndex[j]) {
						i--;
						break;
					}
				}
				// 不重复添加
				if (i > 0) {
					for (int j = 0; j < i; j++) {
						if (skipIndex[i] == skipIndex[j]) {
							i--;
							break;
						}
					}
				}
			}
		}
		// A reversed arrow is drawn as the opposite red arrow, a skipped one as a gray arrow in
		// its own direction, and any other as a blue arrow.
		for (int i = 0; i < currentLength; i++) {
			// 根据情况更改箭头图片
			switch (currentDirection[i]) {
			case Direction_Up:
				if (isIndexInReverseIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("reddown"));
				} else if (isIndexInSkipIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("grayup"));
				} else {
					imgDirections[i]
							.setRegion(atlas.findRegion("blueup"));
				}
				break;

			case Direction_Down:
				if (isIndexInReverseIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("redup"));
				} else if (isIndexInSkipIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("graydown"));
				} else {
					imgDirections[i]
							.setRegion(atlas.findRegion("bluedown"));
				}
				break;

			case Direction_Left:
				if (isIndexInReverseIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("redright"));
				} else if (isIndexInSkipIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("grayleft"));
				} else {
					imgDirections[i]
							.setRegion(atlas.findRegion("blueleft"));
				}
				break;

			case Direction_Right:
				if (isIndexInReverseIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("redleft"));
				} else if (isIndexInSkipIndex(i)) {
					imgDirections[i]
							.setRegion(atlas.findRegion("grayright"));
				} else {
					imgDirections[i]
							.setRegion(atlas.findRegion("blueright"));
				}
				break;
			default:
				break;
			}
			groupDirection.addActor(imgDirections[i]);
			// 居中显示
			for (int j = 0; j <= i; j++) {
				imgDirections[j].setPosition(//
						400 - (i * 60 + 60) / 2 + j * 60, 370);
			}
		}
	}

	/**
	 * Scans only the first reverseCount entries; the next method does the same with skipCount for
	 * skipped positions.
	 */
	public boolean isIndexInReverseIndex(int index) {
		for (int i = 0; i < reverseCount; i++) {
			if (index == reverseIndex[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isIndexInSkipIndex(int index) {
		for (int i = 0; i < skipCount; i++) {
			if (index == skipIndex[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Result overlay shown after a collision; it is built once and reused for each result.
	 */
	public class ResultGroup extends Group {
		private MyImage imgMask;
		private MyButton btnContinue;
		private MyButton btnBack;
		private MyButton btnReborn;
		private MyLabel labelGameOver;
		private MyLabel labelScore;
		private MyLabel labelBestScore;
		private MyLabel labelReborn;
		private MyLabel labelRebornTime;

		public ResultGroup() {
			imgMask = new MyImage(atlas, "mask");
			imgMask.setBounds(0, 0, 800, 480);
			addActor(imgMask);

			btnContinue = new MyButton(atlas, "continue", ID_CONTINUE, false);
			btnContinue.setPosition(430, 60);
			addActor(btnContinue);

			btnBack = new MyButton(atlas, "return", ID_BACK, false);
			btnBack.setPosition(170, 60);
			addActor(btnBack);

			btnReborn = new MyButton(atlas, StringUtils.toString(Parkour.state.using + 1), ID_REBORN, false);
			btnReborn.setPosition(580, 120);
			addActor(btnReborn);

			labelGameOver = new MyLabel(//
					"The next will be better!", 140, 420);
			labelGameOver.setColor(226, 252, 241);
			labelGameOver.setScale(0.4f);
			addActor(labelGameOver);

			labelScore = new MyLabel("Distance: ", 240, 300);
			labelScore.setColor(226, 252, 241);
			labelScore.setScale(0.3f);
			addActor(labelScore);

			labelBestScore = new MyLabel("Best Distance: ", 240, 220);
			labelBestScore.setColor(226, 252, 241);
			labelBestScore.setScale(0.3f);
			addActor(labelBestScore);

			labelReborn = new MyLabel("Press mushroom 0.9s-1s to continue", 10, 30);
			labelReborn.setColor(230, 2, 2);
			labelReborn.setScale(0.2f);
			labelReborn.setAlpha();

			labelRebornTime = new MyLabel("0", 590, 100);
			labelRebornTime.setColor(253, 255, 84);
			labelRebornTime.setScale(0.2f);
			addActor(labelRebornTime);
		}

		/**
		 * Attaches itself, hides the controls, records a new best and saves the state. The red
		 * hint is added only while fewer than 100 hints have been shown.
		 */
		public void show() {
			stage.addActor(this);
			groupBtn.remove();
			// The best score is the lowest remaining distance, so a smaller Distance replaces it.
			if (Distance < Parkour.state.BestDistance) {
				Parkour.state.BestDistance = (int) Distance;
				ParkourActivity.activity.flurryEvent_BestDistance(Parkour.state.BestDistance);
			}
			labelScore.setString("Distance: " + StringUtils.toString((int) Distance));
			labelBestScore.setString("Best Distance: " + StringUtils.toString(Parkour.state.BestDistance));

			labelReborn.remove();
			labelRebornTime.setVisible(false);
			btnReborn.setVisible(true);
			if (Parkour.state.ShowTipCount < 100) {
				addActor(labelReborn);
				Parkour.state.ShowTipCount++;
			}
			ParkourState.save();
			Parkour.state.ShowResultCount++;

			btnReborn.setRegion(atlas.findRegion(StringUtils.toString(Parkour.state.using + 1)));
		}

		/**
		 * On the first call the hold time is shown with two decimals. Once isReborn is already
		 * set, the message says no more chances are left.
		 */
		public void setTouchTime(float time) {
			if (isReborn) {
				labelRebornTime.setFontPosition(600, 100);
				labelRebornTime.setString("Just one chance");
			} else {
				isReborn = true;
				labelRebornTime.setVisible(true);
				DecimalFormat df = new DecimalFormat("0.00");
				labelRebornTime.setString(df.format(time));
				labelRebornTime.setFontPosition(630, 100);
			}
		}

	}

}
