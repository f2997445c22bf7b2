/*
 * Draws a full-screen message overlay on a shared SpriteBatch and picks the screen by messageType:
 * 0 help text with two images, 1 a percentage, 2 the "not_signed_info" text, 3 rating with logo
 * and countdown, 4 "you_won" with 100%. load must run first, since it stores the camera and batch,
 * builds two FreeType fonts sized from screen height and loads the textures. The show methods,
 * reset and fadeOut set static state that render reads each frame. render advances any fade, then
 * draws relative to the camera position. fadeValue is the text alpha, while the public
 * messageAlpha is set by render.
 */
package com.p3q.obvitra.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.Align;

public final class MessageOverlay {
	
	/**
	 * Gates all drawing in render; hide, load and the end of a fade-out clear it.
	 */
	private static boolean visible;
	private static GlyphLayout layout;
	private static Color textColor;
	public static float rateDuration;
	private static SpriteBatch batch;
	private static OrthographicCamera cam;
	private static BitmapFont fontSmall;
	private static BitmapFont fontLarge;
	private static Texture logoTexture = null;
	private static String helpText;
	public static float messageAlpha;
	private static boolean fading;
	private static float fadeTime;
	private static float fadeElapsed;
	private static float fadeDelay;
	/**
	 * Picks the fade direction in render; reset sets it true and fadeOut sets it false.
	 */
	private static boolean fadingIn;
	/**
	 * Alpha for overlay text; while it is 0, types 0 and 2 draw nothing.
	 */
	private static float fadeValue;
	private static Texture signTexture = null;
	private static Texture shadowTexture = null;
	private static Texture panelTexture;
	/**
	 * Seconds left on the rating screen; it falls only while type 3 is drawn.
	 */
	private static float countdown;
	public static float lineSpacing;
	public static int messageType;
	private static int messageId;
	
