/*
 * Wraps one static libGDX AssetManager. init creates it, load queues both atlases, both fonts and
 * every sound, update advances asynchronous loading, and the getters fetch loaded assets by path.
 * A getter works only once update has finished loading that asset. dispose drops the manager along
 * with Audios' cached sounds, and reload rebuilds only after such a drop.
 */
package com.belroro.parkour.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {

	public static AssetManager manager;
	public static BitmapFontLoader.BitmapFontParameter fontParameter;
	static {
		try {
			fontParameter = new BitmapFontLoader.BitmapFontParameter();
			fontParameter.minFilter = Texture.TextureFilter.Linear;
			fontParameter.maxFilter = Texture.TextureFilter.Linear;
		} catch (Exception e) {
			fontParameter = new BitmapFontLoader.BitmapFontParameter();
		}

	}

	public synchronized static void init() {
		manager = new AssetManager();
	}

	public synchronized static void reload() {
		if (manager == null) {
			init();
			load();
		}
	}

	public static void load() {
		manager.load("atlas/main.atlas", TextureAtlas.class);
		manager.load("atlas/game.atlas", TextureAtlas.class);
		manager.load("font/font.fnt", BitmapFont.class, fontParameter);
		manager.load("font/iap.fnt", BitmapFont.class, fontParameter);
		Audios.loadAll();
	}
	public static void loadSound(String fileName) {
		manager.load(fileName, Sound.class);
	}
	public static Sound getSound(String fileName) {
		return manager.get(fileName, Sound.class);
	}

	/**
	 * Returns true once every queued asset is loaded, so it is called repeatedly, for example once
	 * per frame, until then.
	 */
	public static boolean update() {
		return manager.update();
	}

	public synchronized static void dispose() {
		if (manager != null) {
			// Exceptions from disposing are swallowed so that the manager is still nulled and the
			// Audios cache is still cleared.
			try {
				manager.dispose();
			} catch (Exception e) {
			}
			manager = null;
			// Audios caches Sound objects taken from this manager, so its cache is cleared along
			// with it.
			Audios.dispose();
		}
	}

	public static TextureAtlas game() {
		return manager.get("atlas/game.atlas", TextureAtlas.class);
	}

	public static TextureAtlas main() {
		return manager.get("atlas/main.atlas", TextureAtlas.class);
	}

	public static BitmapFont font() {
		return manager.get("font/font.fnt", BitmapFont.class);
	}
	public static BitmapFont iap() {
		return manager.get("font/iap.fnt", BitmapFont.class);
	}
}
