/*
 * Drives the main menu with taps and keys on a running game and checks what the stage then shows,
 * what the live and saved state hold, and which sounds and music play. Each test begins with
 * startToMenu, so the menu has already slid in. The settings-panel checks read the y of the
 * stage's first two root actors after toggleSettings has given the slide time to finish.
 */
package com.belroro.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.screens.GameScreen;

import org.junit.Test;

import java.util.Arrays;

/** The main menu, played. */
public class MainmenuTest extends GameDriver {
	/**
	 * The stage's first root actor, read by assertPanel as the panel's upper part; this relies on
	 * the menu adding that part first.
	 */
	private Actor upper() {
		return stage().getActors().get(0);
	}

	private Actor lower() {
		return stage().getActors().get(1);
	}

	/**
	 * Taps the actor drawn from the named region, then plays 0.5 s so the slide is finished before
	 * any position is read.
	 */
	private void toggleSettings(String shownRegion) {
		tap(shown(shownRegion).get(0));
		play(0.5f);
	}

	/**
	 * Open, the upper part sits at y 360 and the lower at -120; shut, they sit at 0 and -480,
	 * which puts the lower part one full 480-high stage below.
	 */
	private void assertPanel(boolean open) {
		assertEquals(open ? 360 : 0, upper().getY(), 0);
		assertEquals(open ? -120 : -480, lower().getY(), 0);
	}

	@Test
	public void settingsToggleSlidesThePanelOpenAndShut() {
		startToMenu();
		assertPanel(false);
		toggleSettings("bluedown");
		assertPanel(true);
		assertEquals(1, shown("blueup").size());
		toggleSettings("blueup");
		assertPanel(false);
		assertEquals(1, shown("bluedown").size());
	}

	@Test
	public void backShutsAnOpenPanelAndFromTheShutStateSavesAndExits() {
		startToMenu();
		toggleSettings("bluedown");
		// Android's back key and libGDX's ESCAPE both shut an open panel without finishing the
		// activity.
		key(KeyEvent.KEYCODE_BACK);
		play(0.5f);
		assertPanel(false);
		toggleSettings("bluedown");
		key(Keys.ESCAPE);
		play(0.5f);
		assertPanel(false);
		// Idling the main looper runs anything posted to it before isFinishing is checked.
		idleMainLooper();
		assertFalse(activity.isFinishing());

		// Setting a value just before the exit shows that the exit path saves the current state.
		Parkour.state.BestDistance = 321;
		key(KeyEvent.KEYCODE_BACK);
		idleMainLooper();
		assertTrue(activity.isFinishing());
		assertEquals(321, saved().BestDistance);
	}

	@Test
	public void soundToggleFlipsTheSettingAndSoundsPlayOnlyWhileOn() {
		startToMenu();
		toggleSettings("bluedown");
		// Reading the count here clears it, so the next read holds only this test's plays.
		plays(Audios.Button);
		tap(shown("soundon").get(0));
		assertFalse(Parkour.state.sound);
		assertEquals(1, shown("soundoff").size());
		// The tap that turns sound off is still counted as one play, while the later tap that
		// turns it back on plays none.
		assertEquals(1, plays(Audios.Button));
		tap(shown("soundoff").get(0));
		assertTrue(Parkour.state.sound);
		assertEquals(1, shown("soundon").size());
		assertEquals(0, plays(Audios.Button));
	}

	@Test
	public void musicToggleFlipsTheSettingAndStopsAndStartsTheMusic() {
		startToMenu();
		assertTrue(musicPlaying());
		toggleSettings("bluedown");
		tap(shown("musicon").get(0));
		assertFalse(Parkour.state.music);
		assertEquals(1, shown("musicoff").size());
		assertFalse(musicPlaying());
		tap(shown("musicoff").get(0));
		assertTrue(Parkour.state.music);
		assertEquals(1, shown("musicon").size());
		assertTrue(musicPlaying());
	}

	@Test
	public void tapOnAnUnlockedCharacterSelectsItAndOnALockedOneDoesNothing() {
		ParkourState state = new ParkourState();
		state.people[2] = true;
		save(state);
		startToMenu();
		// Labels 0 to 6 belong to the characters: index 2, unlocked, shows Select; index 6, in use
		// by default, shows Selected; locked ones show empty text.
		assertEquals(Arrays.asList("", "", "Select", "", "", "", "Selected"), texts().subList(0, 7));
		toggleSettings("bluedown");

		// Region n is character n-1, so region 1 is the locked index 0, and using stays 6.
		tap(shown("1").get(0));
		assertEquals(6, Parkour.state.using);
		assertEquals(Arrays.asList("", "", "Select", "", "", "", "Selected"), texts().subList(0, 7));

		tap(shown("3").get(0));
		assertEquals(2, Parkour.state.using);
		assertEquals(Arrays.asList("", "", "Selected", "", "", "", "Select"), texts().subList(0, 7));
		// The mushroom button, above the panel, shows the chosen character.
		assertEquals(2, shown("3").size());
		// Region 7 is now left only on its own panel entry, since the button shows region 3.
		assertEquals(1, shown("7").size());
	}

	@Test
	public void countdownShowsMinutesAndSecondsAndUnlocksARandomCharacterAtZero() {
		startToMenu();
		// A time of 65.5 s shows as 01:05, and after 6 s more, 59.5 s shows as 00:59, so the
		// seconds are truncated.
		Parkour.state.time = 65.5f;
		frame(FRAME);
		assertEquals("01:05", texts().get(7));
		play(6);
		assertEquals("00:59", texts().get(7));

		// Running 60 s past zero resets the timer to 600 and unlocks exactly one of indexes 0 to
		// 5; the save keeps index 6 unlocked and the new time.
		play(60);
		assertEquals(600, Parkour.state.time, 1);
		int unlocked = 0;
		for (int i = 0; i < 6; i++) {
			if (Parkour.state.people[i]) {
				unlocked++;
				assertEquals("Select", texts().get(i));
			}
		}
		assertEquals(1, unlocked);
		assertTrue(saved().people[6] && saved().time == 600);
		assertTrue(texts().get(7).startsWith("09:5"));
	}

	@Test
	public void countdownHidesOnceAllSevenAreUnlocked() {
		ParkourState state = new ParkourState();
		// With indexes 0 to 4 unlocked and 6 unlocked as well, only index 5 is left to unlock.
		Arrays.fill(state.people, 0, 5, true);
		save(state);
		startToMenu();
		Parkour.state.time = 0.2f;
		frame(FRAME);
		// The eight labels include the countdown, which hides once the last unlock leaves seven.
		assertEquals(8, texts().size());
		play(0.5f);
		assertEquals(7, texts().size());
		assertEquals(0, Parkour.state.time, 0);
		for (boolean unlocked : saved().people) assertTrue(unlocked);
		// With none left to unlock, further frames at 0 change nothing.
		play(0.5f);
		assertEquals(0, Parkour.state.time, 0);

		// A new start from this save also begins with the countdown hidden.
		startToMenu();
		assertEquals(7, texts().size());
	}

	@Test
	public void mushroomButtonStartsARunAtLevelZero() {
		startToMenu();
		// A leftover level of 5 shows that the mushroom button resets the level to 0.
		GameScreen.level = 5;
		tap(shown("7").get(0));
		assertTrue(Parkour.game.getScreen() instanceof GameScreen);
		assertEquals(0, GameScreen.level);
		assertEquals(GameScreen.State_Playing, Parkour.game.getGameScreen().gameState);
	}
}
