package kr.co.garberex.arathi;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.State;

/**
 * Starts the stand-in server on a free port for each test and points arathi.server at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	
	protected StandInServer server;
	protected State state;
	
	@Before
	public void startServer() throws IOException {
		server = new StandInServer().start(0);
		state = server.state();
		System.setProperty("arathi.server", server.url());
	}
	
	@After
	public void stopServer() {
		System.clearProperty("arathi.server");
		server.stop();
	}
}
