/*
 * A scene2d actor that draws a texture region as a button and fires a ClickEvent at itself. The
 * constructor finds the region, sizes the actor, centers the origin and installs one listener
 * whose behavior depends on the touch flag. With touch set, the pointer entering shrinks the
 * button and fires the event, and leaving restores it. Otherwise a press shrinks the button and
 * starts timing, and the release restores it and fires. draw adds frame time while pressed, and
 * getTouchTime reads that total.
 */
package com.belroro.parkour.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.belroro.utils.ClickEvent;
import com.belroro.utils.LogUtils;

public class MyButton extends Actor {
    // 按钮的id
    public final int id;
    // 用于上面的纹理名
    public final String name;
    /**
     * Static, so every button shares it, and a change affects each scale animation started
     * afterwards.
     */
    public static Interpolation ElasticInterpolation = Interpolation.elasticOut;
    public static float ElasticTime = 1f;
    // 自定义的可操作的按钮
    protected final ClickListener     clickListener;
    public         TextureRegion      textureRegion;
    private        float              touchTime;
    private        boolean            isTouching;

    public MyButton(TextureAtlas atlas, String name, final int id, final boolean touch) {
        this.id = id;
        this.name = name;
        textureRegion = atlas.findRegion(name);
        // When the region is missing, the name is logged as the text under the tag "name: ", and
        // setSizeFromRegion leaves the size unchanged.
        if (textureRegion == null) LogUtils.log("name: ", name);
        // 设置按钮的大小
        setSizeFromRegion();
        clickListener = new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (touch) {
                    // Cleared first so an unfinished scale animation from the opposite event stops
                    // and does not run against the new one.
                    MyButton.this.clearActions();
                    MyButton.this.addAction(Actions.scaleTo(0.8f, 0.8f, ElasticTime,
                            ElasticInterpolation));
                    // The event comes from a pool and is freed right after fire, because fire
                    // delivers it before returning.
                    ClickEvent clickEvent = Pools.obtain(ClickEvent.class);
                    event.getListenerActor().fire(clickEvent);
                    Pools.free(clickEvent);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                if (touch) {
                    MyButton.this.clearActions();
                    MyButton.this.addAction(Actions.scaleTo(1f, 1f, ElasticTime,
                            ElasticInterpolation));
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!touch) {
                    MyButton.this.clearActions();
                    MyButton.this.addAction(Actions.scaleTo(0.8f, 0.8f, ElasticTime,
                            ElasticInterpolation));
                    isTouching = true;
                    // The timer restarts here and touchUp does not reset it, so after release
                    // getTouchTime keeps the length of the finished press until the next press.
                    touchTime = 0;
                }
                // Returning true claims the press, which scene2d requires before it sends touchUp
                // to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!touch) {
                    MyButton.this.clearActions();
                    MyButton.this.addAction(Actions.scaleTo(1, 1, ElasticTime,
                            ElasticInterpolation));
                    isTouching = false;
                    ClickEvent clickEvent = Pools.obtain(ClickEvent.class);
                    event.getListenerActor().fire(clickEvent);
                    Pools.free(clickEvent);
                }
            }
        };
        addListener(clickListener);
    }

    // 把按钮的信息画到屏幕上
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        drawTexture(batch, parentAlpha, textureRegion);
        // The timer advances by one frame delta per draw call, only while the button is being
        // drawn.
        if (isTouching) touchTime += Gdx.graphics.getDeltaTime();
    }

    public float getTouchTime() {
        // Truncates to two decimals: 1.237 becomes 123, then 1.23.
        return (int) (touchTime * 100) / 100f;
    }

    // 绘制纹理，region为空时使用按钮自身的纹理
    protected void drawTexture(SpriteBatch batch, float parentAlpha, TextureRegion region) {
        if (region == null) region = textureRegion;

        // Batch的原本颜色
        float oldColor = batch.getColor().toFloatBits();

        // getColor() is the color inside ui actor
        Color color = getColor();
        // Alpha is multiplied by parentAlpha so the button fades with its group, and the batch
        // color saved above is restored after drawing.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float scaleX = getScaleX();
        float scaleY = getScaleY();

        float rotation = getRotation();

        // 有缩放或旋转时，按照原点来进行绘制
        if (scaleX == 1 && scaleY == 1 && rotation == 0) {
            // 正常的画出图形
            batch.draw(region, getX(), getY(), getWidth(), getHeight());
        } else {
            // This overload scales and rotates around the origin, which stays centered, so the
            // press animation shrinks toward the middle.
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), scaleX, scaleY, rotation);
        }
        // 画图之后把颜色改回来
        batch.setColor(oldColor);
    }

    // 获得按钮的大小
    private void setSizeFromRegion() {
        if (textureRegion != null) {
            setWidth(textureRegion.getRegionWidth());
            setHeight(textureRegion.getRegionHeight());
            setOrigin(textureRegion.getRegionWidth() / 2f, textureRegion.getRegionHeight() / 2f);
        }
    }

    // 设置按钮的纹理
    public void setRegion(TextureRegion region) {
        // Only the texture changes, and width, height and origin keep their earlier values.
        textureRegion = region;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // Re-centers the origin after each bounds change so scaling stays centered.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
