package kr.co.garberex.arathi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.State;

/**
 * Starts the stand-in server on a free port for each test and points arathi.server at it; the
 * singletons are forgotten before each test and after it, which also ends the check-in timer that
 * the screens started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	
	protected StandInServer server;
	protected State state;
	
	@Before
	public void startServer() throws IOException {
		Singletons.reset();
		server = new StandInServer().start(0);
		state = server.state();
		System.setProperty("arathi.server", server.url());
	}
	
	@After
	public void stopServer() {
		System.clearProperty("arathi.server");
		server.stop();
		Singletons.reset();
	}
	
	/** A small image file in one colour, as the stand-in stores it. */
	protected static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
	
	/** The bytes that the url serves. */
	protected static byte[] fetch(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
