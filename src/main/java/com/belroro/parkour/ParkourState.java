/*
 * Holds gameplay state persisted as JSON in the "save" preferences under the key "state". load
 * always leaves Parkour.state non-null: it falls back to defaults when the data is missing, empty,
 * unparsable or parses to null. save writes the current Parkour.state back and flushes it.
 */
package com.belroro.parkour;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

/** 游戏运行的状态，指的是影响游戏玩法的状态，不包括游戏界面需要的状态
 * 
 */

public class ParkourState {
	static private Json json = new Json();
	static {
		json.setOutputType(JsonWriter.OutputType.json);
		// With prototypes off, every field is written even when it equals its default. Ignoring
		// unknown fields lets older saves that hold extra keys still load.
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);
	}

	public boolean sound = true;
	public boolean music = true;
	public int BestDistance = 1000;
	public int ShowTipCount = 0;
	public boolean[] people = new boolean[7];
	public int using = 6;
	/**
	 * Parkour.render counts this down each frame and never lets it go below zero.
	 */
	public float time = 300f;
	public int ShowResultCount = 0;
	public boolean ADFree = false;
	public int IAPCount = 0;

	public static void load() {
		Preferences prefs = Gdx.app.getPreferences("save");
		String json = prefs.getString("state");

		if (json != null && json.length() > 0) {
			try {
				Parkour.state = ParkourState.fromJson(json);
				if (Parkour.state == null) {
					Parkour.state = new ParkourState();
				}
			} catch (Exception ex) {
				Parkour.state = new ParkourState();
			}
		} else {
			Parkour.state = new ParkourState();
		}
	}

	public static void save() {
		String json = ParkourState.toJson(Parkour.state);

		Preferences prefs = Gdx.app.getPreferences("save");
		prefs.putString("state", json);
		prefs.flush();
	}

	public static String toJson(ParkourState record) {
		return json.toJson(record);
	}

	public static ParkourState fromJson(String json) {
		return ParkourState.json.fromJson(ParkourState.class, json);
	}
}
