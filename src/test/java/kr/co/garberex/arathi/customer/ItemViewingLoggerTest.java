/*
 * Tests the item-viewing logger and the static usage-log queue against the general logs that the
 * test server records. setUp registers the user, inserts item 101, drains whatever earlier tests
 * left in the queue and notes how many logs the server already holds, so sentLogs reads only what
 * the current test sends. view and passes fake the length of a view by moving the logger's private
 * start time back through reflection, not by sleeping. The tests cover a short full view that is
 * dropped, a paused view, log-on and log-off flushing, and failed and overlapping flushes.
 */
package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.logging.LogTag;
import kr.co.garberex.arathi.logging.ServiceUseLogger;

/** J28: usage logs are queued and flushed to _log_general. */
public class ItemViewingLoggerTest extends StandInTest {
	private ItemDB itemDB;
	private ItemViewingLogger logger;
	private int sent;
	
	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		MyDB.getInstance(app).register(new MyRecord(0, "홍길동", AppRun.ME, "", "abcdef", true, AppRun.MY_REG));
		itemDB = ItemDB.getInstance(app);
		itemDB.insert(new ItemRecord(101, "a@x.kr", "가게A", new DateTime(), "코트", "울"));
		logger = ItemViewingLogger.getInstance(app);
		// the queue is static: what earlier tests left goes first
		ServiceUseLogger.flush();
		// Index into the server's log list; sentLogs sublists from here, so entries from setUp or
		// earlier tests are never counted.
		sent = state.generalLogs().size();
	}
	
	/** The log lines sent since setUp, each without its time. */
	private List<String> sentLogs() {
		List<String> logs = new ArrayList<String>();
		// Every new entry must carry the fixed type, usertype and user, or the test fails before
		// its log text is compared.
		for (Map<String, String> entry : state.generalLogs().subList(sent, state.generalLogs().size())) {
			assertEquals("use", entry.get("type"));
			assertEquals("customer", entry.get("usertype"));
			assertEquals(AppRun.ME, entry.get("user"));
			// Drops everything up to the first space, which holds the time, so "<time> FAVORITE
			// 101 add" becomes "FAVORITE 101 add"; with no space, indexOf gives -1 and the whole
			// text is kept.
			logs.add(entry.get("log").substring(entry.get("log").indexOf(' ') + 1));
		}
		return logs;
	}
	
	/**
	 * A view of item 101 that lasted the seconds. The logger times views with System.nanoTime,
	 * which no test clock moves, so the start it took is set back by that much instead of sleeping.
	 */
	private void view(UserGlobal.ClickedFrom from, double seconds) throws ReflectiveOperationException {
		logger.from = from;
		logger.startViewing(itemDB, itemDB.getId(101));
		passes(seconds);
		logger.endViewing();
	}
	
	private void passes(double seconds) throws ReflectiveOperationException {
		Field start = ItemViewingLogger.class.getDeclaredField("prevNanoTime");
		start.setAccessible(true);
		// Seconds become nanoseconds: 3.0 moves the start back by 3e9, so endViewing measures
		// about 3 s plus the real run time. The field is read and written as a double.
		start.setDouble(logger, start.getDouble(logger) - seconds * 1e9);
	}
	
	@Test
	public void aShortFullViewIsDroppedWhileADpViewIsLogged() throws ReflectiveOperationException {
		// The full view of 1.4 s is expected to leave no log at all, while the DP view of 3.0 s
		// below is expected to be the only entry.
		view(UserGlobal.ClickedFrom.FullView, 1.4);
		view(UserGlobal.ClickedFrom.DP, 3.0);
		assertTrue(ServiceUseLogger.flush());
		
		List<String> logs = sentLogs();
		assertEquals(1, logs.size());
		String[] fields = logs.get(0).split(" ");
		// The duration has one decimal, and either a point or a comma is accepted as the decimal
		// mark; the field itself is the failure message.
		assertTrue(fields[3], fields[3].matches("3[.,]\\d"));
		// Replaces the measured value so the whole line can be compared exactly.
		fields[3] = "3s";
		assertArrayEquals(new String[] { "ITEM_VIEW", "DP", "101", "3s", "false", "false", "SHOP" }, fields);
	}
	
	@Test
	public void anEndBeforeAnyStartLogsNothingAndAPausedViewCountsNoTimeAfterItsPause() throws ReflectiveOperationException {
		// An end with no start must add nothing, since only one entry is expected below.
		logger.endViewing();
		logger.from = UserGlobal.ClickedFrom.DP;
		logger.startViewing(itemDB, itemDB.getId(101));
		passes(3.0);
		logger.pauseViewing();
		// These 5 s pass after the pause, so only the 3 s before it may be counted.
		passes(5.0);
		logger.endViewing();
		assertTrue(ServiceUseLogger.flush());
		
		List<String> logs = sentLogs();
		assertEquals(1, logs.size());
		assertTrue(logs.get(0), logs.get(0).split(" ")[3].matches("3[.,]\\d"));
	}
	
	@Test
	public void logOffLogsOffAndFlushesTheQueue() {
		logger.logOn();
		logger.updateFavorite(101, "add");
		logger.logOff();
		// The queue is polled until all three entries arrive, because nothing here waits for
		// logOff's flush to finish.
		Wait.await(() -> state.generalLogs().size() == sent + 3);
		assertEquals(Arrays.asList("LOG_ON true", "FAVORITE 101 add", "LOG_ON false"), sentLogs());
	}
	
	@Test
	public void aFailedFlushKeepsItsEntriesAndOverlappingFlushesSendEachOnce() throws InterruptedException {
		ServiceUseLogger.log(LogTag.LOG_ON, "true");
		// Nothing listens on port 1 of the loopback address, so the flush fails. The LOG_ON entry
		// must stay queued, which is why it is still sent first below.
		System.setProperty("arathi.server", "http://127.0.0.1:1/");
		assertFalse(ServiceUseLogger.flush());
		System.setProperty("arathi.server", server.url());
		
		for (int i = 1; i <= 20; i++)
			ServiceUseLogger.log(LogTag.FAVORITE, Integer.toString(i), "add");
		Thread[] flushes = new Thread[3];
		for (int i = 0; i < flushes.length; i++)
			(flushes[i] = new Thread(ServiceUseLogger::flush)).start();
		for (Thread flush : flushes)
			flush.join();
		
		List<String> logs = sentLogs();
		assertEquals(21, logs.size());
		assertEquals("LOG_ON true", logs.get(0));
		// 21 distinct lines (LOG_ON plus 20 numbered favorites) show that no entry was sent twice
		// by the three threads.
		assertEquals(21, new HashSet<String>(logs).size());
		// A flush with nothing queued still succeeds and sends nothing more.
		assertTrue(ServiceUseLogger.flush());
		assertEquals(21, sentLogs().size());
	}
}
