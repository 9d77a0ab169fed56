package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;

/** J27: the presence heartbeat. */
public class LogOnWatcherTest extends StandInTest {
	
	@Test
	public void startChecksInAtOnceAndStopEndsTheCheckIns() {
		Context app = RuntimeEnvironment.getApplication();
		MyDB.getInstance(app).register(new MyRecord(0, "홍길동", AppRun.ME, "", "abcdef", true, AppRun.MY_REG));
		assertNull(state.checkIn(AppRun.ME));
		
		LogOnWatcher watcher = LogOnWatcher.getInstance(app);
		watcher.start();
		Wait.await(() -> state.checkIn(AppRun.ME) != null);
		watcher.stop();
		// the stopped sender is the one task left to remove: nothing more is scheduled
		assertEquals(1, watcher.purge());
		assertEquals(1, state.checkIn(AppRun.ME).count);
	}
}
