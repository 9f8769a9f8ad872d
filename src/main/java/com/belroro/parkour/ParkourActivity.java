/*
 * Android entry point. It hosts Parkour with the accelerometer and compass off, keeps the screen
 * on, starts the Chartboost and Flurry sessions, and forwards lifecycle calls to both. Music
 * follows both the activity's paused flag and window focus, so it plays only while the activity is
 * resumed and focused. A completed rewarded video revives the player on the game screen, and the
 * flurryEvent methods log gameplay events.
 */
package com.belroro.parkour;

import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.belroro.parkour.assets.Audios;

import java.util.HashMap;
import java.util.Map;

public class ParkourActivity extends AndroidApplication {
	/** 统计 */
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	public static ParkourActivity activity;
	private static final String ChartboostID = "YOUR_CHARTBOOST_APP_ID";
	private static final String ChartboostSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			super.didCompleteRewardedVideo(location, reward);
			// Relies on Parkour.game having been set by Parkour.create.
			Parkour.game.getGameScreen().reborn();
		}
	
	};

	private boolean paused = false;
	private boolean focused = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gdx.app = this;
		activity = this;
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;

		initialize(new Parkour(), cfg);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Chartboost.startWithAppId(this, ChartboostID, ChartboostSignature);
		Chartboost.onCreate(this);
		// A "Default" rewarded video is cached only when none is already available, so one is
		// ready when the game asks for it.
		if (!Chartboost.hasRewardedVideo("Default"))
			Chartboost.cacheRewardedVideo("Default");
		Chartboost.setDelegate(chartboostDelegate);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, FLURRY_ID);
		Chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Chartboost.onStop(this);
	}

	@Override
	protected void onPause() {
		// paused is set before updateAudios so music stops before the superclass pauses. onResume
		// clears the flag only after super.onResume.
		paused = true;
		updateAudios();
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		updateAudios();
		Chartboost.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
		// Ending the process means the static fields (Parkour.game, Parkour.state, Assets.manager)
		// do not carry over into the next launch.
		System.exit(0);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the back key first. The activity handles it only when Chartboost did not
		// consume it.
		if(!Chartboost.onBackPressed()){
			super.onBackPressed();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		focused = hasFocus;
		updateAudios();
		super.onWindowFocusChanged(hasFocus);
	}
	private void updateAudios() {
		// Either condition stops music. For example, a dialog that takes focus while the activity
		// is resumed pauses music until focus returns.
		if (paused || !focused) {
			Audios.pause();
		} else {
			Audios.resume();
		}
	}
	
	public void flurryEvent_BestDistance(int Distance) {
		Map<String, String> params = new HashMap<String, String>();
		// The parameter map is string to string, so the number is turned into text.
		params.put("BestDistance", Distance + "");
		FlurryAgent.logEvent("BestDistance", params);
	}
	
	public void flurryEvent_FinalSuccess() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Final Success", "Final Success");
		FlurryAgent.logEvent("Final Success", params);
	}
	
	public void flurryEvent_Fail(int level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Fail", "Fail at " + level);
		FlurryAgent.logEvent("Fail", params);
	}
	
	public void flurryEvent_Success(int level) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Success", "Success at " + level);
		FlurryAgent.logEvent("Success", params);
	}
}
