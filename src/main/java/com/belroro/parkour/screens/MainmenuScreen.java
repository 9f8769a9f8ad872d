/*
 * Runs the main menu on a scene2d Stage. An upper group holds the background, a bobbing button
 * showing the selected character that starts a game, and a pulsing toggle. A lower panel holds
 * sound and music toggles, seven character slots and a countdown label. The screen registers
 * itself as the stage listener, so clicks go to handleClick and key events to handleInput. The
 * toggle and the back key slide both groups between menu and settings positions, which isDownState
 * tracks. Each frame checkTime redraws the countdown and, once the shared time reaches zero,
 * unlocks a random locked character and saves. Selection, unlock flags and audio settings are read
 * from and written to Parkour.state.
 */
package com.belroro.parkour.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belroro.parkour.Parkour;
import com.belroro.parkour.ParkourState;
import com.belroro.parkour.assets.Assets;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.ui.MyButton;
import com.belroro.parkour.ui.MyImage;
import com.belroro.parkour.ui.MyLabel;
import com.belroro.utils.ClickEvent;
import com.belroro.utils.StringUtils;
import com.belroro.utils.Utils;

public class MainmenuScreen implements Screen, EventListener
{
	public static final int ID_NEWGAME = 1;
	public static final int ID_SOUND = 3;
	public static final int ID_MUSIC = 4;
	public static final int ID_SETTING = 5;
	public static final int ID_PEOPLE = 6;
	public static final int ID_IAP = 7;
	/**
	 * Step, in seconds, for the unlock countdown. After an unlock the time is reset to
	 * unlockedCount * 300, so with 3 unlocked it becomes 900, shown as 15:00.
	 */
	public static final int TimeToGetPeople = 300;
	private MyButton btnIcon;
	private TextureAtlas atlas = Assets.main();
	private Stage stage = new Stage(800, 480, false, Parkour.game.spriteBatch);
	private Group groupUp;
	private Group groupDown;
	private Group groupBG;
	private MyImage imgBG;
	private Group groupBtnMode;
	private MyButton btnMushroom;
	private MyButton btnSetting;
	private MyImage imgDownBg;
	private MyButton btnSound;
	private MyButton btnMusic;
	/**
	 * Indices 0..6 match both Parkour.state.people and labelPeople.
	 */
	private MyButton btnPeoples[];
	/**
	 * True while the settings panel is slid up into view.
	 */
	private boolean isDownState;
	private MyLabel[] labelPeople;
	private MyLabel labelTime;

