package com.belroro.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.screens.GameScreen;
import com.belroro.parkour.screens.MainmenuScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** A run, played. */
public class GameTest extends GameDriver {
	private static final List<String> WAYS = Arrays.asList("up", "down", "left", "right");

	private GameScreen game() {
		return Parkour.game.getGameScreen();
	}

	/** From the main menu, the mushroom button starts a run. */
	private void startRun() {
		startToMenu();
		tap(shown("7").get(0));
	}

	/** The arrows of the row, left to right, by their regions. */
	private List<String> row() {
		List<Actor> arrows = new ArrayList<Actor>();
		for (String colour : Arrays.asList("blue", "red", "gray", "green")) {
			for (String way : WAYS) arrows.addAll(shown(colour + way));
		}
		arrows.sort(Comparator.comparing(Actor::getX));
		List<String> row = new ArrayList<String>();
		for (Actor arrow : arrows) row.add(regionOf(arrow));
		return row;
	}

	private int count(String colour) {
		int n = 0;
		for (String arrow : row()) if (arrow.startsWith(colour)) n++;
		return n;
	}

	/** The ways to press for the row: a blue arrow its own, a red one the opposite, a gray none. */
	private List<String> answer() {
		List<String> ways = new ArrayList<String>();
		for (String arrow : row()) {
			String way = arrow.replaceAll("^[a-z]+?(up|down|left|right)$", "$1");
			if (arrow.startsWith("blue")) ways.add(way);
			if (arrow.startsWith("red")) ways.add(WAYS.get(WAYS.indexOf(way) ^ 1));
		}
		return ways;
	}

	/** Plays the row right with the arrow keys, then jumps with space, all within one frame. */
	private void solveAndJump() {
		List<String> ways = answer();
		int[] keys = new int[ways.size() + 1];
		for (int i = 0; i < ways.size(); i++) keys[i] = KeyEvent.KEYCODE_DPAD_UP + WAYS.indexOf(ways.get(i));
		keys[ways.size()] = KeyEvent.KEYCODE_SPACE;
		key(keys);
	}

	private Actor runner() {
		return shown("7").get(0);
	}

	private float pipeX() {
		return shown("pipe").get(0).getX();
	}

	private static int topY() {
		return ReflectionHelpers.getStaticField(GameScreen.class, "TopY");
	}

	/** Plays until the runner meets the pipe. */
	private void die() {
		for (int i = 0; i < 400 && game().gameState == GameScreen.State_Playing; i++) frame(FRAME);
		assertEquals(GameScreen.State_Result, game().gameState);
		play(1);
	}

	/** Holds the character on the result screen for frames of 0.1 s, then lets go. */
	private void hold(int frames) {
		for (int i = 0; i < 5; i++) frame(0.1f);
		Actor character = shown("7").get(1);
		float x = character.getX() + 40, y = character.getY() + 40;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 0; i < frames; i++) frame(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		frame(0.1f);
		play(0.3f);
	}

