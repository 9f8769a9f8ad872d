package com.belroro.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.belroro.parkour.assets.Assets;
import com.belroro.parkour.screens.LoadingScreen;
import com.belroro.parkour.screens.MainmenuScreen;

import org.junit.Test;

/** The activity starts the game; the loading screen gives way to the main menu. */
public class StartTest extends GameDriver {
	@Test
	public void mainMenuFollowsOnlyOnceAllIsLoadedAndThreeSecondsHavePassed() {
		start();
		frame(0.001f);
		assertTrue(Parkour.game.getScreen() instanceof LoadingScreen);
		assertTrue(Assets.manager.getProgress() < 1);
		float shown = 0;
		while (Assets.manager.getProgress() < 1 && shown < 2.5f) {
			frame(0.001f);
			shown += Gdx.graphics.getDeltaTime();
			sleep(2);
		}
		frame(0.001f);
		assertEquals(1f, Assets.manager.getProgress(), 0f);
		assertTrue(Parkour.game.getScreen() instanceof LoadingScreen);
		while (Parkour.game.getScreen() instanceof LoadingScreen && shown < 10) {
			frame(0.1f);
			shown += Gdx.graphics.getDeltaTime();
		}
		assertTrue(Parkour.game.getScreen() instanceof MainmenuScreen);
		assertTrue(shown > 3);

		// Started again with 5 s in the first frame: the menu waits for the assets.
		start();
		frame(5);
		assertTrue(Parkour.game.getScreen() instanceof LoadingScreen);
		assertTrue(Assets.manager.getProgress() < 1);
		toMenu();
		assertEquals(1f, Assets.manager.getProgress(), 0f);
	}
}
