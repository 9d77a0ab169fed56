/*
 * Measures how long the customer views one item and sends usage records through ServiceUseLogger.
 * A view runs startViewing, then any pause/resume pairs, then endViewing, which adds the elapsed
 * time and logs one ITEM_VIEW record with source, item, seconds, zoom and notification flags.
 * Callers set from, zoomed and fromNotification on the shared instance between these calls. logOn
 * and logOff record sessions, and sendQueue flushes queued records on a new thread. One instance
 * is shared process-wide through getInstance.
 */
package kr.co.garberex.arathi.customer;

import android.content.Context;
import android.util.Log;

import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.database.BaseDB;
import kr.co.garberex.arathi.database.FavoriteItemDB;
import kr.co.garberex.arathi.database.FavoriteItemRecord;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.logging.LogTag;
import kr.co.garberex.arathi.logging.ServiceUseLogger;
import kr.co.garberex.arathi.service.type.UserType;

public class ItemViewingLogger implements Runnable {	
	private static Context context;
	private static ItemViewingLogger instance = null;
	public UserGlobal.ClickedFrom from = UserGlobal.ClickedFrom.None;
	public boolean zoomed = false;
	public boolean fromNotification = false;
	private double prevNanoTime = 0;
	private int itemDBid = 0;
	private double swipeSeconds = 2.0;
	public boolean pauseEnabled = true;
	public boolean paused = false;
	public boolean showing = false;
	private BaseDB itemDB;
	
	private double totalSeconds = 0;
	
	/**
	 * The first call also configures ServiceUseLogger with the customer's email. Every call
	 * replaces the stored context with the application context.
	 */
	public static ItemViewingLogger getInstance(Context appContext) {
		if (instance == null) {
			instance = new ItemViewingLogger();			
			ServiceUseLogger.configure(UserType.CUSTOMER, 
									   MyDB.getInstance(appContext).getEmail());
		}
		context = appContext.getApplicationContext();
		return instance;
	}
	
	public void logOn() {
		ServiceUseLogger.log(LogTag.LOG_ON, "true");
		if (showing)
			Log.i("DEBUG_JS", String.format("[%s] log on", this.getClass().getSimpleName()));
	}
	
	private void resetParams() {
		fromNotification = false;
		pauseEnabled = true;		
		zoomed = false;
		showing = false;
		paused = false;
	}
	
	public void logOff() {
		ServiceUseLogger.log(LogTag.LOG_ON, "false");
		// Queues the LOG_ON false record, starts flushing it, and then clears all view flags for
		// the next session.
		sendQueue();
		resetParams();
		if (showing)
			Log.i("DEBUG_JS", String.format("[%s] log on", this.getClass().getSimpleName()));
	}
	
	public void sendInquiry(int itemId, boolean price, boolean color, boolean size, boolean brand, boolean pickingOut) {
		ServiceUseLogger.log(
			LogTag.INQUIRY, 
			Integer.toString(itemId),			
			Boolean.toString(price), 
			Boolean.toString(color), 
			Boolean.toString(size), 
			Boolean.toString(brand), 
			Boolean.toString(pickingOut));
	}
	
	public void updateFavorite(int itemId, String action) {
		ServiceUseLogger.log(
			LogTag.FAVORITE, 
			Integer.toString(itemId), 
			action);
	}
	
	/**
	 * Compares with the id given to the last startViewing. Before any start, the stored id is 0.
	 */
	public boolean changed(int newItemDBid) {
		return newItemDBid != itemDBid;
	}
	
	public void setSwipeSeconds(double swipeSeconds) {
		this.swipeSeconds = swipeSeconds;
	}
	
	public void resumeViewing() {
		// Resuming only restarts the clock. The time spent paused was never added, so it stays out
		// of totalSeconds.
		prevNanoTime = System.nanoTime();
		paused = false;		
		if (showing)
			Log.i("DEBUG_JS", 
				  String.format("[%s] resumed, seconds %.1f", 
						  this.getClass().getSimpleName(),
						  totalSeconds));
	}
	
	/**
	 * Starting a new view discards any time counted for the previous one, so endViewing must be
	 * called first for that view to be logged.
	 */
	public void startViewing(BaseDB itemDB, int itemDBid) {
		this.itemDB = itemDB;
		this.itemDBid = itemDBid;
		
		totalSeconds = 0;
		prevNanoTime = System.nanoTime();
		paused = false;
		if (showing)
			Log.i("DEBUG_JS", 
				  String.format("[%s] started, DB %s, id %s", 
						  this.getClass().getSimpleName(),
						  itemDB.DB_NAME,
						  itemDBid));
	}
	
