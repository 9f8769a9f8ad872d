/*
 * Wraps one named atlas region as a scene2d actor whose size is the region's pixel size. draw
 * tints the shared batch with the actor's colour, draws the region with the actor's position,
 * origin, scale and rotation, and then puts the batch's earlier colour back.
 */
package com.belroro.parkour.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belroro.utils.LogUtils;

/**
 * Actor drawn from an atlas region, sized to it, scaled and rotated about its centre.
 */
public class MyImage extends Actor {
    public TextureRegion textureRegion;

    public MyImage(TextureAtlas atlas, String name) {
        textureRegion = atlas.findRegion(name);
        // A name that is not in the atlas is only logged, and the actor keeps its default size of
        // zero.
        if (textureRegion == null) LogUtils.log("name: ", name);
        else {
            setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
            setOrigin(getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Batch的原本颜色
        float oldColor = batch.getColor().toFloatBits();
        Color color = getColor();
        // Alpha is multiplied by parentAlpha so that a fading parent fades this image too; for
        // example, actor alpha 0.5 under a parent at 0.5 draws at 0.25.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        // Restoring the packed colour keeps this tint off whatever the batch draws next.
        batch.setColor(oldColor);
    }

    // 设置图片的纹理，不改变大小
    public void setRegion(TextureRegion region) {
        textureRegion = region;
    }

    public void setAlpha(float alpha) {
        Color color = getColor();
        // Only alpha changes; the red, green and blue of the tint are kept.
        setColor(color.r, color.g, color.b, alpha);
    }
}
