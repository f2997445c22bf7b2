/*
 * Draws a textured on-screen button and checks it for touches, both inside update. Drawing can add
 * a short alpha flash after a press and a delayed slide-in from startOffset. A touch inside the
 * circle or rectangle toggles the pressed texture, calls callback on the GameScreen through
 * reflection and plays the click sound.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.p3q.obvitra.core.MessageOverlay;
import com.p3q.obvitra.core.Settings;
import com.p3q.obvitra.core.Sounds;
import com.p3q.obvitra.core.Theme;

import java.lang.reflect.Method;

public final class PressButton {
    boolean showPressed;
    Texture pressedTexture;
    Vector2 startOffset;
    Vector2 endOffset;
    public float posX, posY, width, height;
    public Method callback;
    private GameScreen screen;
    private Texture normalTexture;
    private Texture currentTexture;
    private SpriteBatch batch;
    private OrthographicCamera target;
    /**
     * Starts above the 0.40 s debounce so the first touch is accepted at once.
     */
    private float checkTimer = 1;
    private float effectDuration = .25f;
    /**
     * Starts just past effectDuration, so no flash plays until resetOnClick sets effectTime to 0.
     */
    private float effectTime = .26f;
    private Color savedColor;
    public boolean resetOnClick = false;

    boolean animating = false;
    float animTime = 0;
    public float animDuration = .65f;
    public float animDelay = 1.0f;

    public boolean circular = true;

    public int state = 0;

    PressButton(GameScreen screen, SpriteBatch batch, OrthographicCamera target) {
        init(screen, batch, target, 0, 0, 100, 100);
    }

    PressButton(GameScreen screen, SpriteBatch batch, OrthographicCamera target, float x, float y, float width, float height) {
        init(screen, batch, target, x, y, width, height);
    }

    private void init(GameScreen screen, SpriteBatch batch, OrthographicCamera target, float x, float y, float width, float height) {
        this.screen = screen;
        this.batch = batch;
        this.target = target;
        posX = x;
        posY = y;
        this.width = width;
        this.height = height;
        showPressed = false;
    }

    public void update(float dt) {
        savedColor = null;
        if (effectTime < effectDuration) {
            savedColor = batch.getColor().cpy();

            float ratio = effectTime / effectDuration;
            // The alpha factor 0.3 + 0.7 × (1 − sin(π·ratio)) dips from 1 to 0.3 halfway through
            // the 0.25 s effect and returns to 1; the saved batch colour is restored after
            // drawing.
            float val = 1 - (float) Math.sin(3.14f * ratio);

            batch.setColor(savedColor.r, savedColor.g, savedColor.b, (.3f + val * .7f) * savedColor.a);
            effectTime += dt;
        }

        if (!showPressed) {
            currentTexture = normalTexture;
        } else {
            currentTexture = pressedTexture;
        }

        if (!animating) {
            // The button is centred on posX, posY, with posY measured up from one screen height
            // below Theme.cameraPos.y.
            batch.draw(currentTexture, Theme.cameraPos.x + posX - width / 2, Theme.cameraPos.y - Gdx.graphics.getHeight() + posY - height / 2, width, height);
        } else {
            animTime += dt;
            if (animTime > animDuration + animDelay) {
                //draw base position at last
                batch.draw(currentTexture, Theme.cameraPos.x + posX - width / 2, Theme.cameraPos.y - Gdx.graphics.getHeight() + posY - height / 2, width, height);
                animating = false;
            } else {
                float val = 0;
                // Motion waits animDelay seconds, then eases out over animDuration as the sine
                // rises from 0 to 1, moving the button from startOffset to startOffset +
                // endOffset; once time runs out it is drawn at posX, posY.
                if (animTime > animDelay) {
                    val = (float) Math.sin(1.57f * (animTime - animDelay) / animDuration);
                }

                batch.draw(currentTexture, Theme.cameraPos.x + startOffset.x - width / 2 + endOffset.x * val, val * endOffset.y + (Theme.cameraPos.y - Gdx.graphics.getHeight() + startOffset.y - height / 2), width, height);
            }
        }

        if (savedColor != null) {
            batch.setColor(savedColor);
        }

        checkTimer += dt;

        // Touch is checked at most once per 0.40 s while held, and not at all while maxSpeed is
        // positive or a message overlay shows.
        if (checkTimer > .40f && !(Settings.maxSpeed > 0) && Gdx.input.isTouched() && !MessageOverlay.isVisible()) {

            // Input y grows downward, so it is flipped to be measured up from the bottom like
            // posY.
            Vector2 touch = new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
            float posCenterX = posX + (Gdx.graphics.getWidth() * 0.5f - target.position.x);
            float posCenterY = posY;

            boolean match = false;

            if (circular) {
                // A circular button counts as hit within width / 2 of its centre, and height is
                // ignored.
                match = (touch.dst(posCenterX + Theme.cameraPos.x, posCenterY) < width / 2.0f);
            } else {
                float lx = posCenterX + Theme.cameraPos.x;
                if ((touch.x < lx + width / 2.0f) && (touch.x > lx - width / 2.0f) && (touch.y < posCenterY + height / 2.0f) && (touch.y > posCenterY - height / 2.0f)) {
                    match = true;
                }
            }

            if (match) {
                if (resetOnClick)
                    effectTime = 0;

                // Only a button with a pressed texture switches between its two textures.
                if (pressedTexture != null)
                    showPressed = !showPressed;
                try {
                    if (callback != null) {
                        // callback must be a no-argument method of GameScreen; an exception from
                        // it is logged and the click sound still plays.
                        callback.invoke(screen);
                    }
                } catch (Exception e) {
                    Gdx.app.log("err", e.toString());
                }

                if (Sounds.soundEnabled) {
                    Sounds.sfxClick.play();
                }
            }
            // The timer resets after any checked touch, hit or miss, so a finger held off the
            // button still delays the next check.
            checkTimer = 0;
        }
    }

    public void setNormalTexture(Texture t) {
        // t must not be null; it gets linear filtering at once.
        normalTexture = t;
        normalTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }
}
