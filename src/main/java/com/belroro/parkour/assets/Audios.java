/*
 * Plays sound effects and one looping music track, each chosen by integer id. Sound ids map to
 * file paths queued through Assets, and each Sound is cached per id after its first lookup.
 * playedSoundMap lets each id play at most once per frame until Parkour.render calls refresh. Only
 * one Music exists at a time. current keeps the chosen track id (-1 for none) even while music is
 * off, so updateMusicState and resume can recreate it. pause disposes the track instead of pausing
 * it.
 */
package com.belroro.parkour.assets;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.belroro.parkour.Parkour;
import com.belroro.utils.LogUtils;

public class Audios {
	public static final int MainMenuMusic = 0;
	private final static IntMap<String> filenameMap = new IntMap<String>(128,
			1.0f);
	static {
		// The ids are compile-time constants, so using them here before their declarations below
		// still yields their values.
		filenameMap.put(Audios.Button, "sound/button_click.ogg");
		filenameMap.put(Audios.Direction, "sound/clickdirection.ogg");
		filenameMap.put(Audios.Jump, "sound/jump.mp3");
		filenameMap.put(Audios.Die, "sound/die.mp3");
		filenameMap.put(Audios.Reborn, "sound/reborn.mp3");
		filenameMap.put(Audios.LevelUp, "sound/levelup.ogg");
	}

	static void loadAll() {
		for (String filename : filenameMap.values()) {
			Assets.loadSound(filename);
		}

	}

	static private IntMap<Sound> soundMap = new IntMap<Sound>(128, 1.0f);
	static private Music music;
	private static boolean wasPlaying;
	// sounds already played during the current frame
	private static IntMap<Object> playedSoundMap = new IntMap<Object>(128, 1.0f);
	private final static IntMap<String> musicnameMap = new IntMap<String>(8,
			1.0f);
	static {
		musicnameMap.put(MainMenuMusic, "sound/mainmenu.mp3");

	}
	private static int current = -1;

	synchronized static void dispose() {
		try {
			soundMap.clear();
			current = -1;
			if (music != null) {
				music.dispose();
				music = null;
			}
			wasPlaying = false;
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.e("Audios", "in pause(): " + ex.getMessage());
			}
		}
	}

	public static void playSound(int id) {
		// Skipped when sound is switched off or the id already played this frame. For example, two
		// Jump calls in one frame produce one sound.
		if (Parkour.state.sound && !playedSoundMap.containsKey(id)) {
			Sound sound = Audios.getSound(id);
			sound.play(1f);

			playedSoundMap.put(id, Boolean.TRUE);
		}
	}
	public static void stopSound(int id) {

		// Bypasses the cache and looks the sound up in Assets directly. Sound.stop halts every
		// playing instance of that sound.
		Assets.getSound(filenameMap.get(id)).stop();
	}
	public static void refresh() {
		if (playedSoundMap.size > 0)
			playedSoundMap.clear();
	}

	public final static int Button = 1;
	public final static int Direction = 2;
	public final static int Jump = 3;
	public final static int Die = 4;
	public final static int Reborn = 5;
	public final static int LevelUp = 6;

	public static Sound getSound(int id) {

		try {
			// The cache is checked first. On first use the Sound is fetched from the asset manager
			// and stored.
			Sound sound = soundMap.get(id);
			if (sound == null) {

				sound = Assets.getSound(filenameMap.get(id));
				soundMap.put(id, sound);
			}
			return sound;

		} catch (Exception ex) {
			// On failure the file is queued again and fetched again. An exception from this second
			// lookup reaches the caller.
			Assets.loadSound(filenameMap.get(id));
			Sound sound = Assets.getSound(filenameMap.get(id));
			soundMap.put(id, sound);
			return sound;
		}
	}

	public synchronized static void playMusic(int id) {
		try {
			// Asking for the track already chosen does nothing, so repeated calls keep it playing
			// without restarting it.
			if (current != id) {
				if (music != null) {
					music.dispose();
					music = null;
				}
				// When music is off, current is still updated, so turning music on later through
				// updateMusicState plays this track.
				if (Parkour.state.music) {
					music = createMusic(id);
					music.play();
				}
				current = id;
				LogUtils.log("id: " + id, "play music");
			} else {
				LogUtils.log("id: " + id, "current: " + current);
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.e("Audios", "in playMusic(): " + ex.getMessage());
			}
		}
	}

	public static synchronized void updateMusicState() {
		try {

			// The track is always disposed and recreated, so this is the call to make after
			// state.music changes. When music is off it only stops playback.
			if (music != null) {
				music.dispose();
				music = null;
			}
			if (Parkour.state.music) {
				// Falls back to the main-menu track when no track has been chosen yet.
				if (current == -1) {
					current = MainMenuMusic;
				}
				music = createMusic(current);
				music.play();
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.e("Audios", "in updateMusicState(): " + ex.getMessage());
			}
		}
	}

	public static synchronized void pause() {
		try {
			if (music != null) {
				if (music.isPlaying()) {
					// wasPlaying stays true until dispose clears it, so resume recreates the track
					// after any later pause while music is enabled.
					wasPlaying = true;
				}

				// The track is disposed rather than paused, so resume builds a fresh instance that
				// starts from the beginning.
				music.dispose();
				music = null;
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.e("Audios", "in pause(): " + ex.getMessage());
			}
		}
	}

	public static synchronized void resume() {
		try {

			if (wasPlaying) {
				if (Parkour.state.music) {

					if (music != null) {
						music.dispose();
						music = null;
					}
					if (current == -1) {
						current = MainMenuMusic;
					}
					music = createMusic(current);
					music.play();
				}
			}
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
				Log.e("Audios", "in resume(): " + ex.getMessage());
			}
		}
	}

	private static Music createMusic(int id) {
		// Loads from the app's internal files and loops until disposed.
		Music music = Gdx.audio
				.newMusic(Gdx.files.internal(musicnameMap.get(id)));
		music.setLooping(true);
		return music;
	}
}