	public static void render(float delta) {
		// During a fade, messageAlpha and fadeValue cross over: fadeTime 0.25 s for one side, the
		// other starting after fadeDelay 0.2 s; the fade ends after 0.45 s.
		if(fading) {
			// Zeroed every fading frame so only the branch below raises it; after a fade-in ends
			// it stays 0.
			messageAlpha = 0;
			if(fadeElapsed > fadeTime + fadeDelay) {
				fading = false;
				// Only a fade-out hides the overlay when it ends, with messageAlpha back at full.
				if(!fadingIn) {
					visible = false;
					messageAlpha = 1;
				}
			} else if(fadingIn) {
				if(fadeElapsed/fadeTime < 1) {
					messageAlpha = 1-fadeElapsed/fadeTime;
				} else {		
					messageAlpha = 0;
					fadeValue = ((fadeElapsed-fadeDelay)/fadeTime);
				}
			} else {
				// Fade-out mirrors it: fadeValue falls 1 to 0, then messageAlpha rises from 0.2 at
				// 0.25 s to 1.0 at 0.45 s.
				if(fadeElapsed/fadeTime < 1) {
					fadeValue = 1-(fadeElapsed/fadeTime);
				} else {
					fadeValue = 0;
					messageAlpha = ((fadeElapsed-fadeDelay)/fadeTime);
				}
			}
			// Advanced after use, so the first frame of a fade computes with elapsed 0.
			fadeElapsed += delta;
		}

		if(visible) {
			// Only types 0 and 2 depend on text alpha here; types 1, 3 and 4 draw even at
			// fadeValue 0.
			if(fadeValue>0) {
				if(messageType==0) {
					// Wraps the help text at 80% of screen width, centered, in textColor's RGB
					// with the fade alpha.
					layout.setText(fontSmall, helpText, new Color(textColor.r, textColor.g, textColor.b, fadeValue), Gdx.graphics.getWidth()*0.80f, Align.center, true);

					batch.begin();
					// Saves the batch tint so it can be put back before end; each screen below
					// does the same.
					Color tempColor = batch.getColor().cpy();
					batch.setColor(Color.WHITE);
						// Each image gets 40% of the height left after the text, e.g. screen 1000
						// and text 100 give h 360; width keeps the texture's aspect ratio.
						float h = ( Gdx.graphics.getHeight() - (layout.height)) * 0.4f;
						float w = h / signTexture.getHeight() * signTexture.getWidth();	
					  // The sign sits just right of center, its top 10% of h below the top edge;
					  // the shadow sits left of center, 10% of h above the bottom edge.
					  batch.draw(signTexture, cam.position.x-w*0.1f, cam.position.y+Gdx.graphics.getHeight()*0.5f-(h*1.1f),  w ,  h);
					
						float h2 = (Gdx.graphics.getHeight() - (layout.height)) * 0.4f;
						float w2 = h2 / shadowTexture.getHeight() * shadowTexture.getWidth();	
				  	batch.draw(shadowTexture, cam.position.x-w2*1.1f, cam.position.y-Gdx.graphics.getHeight()*0.5f+(h2*0.1f),  w2 ,  h2);

				  	// Centers the text block on the camera; y adds half the height because the
				  	// draw position is the top of the text.
				  	fontSmall.draw(batch, layout, cam.position.x-layout.width*0.5f, cam.position.y+layout.height*0.5f);
					batch.setColor(tempColor);					
					batch.end();
				}	
				if(messageType==2) {					
					batch.begin();
						Color tempColor = batch.getColor().cpy();
						// White text wrapped at 70% of the screen width; the batch tint is not
						// changed, yet it is still restored.
						layout.setText(fontSmall, Texts.bundle.get("not_signed_info"), new Color(1, 1, 1, fadeValue), Gdx.graphics.getWidth()*0.7f, Align.center, true);
				  	fontSmall.draw(batch, layout, cam.position.x-layout.width*0.5f, cam.position.y+layout.height*0.5f);
				  	batch.setColor(tempColor);
					batch.end();
				}	
			}
			if(messageType==1) {
				batch.begin();
					// Panel screens hold messageAlpha at 0 while they are shown.
					messageAlpha = 0;
					Color tempColor = batch.getColor().cpy();
				  	// Black at 60% alpha turns the panel texture into a dark backdrop over the
				  	// whole view.
				  	batch.setColor(0,0,0,0.6f);
				  	batch.draw(panelTexture, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y-Gdx.graphics.getHeight()*0.5f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					
					// Hits over maxStage as a percentage cut to one decimal, e.g. 37 of 120 gives
					// 0.3083, then 308, then 30.8; the float division raises no exception when
					// maxStage is 0.
					float r = (float) Stats.hits/Settings.maxStage;
					float hits = (int)(r* 1000f)/10f;
					// The label is placed half a line above center and the number half a line
					// below, both centered across the full width.
					layout.setText(fontSmall, Texts.bundle.get("new_high"), new Color(0.8f, 0.8f, 0.8f, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
		  		fontSmall.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y+layout.height*0.5f+fontSmall.getData().lineHeight*0.5f);

					layout.setText(fontLarge,String.valueOf(hits)+"%", new Color(1, 1, 1, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
		  		fontLarge.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y+layout.height*0.5f-fontLarge.getData().lineHeight*0.5f);
		  		
					batch.setColor(tempColor);	
					batch.end();
			}
			if(messageType==3) {
				batch.begin();
				messageAlpha = 0;
					Color tempColor = batch.getColor().cpy();
				  	batch.setColor(0,0,0,0.6f);
				  	
				  	batch.draw(panelTexture, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y-Gdx.graphics.getHeight()*0.5f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

					layout.setText(fontSmall, Texts.bundle.get("rate_our_game"), new Color(0.9f, 0.9f, 0.9f, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
		  		fontSmall.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y+layout.height*0.5f+fontSmall.getData().lineHeight*0.5f);

					// The logo spans 60% of screen width, with height from its aspect ratio and
					// bottom one text height below center.
					float w = Gdx.graphics.getWidth()*0.6f;
					float h = w / logoTexture.getWidth() * logoTexture.getHeight();
					batch.setColor(Color.WHITE);
		  		batch.draw(logoTexture, cam.position.x-w*0.5f, cam.position.y-layout.height*1.0f, w, h);
		  		
		  		// Once the countdown reaches 0 the number disappears but the screen stays until
		  		// hidden.
		  		countdown-=delta;
		  		if(countdown>0) {
		  			// Rounded to one decimal and padded with spaces, e.g. 1.234 shows " 1.2 ".
		  			layout.setText(fontSmall, " "+Math.round(countdown*10f)/10f+" ", new Color(0.9f, 0.9f, 0.9f, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
			  		// Drawn near the bottom edge, 1.5 text heights up.
			  		fontSmall.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, (cam.position.y-Gdx.graphics.getHeight()*0.5f)+layout.height*1.5f);
		  		}
		  		
					batch.setColor(tempColor);	
					batch.end();
			}
			if(messageType==4) {
				batch.begin();
					messageAlpha = 0;
					Color tempColor = batch.getColor().cpy();
				  	batch.setColor(0,0,0,0.6f);
				  	batch.draw(panelTexture, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y-Gdx.graphics.getHeight()*0.5f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					layout.setText(fontSmall, Texts.bundle.get("you_won"), new Color(0.9f, 0.9f, 0.9f, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
		  		fontSmall.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y+layout.height*0.5f+fontSmall.getData().lineHeight*0.5f);

					layout.setText(fontLarge,"100%", new Color(1, 1, 1, fadeValue), Gdx.graphics.getWidth(), Align.center, true);
		  		// Placed a full line below center, lower than the type 1 percentage.
		  		fontLarge.draw(batch, layout, cam.position.x-Gdx.graphics.getWidth()*0.5f, cam.position.y+layout.height*0.5f-fontLarge.getData().lineHeight*1.0f);
		  		
					batch.setColor(tempColor);	
					batch.end();
			}
		}
	}
	
	/**
	 * Stores n and opens the win screen at full text alpha, with no fade.
	 */
	public static void showMessage(int n) {
		messageId = n;
		visible = true;
		fadeValue = 1;
		messageType = 4;
	}
	
	/**
	 * Must run before render or any show method; the overlay starts hidden.
	 */
	public static void load(OrthographicCamera camera, SpriteBatch spriteBatch) {
		visible = false;
		cam = camera;
		batch = spriteBatch;
		panelTexture = new Texture("bialy_kwadrat.png");

		// each generator is disposed right after its font has been built
		FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/levelfont_semibold.ttf"));
		FreeTypeFontParameter largeParameter = new FreeTypeFontParameter();
		// Pixel size follows screen height, e.g. 1080 gives 48 for the large font and 32 for the
		// small one.
		largeParameter.size = (int) (0.045f * Gdx.graphics.getHeight());

		fontLarge = fontGenerator.generateFont(largeParameter);
		fontLarge.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontGenerator.dispose();

		FreeTypeFontGenerator fontGenerator2 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/til_regular.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();

		// The small font gets glyphs only for the characters in the bundle's font_characters
		// entry.
		parameter.characters = Texts.bundle.get("font_characters");
		parameter.size = (int) (0.03f * Gdx.graphics.getHeight());

		fontSmall = fontGenerator2.generateFont(parameter);
		fontSmall.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fontGenerator2.dispose();
				
		textColor = new Color(0.95f, 0.95f,0.95f,1f);
		layout = new GlyphLayout();
		helpText = Texts.bundle.get("help_text");
		
		// Start state: no fade, help screen selected, text alpha 0, fade of 0.25 s with 0.2 s
		// delay.
		messageAlpha = 1;
		fading = false;
	  fadeTime = 0.25f;
	  fadeElapsed = 0;
	  fadeDelay = 0.2f;
	  fadingIn = true;
	  fadeValue = 0;
	  messageType = 0;
		countdown = 0f;
		
		
		rateDuration = 1.5f;
		lineSpacing = 1.5f;
		
		logoTexture = new Texture("logo_n3_small.png");
		logoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
		signTexture = new Texture("muche_pije2.png");
		signTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		shadowTexture = new Texture("muche_tyl.png");
		shadowTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

	}
	
	public static boolean isVisible(){
		return visible;
	}

	/**
	 * Hides at once without a fade; fadeValue 0 also keeps types 0 and 2 blank if made visible
	 * again without a show method.
	 */
	public static void hide() {
		visible = false;
		fadeValue = 0;
	}
	
	/**
	 * Starts a fade-out without checking visible or messageType; render hides the overlay after
	 * 0.45 s.
	 */
	public static void fadeOut() {
		fadingIn = false;
	  fadeElapsed = 0;
		fading = true;
	}
	
	/**
	 * Shows the help screen with a fade-in; its text appears after 0.2 s and is fully opaque at
	 * 0.45 s.
	 */
	public static void reset() {
		fading = true;
		fadeElapsed = 0;
		messageAlpha = 1;
		visible = true;
		fadingIn = true;
		fadeValue = 0;
		messageType = 0;
	}

	/**
	 * Opens the percentage screen at full text alpha, without a fade.
	 */
	public static void showNewHigh() {
		visible = true;
		fadeValue = 1;
		messageType = 1;
	}

	/**
	 * Opens the rating screen at full text alpha, starts its countdown and sets Settings.targetY
	 * to minus the duration.
	 */
	public static void showRate() {
		visible = true;
		fadeValue = 1;
		// rateDuration is 1.5 after load, so the rating countdown runs 1.5 seconds.
		Settings.targetY = -rateDuration;
		countdown = rateDuration;
		messageType = 3;
	}
}
