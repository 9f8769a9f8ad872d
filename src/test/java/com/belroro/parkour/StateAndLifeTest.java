package com.belroro.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.WindowManager;

import com.belroro.utils.LogUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Saved state, the activity's life, the log tags. */
public class StateAndLifeTest extends GameDriver {
	/**
	 * Each entry is the log priority number followed by the message; for example, "4 a 1.5" for an
	 * info line, since Log.INFO is 4.
	 */
	private static List<String> logs(String tag) {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.type + " " + item.msg);
		return logs;
	}

	@Test
	public void savedStateIsRestoredAtTheNextStart() {
		ParkourState state = new ParkourState();
		state.sound = false;
		state.people[3] = true;
		state.using = 3;
		state.BestDistance = 200;
		save(state);
		startToMenu();
		assertFalse(Parkour.state.sound);
		assertEquals(200, Parkour.state.BestDistance);
		assertEquals(1, shown("soundoff").size());
		assertEquals("Selected", texts().get(3));
		// Using 3 maps to region 4, which shows on its panel entry and on the mushroom button.
		assertEquals(2, shown("4").size());
	}

	@Test
	public void badSavedDataGivesTheDefaultsAndUnknownFieldsAreIgnored() {
		// Empty, malformed and literal-null data must each give a state whose JSON equals that of
		// a new one; the data string serves as the failure message.
		String[] bad = { "", "{oops", "null" };
		for (String data : bad) {
			preferences().edit().putString("state", data).commit();
			start();
			assertEquals(data, ParkourState.toJson(new ParkourState()), ParkourState.toJson(Parkour.state));
		}
		// The unknown coins field is skipped, and unset fields keep their defaults, so using stays
		// 6.
		preferences().edit().putString("state", "{\"BestDistance\":5,\"coins\":3}").commit();
		start();
		assertEquals(5, Parkour.state.BestDistance);
		assertEquals(6, Parkour.state.using);
	}

	@Test
	public void pauseSavesAndMusicPlaysOnlyWhileResumedAndFocused() {
		startToMenu();
		assertTrue(musicPlaying());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Parkour.state.BestDistance = 77;
		pause();
		// The pattern checks only that the saved JSON holds BestDistance 77 followed by more
		// fields.
		assertTrue(preferences().getString("state", "").matches("\\{.*\"BestDistance\":77,.*}"));
		assertFalse(musicPlaying());
		controller.resume();
		frame(FRAME);
		assertTrue(musicPlaying());

		controller.windowFocusChanged(false);
		assertFalse(musicPlaying());
		controller.windowFocusChanged(true);
		assertTrue(musicPlaying());
	}

	@Test
	public void theAnalyticsSessionFollowsTheActivity() {
		startToMenu();
		assertEquals(1, logs("FlurryAgent").size());
		assertTrue(logs("FlurryAgent").get(0).endsWith("start session YOUR_FLURRY_API_KEY"));
		pause();
		controller.stop();
		assertEquals(Log.INFO + " end session", logs("FlurryAgent").get(1));
	}

	@Test
	public void logUtilsTagsByStringClassOrObjectAndFormatsInUsLocale() {
		start();
		LogUtils.log("tag", "a %.1f", 1.5f);
		LogUtils.log(ParkourState.class, "b");
		LogUtils.error(new ParkourState(), "c");
		LogUtils.error(null, "d");
		LogUtils.debug("tag", "hidden below the info level");
		assertEquals("[4 a 1.5]", logs("tag").toString());
		assertEquals("[4 b, 6 c]", logs("ParkourState").toString());
		assertEquals("[6 d]", logs("null").toString());
	}
}