	public void pauseViewing() {		
		// With pauseEnabled false a pause is ignored and the clock keeps running until endViewing.
		// Example with pauses enabled: paused after 3 s, resumed 10 s later, ended 2 s after that
		// gives 3 + 2 = 5.0 s.
		if (pauseEnabled) {
			// nanoTime differences are divided by 1e9 to give seconds as a double; for example,
			// 1,500,000,000 ns adds 1.5 s.
			totalSeconds += (System.nanoTime() - prevNanoTime) / 1e9;
			prevNanoTime = System.nanoTime();			
			paused = true;
			if (showing)
				Log.i("DEBUG_JS", 
					  String.format("[%s] paused, seconds %.1f",
							  this.getClass().getSimpleName(),
							  totalSeconds));
		}
	}
		
	public void endViewing() {						
		// A paused view has counted its time up to the pause; the time since is not viewing.
		if (!paused) totalSeconds += (System.nanoTime() - prevNanoTime) / 1e9;		
		paused = false;
		// A full-view open shorter than swipeSeconds (2.0 by default) counts as swiping past and
		// is not logged. For example, 1.4 s from FullView is dropped, while 1.4 s from any other
		// source is logged. A record deleted while viewed (a favorite deleted on its full view)
		// has nothing left to log either, nor has an end before any start.
		if (((from == UserGlobal.ClickedFrom.FullView ||
			  from == UserGlobal.ClickedFrom.FavoriteFullView) &&
			 (totalSeconds < swipeSeconds)) ||
			itemDB == null || !itemDB.getIds().contains(itemDBid)) {
			zoomed = false;	
			from = UserGlobal.ClickedFrom.None;
			return;
		}
		
		// An itemDB that is neither ItemDB nor FavoriteItemDB logs an error, and nothing is logged
		// for its view.
		int itemId = 0;
		UserType userType = null;
		if (itemDB instanceof ItemDB) {
			ItemRecord record = ((ItemDB) itemDB).getRecord(itemDBid);
			itemId = record.itemId;
			userType = UserType.SHOP;
		} else if (itemDB instanceof FavoriteItemDB) {
			FavoriteItemRecord record = ((FavoriteItemDB) itemDB).getRecord(itemDBid);
			itemId = record.itemId;
			// Favorites carry their own provider type, while items from ItemDB are always reported
			// as SHOP.
			userType = record.providerType;
		} else {
			Log.e("DEBUG_JS", String.format("[%s] invalid itemDB %s",
										    this.getClass().getSimpleName(),
										    itemDB.DB_NAME));
			zoomed = false;
			from = UserGlobal.ClickedFrom.None;
			return;
		}
		
		ServiceUseLogger.log(LogTag.ITEM_VIEW, 
							 from.toString(), 
							 Integer.toString(itemId), 
							 String.format("%.1f", totalSeconds),
							 Boolean.toString(zoomed),
							 Boolean.toString(fromNotification),
							 userType.toString());			
		
		if (showing)
			Log.d("DEBUG_JS", String.format("[%s] stopped: %s, %s, %s, %s, %s, %s, %s",
										    this.getClass().getSimpleName(),
										    LogTag.ITEM_VIEW.toString(),
										   from.toString(),
										   Integer.toString(itemId), 
										   String.format("%.1f", totalSeconds),
										   Boolean.toString(zoomed),
										   Boolean.toString(fromNotification),
										   userType.toString()));
		
		// from and zoomed are cleared on every exit, so each view must set them again.
		// fromNotification is kept until logOff.
		zoomed = false;		
		from = UserGlobal.ClickedFrom.None;
		paused = false;
	}
	
	public void sendQueue() {
		// 로그를 보낼 때 지연을 발생시키지 않기 위해서 독립적으로 처리한다
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		// Runs on the thread started by sendQueue. A failed flush is only logged and is not
		// retried here.
		boolean sent = ServiceUseLogger.flush();	
		if (! sent)
			Log.e("DEBUG_JS",  
				  String.format("[%s] fail to send log", this.getClass().getSimpleName()));
		else {
			if (showing)
				Log.d("DEBUG_JS", 
					  String.format("[%s] succeed to send log", this.getClass().getSimpleName()));
		}
	}
}
