/*
 * Shows a loading frame while the shared asset manager loads, drawing a sky background and a
 * vertical progress bar built from atlas regions. Each render call advances loading through
 * Assets.update() and adds the frame time to a counter. Once loading reports done and more than
 * three seconds have passed, it switches to the main menu screen. Both atlases are opened when the
 * object is constructed and released in dispose.
 */
package com.belroro.parkour.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.belroro.parkour.Parkour;
import com.belroro.parkour.assets.Assets;

public class LoadingScreen implements Screen
{

	public TextureAtlas atlas = new TextureAtlas(
			Gdx.files.internal("atlas/loading.atlas"));
	private TextureAtlas mainAtlas = new TextureAtlas(
			Gdx.files.internal("atlas/main.atlas"));
	private TextureRegion BG_sky = mainAtlas.findRegion("bg");
	// 读条
	private TextureRegion regionProgressBg = atlas.findRegion("progressbg");
	private TextureRegion regionProgress = atlas.findRegion("progress");
	private float loadingTime = 0;

	public LoadingScreen()
	{
	}

	@Override
	public void show()
	{
		loadingTime = 0;
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		Parkour.game.spriteBatch.setProjectionMatrix(Parkour.game.camera.combined);
		Parkour.game.spriteBatch.begin();

		Parkour.game.spriteBatch.draw(BG_sky, 0, 0, 800, 480);
		// The bar background is drawn at (553, 315) and rotated 90 degrees around its lower-left
		// corner, so the region stands upright.
		Parkour.game.spriteBatch.draw(
				regionProgressBg, 553, 315,
				0, 0,
				regionProgressBg.getRegionWidth(),
				regionProgressBg.getRegionHeight(),
				1, 1,
				90);

		// The fill is rotated -90 degrees, and its drawn height is scaled by progress (0 to 1) so
		// it grows with loading, while x moves left by progress * 6; at progress 0.5, x is 230 and
		// half the region's height is drawn.
		Parkour.game.spriteBatch.draw(regionProgress,
				233 - Assets.manager.getProgress() * 6, 370, 0, 0,
				regionProgress.getRegionWidth(), regionProgress
						.getRegionHeight()
						* Assets.manager.getProgress(), 1, 1, -90);

		Parkour.game.spriteBatch.end();

		loadingTime += Gdx.graphics.getDeltaTime();
		// Assets.update() is evaluated first, so loading advances every frame. The time check
		// holds the screen for at least three seconds even if loading finishes sooner.
		if (Assets.update() && loadingTime > 3)
		{
			Parkour.game.setScreen(Parkour.game.getMainmenuScreen());
		}
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		atlas.dispose();
		mainAtlas.dispose();
	}
}
