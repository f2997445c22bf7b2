package com.p3q.obvitra.core;

import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.graphics.u;
import com.badlogic.gdx.graphics.w;

public final class MessageOverlay {
	
	private static boolean visible;
	private static f fontRegular;
	private static b textColor;
	public static float lineHeight;
	private static k batch;
	private static m cam;
	private static com.badlogic.gdx.graphics.g2d.b fontSmall;
	private static com.badlogic.gdx.graphics.g2d.b fontLarge;
	private static u logoTexture = null;
	private static String helpText;
	public static float messageAlpha;
	private static boolean fading;
	private static float fadeTime;
	private static float fadeElapsed;
	private static float fadeDuration;
	private static boolean fadingIn;
	private static float fadeValue;
	private static u signTexture = null;
	private static u shadowTexture = null;
	private static u panelTexture;
	private static float countdown;
	public static float lineSpacing;
	public static int messageType;
	private static int messageId;
	
	/**
	 * Call between frames with the frame delta; it opens and closes the batch itself, so the batch
	 * must not already be drawing.
	 */
	public static void render(float delta) {
		// During a fade, messageAlpha and fadeValue cross over: fadeTime 0.25 s for one side, the
		// other starting after fadeDuration 0.2 s; the fade ends after 0.45 s.
		if(fading) {
			messageAlpha = 0;
			if(fadeElapsed > fadeTime + fadeDuration) {
				fading = false;
				// Only a fade-out hides the overlay when it ends.
				if(!fadingIn) {
					visible = false;
				}
			} else if(fadingIn) {
				// Fading in: the message dims over 0.25 s, then the help text brightens, e.g. at
				// 0.35 s fadeValue is (0.35-0.2)/0.25 = 0.6.
				if(fadeElapsed/fadeTime < 1) {
					messageAlpha = 1-fadeElapsed/fadeTime;
				} else {		
					messageAlpha = 0;
					fadeValue = ((fadeElapsed-fadeDuration)/fadeTime);
				}
			} else {
				// Fading out mirrors it: help text fades first, then messageAlpha returns.
				if(fadeElapsed/fadeTime < 1) {
					fadeValue = 1-(fadeElapsed/fadeTime);
				} else {
					fadeValue = 0;
					messageAlpha = ((fadeElapsed-fadeDuration)/fadeTime);
				}
			}
			fadeElapsed += delta;
		}

		if(visible) {
			if(fadeValue>0) {
				if(messageType==0) {
					fontRegular.a(fontSmall, helpText, new b(textColor.t, textColor.u, textColor.v, fadeValue), com.badlogic.gdx.h.b.a()*0.80f);

					batch.c();
					// The batch color is saved and restored so later drawing keeps its tint.
					b tempColor = batch.a();
					batch.a(b.b);
						// Image size is tied to the room left below the laid-out text: 40% of
						// screen height minus text height.
						float w = ( com.badlogic.gdx.h.b.b() - (fontRegular.c_3)) * 0.4f;
						float h = w / signTexture.k() * signTexture.c();	
					  batch.a(signTexture, cam.a.a-h*0.1f, cam.a.b+com.badlogic.gdx.h.b.b()*0.5f-(w*1.1f),  h ,  w);
					
						float w2 = (com.badlogic.gdx.h.b.b() - (fontRegular.c_3)) * 0.4f;
						float h2 = w2 / shadowTexture.k() * shadowTexture.c();	
				  	batch.a(shadowTexture, cam.a.a-h2*1.1f, cam.a.b-com.badlogic.gdx.h.b.b()*0.5f+(w2*0.1f),  h2 ,  w2);

				  	fontSmall.a(batch, fontRegular, cam.a.a-fontRegular.b_3*0.5f, cam.a.b+fontRegular.c_3*0.5f);
					batch.a(tempColor);					
					batch.d();
				}	
				if(messageType==2) {					
					batch.c();
						b tempColor = batch.a();
						fontRegular.a(fontSmall, Texts.bundle.a("not_signed_info"), new b(1, 1, 1, fadeValue), com.badlogic.gdx.h.b.a()*0.7f);
				  	fontSmall.a(batch, fontRegular, cam.a.a-fontRegular.b_3*0.5f, cam.a.b+fontRegular.c_3*0.5f);
				  	batch.a(tempColor);
					batch.d();
				}	
			}
			// Types 1, 3 and 4 draw whatever fadeValue is, over a 60% black full-screen panel.
			if(messageType==1) {
				batch.c();
					messageAlpha = 0;
					b tempColor = batch.a();
				  	batch.a(0,0,0,0.6f);
				  	batch.a(panelTexture, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b-com.badlogic.gdx.h.b.b()*0.5f, com.badlogic.gdx.h.b.a(), com.badlogic.gdx.h.b.b());
					
					// Percentage to one decimal place, truncated: 37 hits of 80 stages gives
					// 0.4625, shown as 46.2%. A maxStage of zero gives a non-finite ratio.
					float r = (float) ((float) Stats.hits/(float)Settings.maxStage);
					float hits = (int)(r* 1000f)/10f;
					fontRegular.a(fontSmall, Texts.bundle.a("new_high"), new b(0.8f, 0.8f, 0.8f, fadeValue), com.badlogic.gdx.h.b.a());
		  		fontSmall.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b+fontRegular.c_3*0.5f+fontSmall.a.d*0.5f);

					fontRegular.a(fontLarge,String.valueOf(hits)+"%", new b(1, 1, 1, fadeValue), com.badlogic.gdx.h.b.a());
		  		fontLarge.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b+fontRegular.c_3*0.5f-fontLarge.a.d*0.5f);
		  		
					batch.a(tempColor);	
					batch.d();
			}
			if(messageType==3) {
				batch.c();
				messageAlpha = 0;
					b tempColor = batch.a();
				  	batch.a(0,0,0,0.6f);
				  	
				  	batch.a(panelTexture, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b-com.badlogic.gdx.h.b.b()*0.5f, com.badlogic.gdx.h.b.a(), com.badlogic.gdx.h.b.b());

					fontRegular.a(fontSmall, Texts.bundle.a("rate_our_game"), new b(0.9f, 0.9f, 0.9f, fadeValue), com.badlogic.gdx.h.b.a());
		  		fontSmall.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b+fontRegular.c_3*0.5f+fontSmall.a.d*0.5f);

