package com.obvitra.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.net.HttpStatus;

import java.nio.IntBuffer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * The headless backend with a mocked GL whose shaders compile, an 800x600 screen, and mocked
 * input and net that a test steers.
 */
public final class Headless {
	/** What Gdx.input.justTouched() answers. */
	public static boolean tap;

	/** A reply with this status and body. */
	public static HttpResponse response(int status, String body) {
		HttpResponse response = mock(HttpResponse.class);
		when(response.getStatus()).thenReturn(new HttpStatus(status));
		when(response.getResultAsString()).thenReturn(body);
		return response;
	}

	public static void start() {
		// The application is created once per JVM; later calls only renew the mocks.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// kept apart from the game's own preferences in ~/.prefs
			config.preferencesDirectory = ".prefs/obvitra-test/";
			new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		// GL calls that create an object answer 1, a valid handle
		GL20 gl = mock(GL20.class, withSettings().stubOnly().defaultAnswer(call -> call.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(call)));
		// Shaders report compiled and programs report linked, so SpriteBatch's default shader
		// builds on the mock.
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		// With pedantic off, uniforms missing from the mock do not throw.
		ShaderProgram.pedantic = false;
		// This replaces the backend's graphics, which the headless app set up above.
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(600);
		// A stubOnly mock records no calls, so thousands of frames use no extra memory, but verify
		// cannot be used on it.
		Gdx.input = mock(Input.class, withSettings().stubOnly());
		// tap is read on every call, so a test can flip it between frames.
		when(Gdx.input.justTouched()).thenAnswer(call -> tap);
		// Net is a plain mock, so tests can verify the requests sent.
		Gdx.net = mock(Net.class);
	}
}
