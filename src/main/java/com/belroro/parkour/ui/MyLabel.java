/*
 * A text actor that draws its string with the shared Assets font at its own x and y fields.
 * setFontX changes only the field, while setFontPosition and setFontY also move the actor. Every
 * constructor disables touch and sets scale 0.8, and draw applies that scale to the font.
 */
package com.belroro.parkour.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belroro.parkour.assets.Assets;

public class MyLabel extends Actor {
	private String text;
	private float red;
	private float green;
	private float blue; 
	public float x;
	public float y;
	private int drawWidth;
	private boolean isSetAlpha;
	
	public MyLabel(String text, float x, float y){
		this.text = text;
		this.x = x;
		this.y = y;
		this.drawWidth = 0;
		this.isSetAlpha = false;
		setTouchable(null);
		setScale(0.8f);
	}
	
	public MyLabel(float x, float y){
		this.x = x;
		this.y = y;
		this.text = new String();
		this.drawWidth = 0;
		this.isSetAlpha = false;
		setTouchable(null);
		setScale(0.8f);
	}
	
	public MyLabel(String text){
		this.text = text;
		this.x = 0;
		this.y = 0;
		this.drawWidth = 0;
		this.isSetAlpha = false;
		setTouchable(null);
		setScale(0.8f);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The font is shared, so its scale and color are set again on every draw.
		Assets.font().setScale(getScaleX());
		// Until setAlpha is called, alpha comes from the parent, so setAlphaToZero shows no effect
		// before then.
		if(!isSetAlpha)
		    Assets.font().setColor(red/256, green/256, blue/256, this.getParent().getColor().a);
		else
			Assets.font().setColor(red/256, green/256, blue/256, getColor().a);
		if(drawWidth == 0)
		    Assets.font().draw(batch, text, x, y);
	}
	
	public void setFontWidth(int width){
		drawWidth = width;
	}
	
	public void setAlpha(){
		isSetAlpha = true;
	}
	
	public void setAlphaToZero(){
		setColor(getColor().r, getColor().g, getColor().b, 0f);
	}
	
	public void setColor(float r, float g, float b){
		red = r;
		green = g;
		blue = b;
	}
	
	public void setString(String text){
		if(text != this.text)
		    this.text = text;
	}
	
	public String getString(){
		return text;
	}
	
	public void setFontPosition(float x, float y){
		this.x = x;
		this.y = y;
		setX(x);
		setY(y);
	}
	
	public void setFontY(float y){
		this.y = y;
		setY(y);
	}

	public void setFontX(float x) {
		this.x = x;
	}
}
