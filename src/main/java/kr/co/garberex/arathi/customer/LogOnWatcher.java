/*
 * Sends a check-in through CustomerServiceFacade every 30 seconds while started, using a single
 * Timer shared through getInstance. start builds the facade for the stored email and schedules a
 * fresh sender with no initial delay, and stop cancels it. Failures are logged and shown as a
 * toast from the timer thread, and the next run tries again.
 */
package kr.co.garberex.arathi.customer;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

public class LogOnWatcher extends Timer {
	private static Context context;
	private static LogOnWatcher instance = null;
	private CustomerServiceFacade service;
	private LogOnSender logOnSender;
	private boolean showingLog = false;;
		
	public static LogOnWatcher getInstance(Context appContext) {
		if (instance == null) {
			instance = new LogOnWatcher();			
		}
		context = appContext.getApplicationContext();
		return instance;
	}
	
	public void start() {
		// The facade is rebuilt on each start, so a changed account email takes effect at the next
		// start.
		service = new CustomerServiceFacade(MyDB.getInstance(context).getEmail());
		
		// A cancelled TimerTask cannot be scheduled again, so each start cancels the running
		// sender and creates a new one: one stream of check-ins at a time.
		if (logOnSender != null) logOnSender.cancel();
		logOnSender = new LogOnSender();
		schedule(logOnSender, 0, 30*1000);	
		
		if (showingLog)
			Log.d("DEBUG_JS",  String.format("[%s] start..", this.getClass().getSimpleName()));
	}
	
	public void stop() {
		// stop needs an earlier start, because logOnSender is null until then.
		logOnSender.cancel();
		
		if (showingLog)
			Log.d("DEBUG_JS",  String.format("[%s] stop..", this.getClass().getSimpleName()));
	}
	
	class LogOnSender extends TimerTask {
		@Override
		public void run() {
			try {
				service.updateCheckIn();										
				
				if (showingLog)
					Log.d("DEBUG_JS", 
						  String.format("[%s] %s log on",
							  			this.getClass().getSimpleName(), 
							  			MyDB.getInstance(context).getName()));
			} catch (ServiceFailureException e) {				
				Log.e("DEBUG_JS", 
					  String.format("[%s] error[%d] %s",
							  		this.getClass().getSimpleName().trim(), 
							  		e.getErrorCode(),
							  		e.getMessage()));
				ServiceErrorCode.toastErrorInThread(context, e);				
			}
		}		
	}
}