	private static List<String> events(String name) {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.startsWith(name + " {")) events.add(item.msg);
		}
		return events;
	}

	@Test
	public void rightPressesFinishTheRowAndJumpAdvancesTheLevelAndJumps() {
		startRun();
		assertEquals(1, row().size());
		assertTrue(row().get(0).startsWith("blue"));
		tap(shown("btn" + answer().get(0)).get(0));
		assertTrue(row().get(0).startsWith("green"));
		tap(shown("btnjump").get(0));
		assertEquals(1, GameScreen.level);
		assertEquals(2, count("blue"));
		play(0.3f);
		assertTrue(runner().getY() > 250);
		assertEquals(Arrays.asList("Success {Success=Success at 0}"), events("Success"));

		solveAndJump();
		assertEquals(2, GameScreen.level);
		assertEquals(3, row().size());
	}

	@Test
	public void redArrowsWantTheOppositeGrayArePassedAndAWrongPressRestartsTheRow() {
		startRun();
		solveAndJump();
		GameScreen.level = 13;
		solveAndJump();
		// Level 14: three arrows, one red, one gray.
		assertEquals(3, row().size());
		assertEquals(1, count("red"));
		assertEquals(1, count("gray"));
		List<String> before = row();
		List<String> ways = answer();
		key(KeyEvent.KEYCODE_DPAD_UP + WAYS.indexOf(ways.get(0)));
		assertEquals(1, count("green"));
		// A wrong press repaints the same row and restarts it.
		key(KeyEvent.KEYCODE_DPAD_UP + (WAYS.indexOf(ways.get(1)) ^ 1));
		assertEquals(before, row());
		// Jump on an unfinished row changes nothing, though its sound plays.
		plays(Audios.Jump);
		key(KeyEvent.KEYCODE_SPACE);
		assertEquals(1, plays(Audios.Jump));
		assertEquals(14, GameScreen.level);

		solveAndJump();
		assertEquals(15, GameScreen.level);
	}

	@Test
	public void everyTenthLevelPlaysLevelUpAndPastTheLastARandomLevelAndALowerJumpFollow() {
		startRun();
		GameScreen.level = 8;
		plays(Audios.LevelUp);
		solveAndJump();
		assertEquals(0, plays(Audios.LevelUp));
		solveAndJump();
		assertEquals(10, GameScreen.level);
		assertEquals(1, plays(Audios.LevelUp));

		for (int i = 1; i <= 15; i++) {
			GameScreen.level = GameScreen.length.length - 1;
			solveAndJump();
			assertTrue(GameScreen.level < GameScreen.length.length - 1);
			assertEquals(Math.max(295 - i, 282), topY());
		}
	}

	@Test
	public void runningIntoThePipeEndsTheRunWithTheResultSavedAndLogged() {
		ParkourState state = new ParkourState();
		state.ShowTipCount = 99;
		save(state);
		startRun();
		plays(Audios.Die);
		die();
		assertEquals(1, plays(Audios.Die));
		float pipe = pipeX();
		assertTrue(runner().getY() < 0);
		play(1);
		assertEquals(pipe, pipeX(), 0);
		assertTrue(row().isEmpty() && shown("btnjump").isEmpty());

		ParkourState result = saved();
		String distance = texts().get(texts().indexOf("The next will be better!") + 1);
		assertEquals("Distance: " + result.BestDistance, distance);
		assertTrue(texts().contains("Best Distance: " + result.BestDistance));
		assertTrue(texts().contains("Press mushroom 0.9s-1s to continue"));
		assertEquals(100, result.ShowTipCount);
		assertEquals(Arrays.asList("Fail {Fail=Fail at 0}"), events("Fail"));
		assertEquals(Arrays.asList("BestDistance {BestDistance=" + result.BestDistance + "}"),
				events("BestDistance"));

		// A worse distance keeps the best; after 100 results the tip no longer shows.
		Parkour.state.BestDistance = 3;
		tap(shown("continue").get(0));
		die();
		assertTrue(texts().contains("Best Distance: 3"));
		assertFalse(texts().contains("Press mushroom 0.9s-1s to continue"));
		assertEquals(1, events("BestDistance").size());
	}

	@Test
	public void continueRestartsAtLevelZeroAndBackReturnsToTheMenu() {
		startRun();
		solveAndJump();
		die();
		tap(shown("continue").get(0));
		assertEquals(GameScreen.State_Playing, game().gameState);
		assertEquals(0, GameScreen.level);
		assertEquals(1, row().size());
		die();
		tap(shown("return").get(0));
		assertTrue(Parkour.game.getScreen() instanceof MainmenuScreen);
		// The mushroom keeps one bob around its place, however many runs it started.
		Actor mushroom = shown("7").get(0);
		assertEquals(1, mushroom.getActions().size);
		for (int i = 0; i < 12; i++, frame(FRAME)) assertEquals(243.5f, mushroom.getY(), 7.5f);
	}

	@Test
	public void aFirstHoldOfNineTenthsToOneSecondRevivesOnceAndLaterPressesShowAVideo() {
		startRun();
		GameScreen.level = GameScreen.length.length - 1;
		solveAndJump();
		int level = GameScreen.level;
		die();
		String distance = texts().get(texts().indexOf("The next will be better!") + 1);
		hold(9);
		assertEquals(GameScreen.State_Playing, game().gameState);
		assertEquals(level, GameScreen.level);
		assertEquals(294, topY());
		assertTrue(texts().contains(distance));

		// The chance is used: the next press shows the cached video, whose completion revives.
		die();
		hold(3);
		assertEquals(GameScreen.State_Playing, game().gameState);
		// No video is cached now: a press caches one, and the next shows it.
		die();
		hold(3);
		assertEquals(GameScreen.State_Result, game().gameState);
		hold(3);
		assertEquals(GameScreen.State_Playing, game().gameState);
	}

	@Test
	public void holdsOutsideTheWindowShowTheTimeHeld() {
		startRun();
		int[][] holds = { { 8, 0 }, { 10, 1 }, { 11, 0 } };
		for (int[] held : holds) {
			die();
			hold(held[0]);
			if (held[1] == 1) {
				assertEquals(GameScreen.State_Playing, game().gameState);
				die();
			} else {
				assertEquals(GameScreen.State_Result, game().gameState);
				assertTrue(texts().contains(held[0] == 8 ? "0.80" : "1.10"));
			}
			tap(shown("continue").get(0));
		}
	}

	@Test
	public void whenTheDistanceHasRunDownTheEndShowsAndTheMenuFollows() {
		startRun();
		// Frames of 10 s run the distance down before the pipe, moved 1/30 s a frame, comes near.
		for (int i = 0; i < 70 && !texts().contains("Distance: 0"); i++) frame(10);
		assertTrue(texts().contains("Distance: 0") && pipeX() > 400);
		for (int i = 0; i < 5; i++) frame(FRAME);
		while (pipeX() > 265) frame(FRAME);
		solveAndJump();
		while (pipeX() < 800) frame(FRAME);
		assertEquals(GameScreen.State_Playing, game().gameState);
		assertEquals(1, shown("end").size());
		assertTrue(row().isEmpty() && shown("btnjump").isEmpty());
		assertEquals(1, events("Final Success").size());

		// Once the pipe is back left of x 600, the world stops; the menu follows 5 s later.
		while (pipeX() >= 600) frame(FRAME);
		float stopped = pipeX();
		play(1.5f);
		// The message fades in once, over 3 s.
		Actor message = ReflectionHelpers.getField(game(), "labelEnd");
		assertEquals(0.5f, message.getColor().a, 0.05f);
		assertEquals(1, message.getActions().size);
		play(3.3f);
		assertEquals(stopped, pipeX(), 0);
		assertTrue(texts().contains("Find Mario!Congratulations!"));
		assertTrue(Parkour.game.getScreen() instanceof GameScreen);
		play(0.4f);
		assertTrue(Parkour.game.getScreen() instanceof MainmenuScreen);
	}
}
