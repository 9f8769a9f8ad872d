package com.belroro.parkour;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.SoundPlays;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belroro.parkour.assets.Audios;
import com.belroro.parkour.screens.MainmenuScreen;
import com.belroro.parkour.ui.MyButton;
import com.belroro.parkour.ui.MyImage;
import com.belroro.parkour.ui.MyLabel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game as the device does: the activity starts it, and the test plays the GL thread
 * (surface callbacks and one onDrawFrame a frame, with the GL stand-in) and the user (touches and
 * keys through the backend's view). Screen y is flipped against the 800x480 stage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
	protected static final GL10 GL = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
	protected static final float FRAME = 1 / 30f;
	protected ActivityController<ParkourActivity> controller;
	protected ParkourActivity activity;
	protected AndroidGraphics graphics;
	protected final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void mediaPlayers() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** Starts the activity and its GL surface; the game shows its loading screen. */
	protected void start() {
		controller = Robolectric.buildActivity(ParkourActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 800, 480);
	}

	/** Starts the game and plays until the main menu shows and has slid in. */
	protected void startToMenu() {
		start();
		toMenu();
		play(1.1f);
	}

	/** Plays until the main menu shows. */
	protected void toMenu() {
		for (int i = 0; i < 2000 && !(Parkour.game.getScreen() instanceof MainmenuScreen); i++) {
			frame(0.1f);
			sleep(5);
		}
		assertTrue(Parkour.game.getScreen() instanceof MainmenuScreen);
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void frame(float seconds) {
		ShadowSystemClock.advanceBy(Duration.ofNanos((long) (seconds * 1e9)));
		graphics.onDrawFrame(GL);
	}

	/** Plays frames of 1/30 s for the given time. */
	protected void play(float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			frame(FRAME);
		}
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 480 - y, 0));
	}

	/** Taps at a point of the stage: press on one frame, release on the next. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame(FRAME);
		touch(MotionEvent.ACTION_UP, x, y);
		frame(FRAME);
	}

	/** Taps the middle of an actor where the stage draws it. */
	protected void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	/** Presses and releases the keys in turn; the next frame processes them all. */
	protected void key(int... keyCodes) {
		View view = graphics.getView();
		for (int keyCode : keyCodes) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		frame(FRAME);
	}

	/** Pauses the activity; the backend waits for a GL frame, which another thread draws. */
	protected void pause() {
		Thread glThread = new Thread(() -> {
			for (int i = 0; i < 2000 && !ReflectionHelpers.<Boolean>getField(graphics, "pause"); i++) sleep(5);
			graphics.onDrawFrame(GL);
		});
		glThread.start();
		controller.pause();
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void idleMainLooper() {
		ShadowLooper.shadowMainLooper().idle();
	}

	/** Writes the saved state that the next start reads. */
	protected static void save(ParkourState state) {
		preferences().edit().putString("state", ParkourState.toJson(state)).commit();
	}

	protected static ParkourState saved() {
		return ParkourState.fromJson(preferences().getString("state", null));
	}

	protected static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	/** The plays of a sound effect since the last call. */
	protected static int plays(int sound) {
		return SoundPlays.take(Audios.getSound(sound));
	}

	protected boolean musicPlaying() {
		for (ShadowMediaPlayer player : players) {
			if (player.getState() == ShadowMediaPlayer.State.STARTED) return true;
		}
		return false;
	}

	protected static Stage stage() {
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** The shown actors of the stage, in drawing order. */
	private static List<Actor> actors(Group group, List<Actor> found) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof Group) actors((Group) actor, found);
			else found.add(actor);
		}
		return found;
	}

	/** The shown actors drawn from the named region, in drawing order. */
	protected static List<Actor> shown(String region) {
		List<Actor> found = new ArrayList<Actor>();
		for (Actor actor : actors(stage().getRoot(), new ArrayList<Actor>())) {
			if (region.equals(regionOf(actor))) found.add(actor);
		}
		return found;
	}

	protected static String regionOf(Actor actor) {
		Object region = actor instanceof MyImage ? ((MyImage) actor).textureRegion
				: actor instanceof MyButton ? ((MyButton) actor).textureRegion : null;
		return region == null ? null : ((AtlasRegion) region).name;
	}

	/** The shown texts of the labels, in drawing order. */
	protected static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : actors(stage().getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof MyLabel) texts.add(((MyLabel) actor).getString());
		}
		return texts;
	}
}