					float w = com.badlogic.gdx.h.b.a()*0.6f;
					float h = w / logoTexture.c() * logoTexture.k();
					batch.a(b.b);
		  		batch.a(logoTexture, cam.a.a-w*0.5f, cam.a.b-fontRegular.c_3*1.0f, w, h);
		  		
		  		// The countdown drops each frame while type 3 shows, with the number drawn to one
		  		// decimal until it reaches zero.
		  		countdown-=delta;
		  		if(countdown>0) {
		  			fontRegular.a(fontSmall, " "+Math.round(countdown*10f)/10f+" ", new b(0.9f, 0.9f, 0.9f, fadeValue), com.badlogic.gdx.h.b.a());
			  		fontSmall.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, (cam.a.b-com.badlogic.gdx.h.b.b()*0.5f)+fontRegular.c_3*1.5f);
		  		}
		  		
					batch.a(tempColor);	
					batch.d();
			}
			if(messageType==4) {
				batch.c();
					messageAlpha = 0;
					b tempColor = batch.a();
				  	batch.a(0,0,0,0.6f);
				  	batch.a(panelTexture, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b-com.badlogic.gdx.h.b.b()*0.5f, com.badlogic.gdx.h.b.a(), com.badlogic.gdx.h.b.b());
					fontRegular.a(fontSmall, Texts.bundle.a("you_won"), new b(0.9f, 0.9f, 0.9f, fadeValue), com.badlogic.gdx.h.b.a());
		  		fontSmall.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b+fontRegular.c_3*0.5f+fontSmall.a.d*0.5f);

					fontRegular.a(fontLarge,"100%", new b(1, 1, 1, fadeValue), com.badlogic.gdx.h.b.a());
		  		fontLarge.a(batch, fontRegular, cam.a.a-com.badlogic.gdx.h.b.a()*0.5f, cam.a.b+fontRegular.c_3*0.5f-fontLarge.a.d*1.0f);
		  		
					batch.a(tempColor);	
					batch.d();
			}
		}
	}
	
	/**
	 * The argument is kept but always shows message type 4.
	 */
	public static void showMessage(int n) {
		messageId = n;
		visible = true;
		fadeValue = 1;
		messageType = 4;
	}
	
	/**
	 * Must run after Texts.bundle is set, since font characters and help text come from it; font
	 * sizes follow screen height, 4.5% and 3%.
	 */
	public static void load(m camera, k spriteBatch) {
		visible = false;
		cam = camera;
		batch = spriteBatch;
		panelTexture = new u("bialy_kwadrat.png");

		// each generator is disposed right after its font has been built
		com.badlogic.gdx.graphics.g2d.freetype.b fontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.b(com.badlogic.gdx.h.e.b("fonts/levelfont_semibold.ttf"));
		com.badlogic.gdx.graphics.g2d.freetype.e largeParameter = new com.badlogic.gdx.graphics.g2d.freetype.e();
		largeParameter.a = (int) (0.045f * com.badlogic.gdx.h.b.b());

		fontLarge = fontGenerator.a(largeParameter);
		fontLarge.a().f.b(w.Linear, w.Linear);
		fontGenerator.b();

		com.badlogic.gdx.graphics.g2d.freetype.b fontGenerator2 = new com.badlogic.gdx.graphics.g2d.freetype.b(com.badlogic.gdx.h.e.b("fonts/til_regular.ttf"));
		com.badlogic.gdx.graphics.g2d.freetype.e parameter = new com.badlogic.gdx.graphics.g2d.freetype.e();

		// Only characters in the bundle's font_characters string are rendered by the small font.
		parameter.i = Texts.bundle.a("font_characters");
		parameter.a = (int) (0.03f * com.badlogic.gdx.h.b.b());

		fontSmall = fontGenerator2.a(parameter);
		fontSmall.a().f.b(w.Linear, w.Linear);
		fontGenerator2.b();
				
		textColor = new b(0.95f, 0.95f,0.95f,1f);
		fontRegular = new f();
		helpText = Texts.bundle.a("help_text");
		
		messageAlpha = 1;
		fading = false;
	  fadeTime = 0.25f;
	  fadeElapsed = 0;
	  fadeDuration = 0.2f;
	  fadingIn = true;
	  fadeValue = 0;
	  messageType = 0;
		countdown = 0f;
		
		
		lineHeight = 1.5f;
		lineSpacing = 1.5f;
		
		logoTexture = new u("logo_n3_small.png");
		logoTexture.b(w.Linear, w.Linear);
	
		signTexture = new u("muche_pije2.png");
		signTexture.b(w.Linear, w.Linear);
		
		shadowTexture = new u("muche_tyl.png");
		shadowTexture.b(w.Linear, w.Linear);

	}
	
	public static boolean isVisible(){
		return visible;
	}

	public static void hide() {
		visible = false;
		fadeValue = 0;
	}
	
	/**
	 * Starts a fade-out that hides the overlay once it ends.
	 */
	public static void showSignIn() {
		fadingIn = false;
	  fadeElapsed = 0;
		fading = true;
	}
	
	/**
	 * Restarts the fade-in with the help message.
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

	public static void showNewHigh() {
		visible = true;
		fadeValue = 1;
		messageType = 1;
	}

	public static void showRate() {
		visible = true;
		fadeValue = 1;
		// lineHeight is 1.5 after load, so the rating countdown runs 1.5 seconds.
		Settings.targetY = -lineHeight;
		countdown = lineHeight;
		messageType = 3;
	}
}
