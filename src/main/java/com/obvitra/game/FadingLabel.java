/*
 * Draws a centred text label that fades in, holds, then fades out for as long as active is set.
 * Each update draws the current frame before advancing the clock, and the label clears active
 * itself after 2 × fadeInDuration + holdDuration seconds, which is 0.6 + 2.0 + 0.6 = 3.2 s with
 * the defaults.
 */
package com.obvitra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.p3q.obvitra.core.MessageOverlay;

public final class FadingLabel {
    public BitmapFont font;
    private OrthographicCamera target;
    boolean active = false;
    float elapsed;
    public float fadeInDuration = 0.6f;
    public float holdDuration = 2.0f;
    public float posX = 0, posY = 0;
    private String text;
    private GlyphLayout layout;
    private SpriteBatch batch;

    FadingLabel() {}

    FadingLabel(String text, BitmapFont font, SpriteBatch batch, OrthographicCamera target, float x, float y) {
        this.font = font;
        layout = new GlyphLayout();
        this.text = text;
        layout.setText(font, text);
        this.batch = batch;
        this.target = target;
        posX = x;
        posY = y;
    }

    public void update(float delta) {
        if (active) {
            if (elapsed > fadeInDuration * 2.0f + holdDuration) {
                active = false;
            } else {

                // Adding the camera position minus half the screen size turns posX and posY from
                // screen into world coordinates, and subtracting half the layout size centres the
                // text on that point.
                float x = posX - layout.width / 2.0f + target.position.x - Gdx.graphics.getWidth() * 0.5f, y = posY - layout.height / 2.0f + target.position.y - Gdx.graphics.getHeight() * 0.5f, alpha = 1.0f;

                if (elapsed < fadeInDuration) {
                    alpha = elapsed / fadeInDuration;
                } else if (elapsed > fadeInDuration + holdDuration) {
                    // Fade out mirrors fade in; with the defaults, elapsed 2.9 gives 1 − (2.9 −
                    // 2.6) / 0.6 = 0.5.
                    alpha = 1.0f - (elapsed - fadeInDuration - holdDuration) / fadeInDuration;
                }

                float overlayAlpha = 1.0f;

                // While a message overlay shows, its alpha scales the label so both fade together.
                if (MessageOverlay.isVisible())
                    overlayAlpha = MessageOverlay.messageAlpha;

                // The colour stays set on the shared font after this draw.
                font.setColor(0.85f, 0.85f, 0.85f, alpha * overlayAlpha);

                font.draw(batch, text, x, y);
                elapsed += delta;
            }
        }
    }
}
