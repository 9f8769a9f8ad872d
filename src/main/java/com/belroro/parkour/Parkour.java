/*
 * Runs the libGDX game. create builds the shared sprite batch and an 800x480 camera, resets and
 * queues assets, loads saved state and shows the loading screen. Each frame counts state.time down
 * to zero, renders the current screen, then clears the per-frame sound record. Screens are made
 * lazily and reached through the static game instance, and state is saved on pause and dispose.
 */
package com.belroro.parkour;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belroro.parkour.assets.Assets;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.screens.GameScreen;
import com.belroro.parkour.screens.LoadingScreen;
import com.belroro.parkour.screens.MainmenuScreen;

public class Parkour extends Game {
	public static Parkour game;
	public SpriteBatch spriteBatch;
	public OrthographicCamera camera;
	private MainmenuScreen mainmenuScreen;
	private GameScreen gameScreen;
	private LoadingScreen loadingScreen;
	public static ParkourState state;

	@Override
	public void create() {
		game = this;
		spriteBatch = new SpriteBatch();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800f, 480f);

		// The asset fields are static and can outlive this instance, so any earlier manager is
		// dropped before a new one is made.
		Assets.dispose();
		Assets.init();
		// State must be loaded before anything reads Parkour.state, because render dereferences it
		// every frame.
		ParkourState.load();
		Assets.load();
		setScreen(getLoadingScreen());

		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.dispose();
		loadingScreen.dispose();
		spriteBatch.dispose();
		spriteBatch = null;
		ParkourState.save();
	}

	@Override
	public void pause() {
		super.pause();
		ParkourState.save();

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resume() {
		game = this;
		// reload rebuilds and requeues assets only if the manager was dropped, for example by
		// dispose.
		Assets.reload();
		super.resume();
	}

	@Override
	public void render() {
		// The countdown stops at zero. For example, time 0.01 with a frame delta of 0.016 becomes
		// -0.006 and is clamped to 0.
		if (state.time > 0.0f) {
			state.time -= Gdx.graphics.getDeltaTime();
			if (state.time < 0.0f) {
				state.time = 0.0f;
			}
		}
		super.render();
		// Cleared after the screen renders, so each sound id can play at most once per frame.
		Audios.refresh();
	}

	public MainmenuScreen getMainmenuScreen() {
		if (mainmenuScreen == null) {
			mainmenuScreen = new MainmenuScreen();
			// Creating the main menu also creates the game screen.
			getGameScreen();
		}
		return mainmenuScreen;
	}

	public GameScreen getGameScreen() {
		if (gameScreen == null) {
			gameScreen = new GameScreen();
		}
		return gameScreen;
	}

	public LoadingScreen getLoadingScreen() {
		if (loadingScreen == null) {
			loadingScreen = new LoadingScreen();
		}
		return loadingScreen;
	}
}