	public MainmenuScreen()
	{
		// Registering here routes stage events into handle.
		stage.addListener(this);

		// -----------up menu--------------------------------------------

		groupUp = new Group();
		groupDown = new Group();
		groupBG = new Group();
		imgBG = new MyImage(atlas, "bg");
		groupBG.addActor(imgBG);

		groupBtnMode = new Group();
		// The region name is the one-based number of the selected character ("1".."7"), the same
		// names the character slot buttons use.
		btnMushroom = new MyButton(Assets.game(), StringUtils
				.toString(Parkour.state.using + 1), ID_NEWGAME, false);
		btnMushroom.setBounds(100, 236, 80, 80);
		// Bobs 15 units up and back in 0.2 s steps, forever. The targets are absolute, taken from
		// the button's position at (100, 236) when the action is built.
		btnMushroom.addAction(Actions.forever(Actions.sequence(Actions
				.moveTo(btnMushroom.getX(), btnMushroom.getY() + 15, 0.2f,
						Interpolation.sineOut), Actions.moveTo(btnMushroom
				.getX(), btnMushroom.getY(), 0.2f, Interpolation.sineIn))));
		groupBtnMode.addActor(btnMushroom);

		btnSetting = new MyButton(Assets.game(), "bluedown", ID_SETTING, false);
		btnSetting.setY(55);
		btnSetting.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(
				1.2f, 1.2f, 1, Interpolation.sineOut), Actions.scaleTo(1f, 1f,
				1f, Interpolation.sineIn))));
		groupBtnMode.addActor(btnSetting);

		groupUp.addActor(groupBG);
		groupUp.addActor(groupBtnMode);

		// -----------down menu-------------------------------------------------
		imgDownBg = new MyImage(atlas, "bgdown");
		imgDownBg.setBounds(0, 0, 800, 485);
		imgDownBg.setColor(0.98039216f, 0.8627451f, 0.28235295f, 1f);
		groupDown.addActor(imgDownBg);

		btnSound = new MyButton(atlas, "soundon", ID_SOUND, false);
		btnSound.setPosition(740, 125);
		groupDown.addActor(btnSound);

		btnMusic = new MyButton(atlas, "musicon", ID_MUSIC, false);
		btnMusic.setPosition(680, 125);
		groupDown.addActor(btnMusic);

		// Character buttons take ids ID_PEOPLE + i, i.e. 6..12. handleClick maps id - ID_PEOPLE
		// back to the index.
		btnPeoples = new MyButton[7];
		for (int i = 0; i < 7; i++)
		{
			btnPeoples[i] = new MyButton(Assets.game(), StringUtils
					.toString(i + 1), ID_PEOPLE + i, false);
			// Four slots per row, 200 apart, with rows 160 apart. For example, i = 5 gives x = 60
			// + 1 * 200 = 260 and y = 360 - 160 = 200.
			btnPeoples[i].setBounds(60 + (i % 4) * 200, 360 - i / 4 * 160, 100,
					100);
			groupDown.addActor(btnPeoples[i]);
		}
		{
			// The seventh character is marked unlocked every time the menu is constructed.
			Parkour.state.people[6] = true;
		}

		labelPeople = new MyLabel[7];
		for (int i = 0; i < 7; i++)
		{
			// "Selected" is placed 10 units left of "Select" (70 versus 80), and locked slots get
			// an empty label.
			if (i == Parkour.state.using)
			{
				labelPeople[i] = new MyLabel("Selected", 70 + (i % 4) * 200,
						350 - i / 4 * 160);
			}
			else if (Parkour.state.people[i])
			{
				labelPeople[i] = new MyLabel("Select", 80 + (i % 4) * 200, 350
						- i / 4 * 160);
			}
			else
			{
				labelPeople[i] = new MyLabel("", 80 + (i % 4) * 200, 350 - i / 4
						* 160);
			}
			labelPeople[i].setScale(0.2f);
			labelPeople[i].setColor(0f, 149f, 39f);
			groupDown.addActor(labelPeople[i]);
		}

		// checkTime rewrites this text on every frame with zero-padded minutes and seconds.
		labelTime = new MyLabel(StringUtils
				.toString((int) Parkour.state.time / 60)
				+ ":"
				+ StringUtils.toString((int) Parkour.state.time % 60), 630, 230);
		labelTime.setColor(0f, 62f, 179f);
		labelTime.setScale(0.4f);
		groupDown.addActor(labelTime);

		stage.addActor(groupUp);
		// With the stage 480 high, -480 places the lower panel entirely below the visible area.
		groupDown.setPosition(0, -480);
		stage.addActor(groupDown);
	}

	@Override
	public void show()
	{
		Gdx.input.setInputProcessor(stage);
		isDownState = false;
		// When BestDistance is 1000, both groups start shifted (upper at 400, lower at -80) and
		// slide to their menu positions over one second.
		if (Parkour.state.BestDistance == 1000)
		{
			groupUp.setPosition(0, 400);
			groupDown.setPosition(0, -80);

			groupUp.clearActions();
			groupDown.clearActions();
			groupUp.addAction(Actions.moveTo(0, 0, 1));
			groupDown.addAction(Actions.moveTo(0, -480, 1));
			isDownState = false;
		}

		// With all seven characters unlocked, there is nothing left to count down to, so the timer
		// is hidden.
		int unlockedCount = 0;
		for (int i = 0; i < 7; i++)
		{
			if (Parkour.state.people[i])
				unlockedCount++;
		}
		if (unlockedCount == 7)
			labelTime.setVisible(false);

		setSoundRegion();
		Audios.playMusic(Audios.MainMenuMusic);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		checkTime();
		stage.act();
		stage.draw();
	}

	/**
	 * Formats the shared time as mm:ss with two digits each; 125 seconds gives "02:05".
	 */
	private void checkTime()
	{
		String minutes;
		if ((int) Parkour.state.time / 60 < 10)
			minutes = "0" + StringUtils.toString((int) Parkour.state.time / 60);
		else
			minutes = StringUtils.toString((int) Parkour.state.time / 60);
		String seconds;
		if ((int) Parkour.state.time % 60 < 10)
			seconds = "0" + StringUtils.toString((int) Parkour.state.time % 60);
		else
			seconds = StringUtils.toString((int) Parkour.state.time % 60);

		labelTime.setString(minutes + ":" + seconds);
		// The unlock only fires when the time equals zero exactly.
		if (Parkour.state.time == 0)
		{
			int unlockedBefore = 0;
			for (int i = 0; i < 7; i++)
			{
				if (Parkour.state.people[i])
					unlockedBefore++;
			}
			// The random search below only ends if some slot is still locked, so it must be
			// skipped when all seven are unlocked.
			if (unlockedBefore == 7)
				return;
			// Draws random indices until it finds a locked character.
			int person = Utils.random.nextInt(7);
			while (Parkour.state.people[person])
			{
				person = Utils.random.nextInt(7);
			}
			Parkour.state.people[person] = true;
			labelPeople[person].setString("Select");
			int unlockedCount = 0;
			for (int i = 0; i < 7; i++)
			{
				if (Parkour.state.people[i])
					unlockedCount++;
			}
			if (unlockedCount == 7)
			{
				labelTime.setVisible(false);
			}
			else
			{
				// The label text set here is unpadded, and the next frame's checkTime replaces it
				// with the padded form.
				Parkour.state.time = unlockedCount * TimeToGetPeople;
				labelTime.setString(StringUtils
						.toString((int) Parkour.state.time / 60)
						+ ":"
						+ StringUtils.toString((int) Parkour.state.time % 60));
			}
			// Saves the new unlock and the reset time.
			ParkourState.save();
		}
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public boolean handle(Event event)
	{
		// Click events are only handled when their target is a MyButton. Other input events go to
		// handleInput, and anything else returns false.
		if (event instanceof ClickEvent)
		{
			if (event.getTarget() instanceof MyButton)
			{
				return handleClick((ClickEvent) event);
			}
		}
		else if (event instanceof InputEvent)
		{
			return handleInput((InputEvent) event);
		}
		return false;
	}

	private boolean handleClick(ClickEvent event)
	{
		MyButton button = (MyButton) event.getTarget();

		Audios.playSound(Audios.Button);
		// Ids 6..12 are the seven character slots.
		if (button.id >= ID_PEOPLE && button.id <= 12)
		{
			// Clicking the current character or a locked one changes nothing beyond the button
			// sound.
			if (button.id - ID_PEOPLE != Parkour.state.using)
			{
				if (Parkour.state.people[button.id - ID_PEOPLE])
				{
					Parkour.state.using = button.id - ID_PEOPLE;
					btnMushroom.setRegion(Assets.game().findRegion(
							StringUtils.toString(Parkour.state.using + 1)));
					// Rebuilds every label so the old selection reverts to "Select" and the new
					// one reads "Selected".
					for (int i = 0; i < 7; i++)
					{
						if (i == Parkour.state.using)
						{
							labelPeople[i].setString("Selected");
							labelPeople[i].setFontPosition(70 + (i % 4) * 200,
									350 - i / 4 * 160);
						}
						else if (Parkour.state.people[i])
						{
							labelPeople[i].setString("Select");
							labelPeople[i].setFontPosition(80 + (i % 4) * 200,
									350 - i / 4 * 160);
						}
						else
						{
							labelPeople[i].setString("");
						}
					}
				}
			}
		}

		switch (button.id)
		{
		case ID_NEWGAME:
			// Resets the level to 0 before switching screens.
			GameScreen.level = 0;
			Parkour.game.setScreen(Parkour.game.getGameScreen());

			// The bob restarts from the button's place, so it never stacks or drifts.
			btnMushroom.clearActions();
			btnMushroom.setPosition(100, 236);
			btnMushroom.addAction(Actions.forever(Actions.sequence(Actions
					.moveTo(btnMushroom.getX(), btnMushroom.getY() + 15, 0.2f,
							Interpolation.sineOut), Actions.moveTo(btnMushroom
					.getX(), btnMushroom.getY(), 0.2f, Interpolation.sineIn))));
			break;
		case ID_SOUND:
			Parkour.state.sound = !Parkour.state.sound;
			setSoundRegion();
			break;
		case ID_MUSIC:
			Parkour.state.music = !Parkour.state.music;
			setSoundRegion();
			Audios.updateMusicState();
			break;
		case ID_SETTING:
			// Opening raises both groups by 360 units over 0.4 s: the upper to 360 and the lower
			// panel from -480 to -120. Closing returns them to 0 and -480. Actions are cleared
			// first so a quick second click does not run two moves together.
			if (!isDownState)
			{
				groupUp.clearActions();
				groupDown.clearActions();
				groupUp.addAction(Actions.moveTo(0, 360, 0.4f));
				groupDown.addAction(Actions.moveTo(0, -120, 0.4f));
				isDownState = true;
				btnSetting.setRegion(Assets.game().findRegion("blueup"));
			}
			else
			{
				groupUp.clearActions();
				groupDown.clearActions();
				groupUp.addAction(Actions.moveTo(0, 0, 0.4f));
				groupDown.addAction(Actions.moveTo(0, -480, 0.4f));
				isDownState = false;
				btnSetting.setRegion(Assets.game().findRegion("bluedown"));
			}
			// Restarts the pulse so the swapped region begins scaling from a fresh cycle.
			btnSetting.clearActions();
			btnSetting.addAction(Actions.forever(Actions.sequence(Actions
					.scaleTo(1.2f, 1.2f, 1, Interpolation.sineOut), Actions
					.scaleTo(1f, 1f, 1f, Interpolation.sineIn))));
			break;
		default:
			break;
		}
		// Every button click, including ids with no case, is stopped and reported as handled.
		event.stop();
		return true;
	}

	/**
	 * Keeps both icons in step with the saved flags. It runs on show and after each toggle.
	 */
	private void setSoundRegion()
	{
		if (Parkour.state.sound)
			btnSound.setRegion(atlas.findRegion("soundon"));
		else
			btnSound.setRegion(atlas.findRegion("soundoff"));

		if (Parkour.state.music)
			btnMusic.setRegion(atlas.findRegion("musicon"));
		else
			btnMusic.setRegion(atlas.findRegion("musicoff"));
	}

	private boolean handleInput(InputEvent event)
	{
		if (event.getType() == InputEvent.Type.keyUp)
		{
			// Back or Escape first closes an open settings panel. Only from the plain menu does it
			// save state and exit the app.
			if (event.getKeyCode() == Keys.BACK
					|| event.getKeyCode() == Keys.ESCAPE)
			{
				if (isDownState)
				{
					groupUp.clearActions();
					groupDown.clearActions();
					groupUp.addAction(Actions.moveTo(0, 0, 0.4f));
					groupDown.addAction(Actions.moveTo(0, -480, 0.4f));
					isDownState = false;
					btnSetting.setRegion(Assets.game().findRegion("bluedown"));
				}
				else
				{
					ParkourState.save();
					Gdx.app.exit();
				}
				event.stop();
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the mode buttons straight to the stage, which in scene2d takes them out of groupUp, so
	 * they no longer slide with it.
	 */
	public void showBtnGroup()
	{
		stage.addActor(groupBtnMode);
	}
}
