package kr.co.garberex.arathi.logging;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

import kr.co.garberex.arathi.reqhandler.HttpPostRequestHandler;
import kr.co.garberex.arathi.response.ServiceResponse;
import kr.co.garberex.arathi.service.common.ServiceUseLoggingManager;
import kr.co.garberex.arathi.service.type.UserType;

import org.joda.time.DateTime;

/**
 * 사용 기록을 큐에 모았다가 flush()에서 _log_general 로 한 건씩 보낸다.
 * 한 건은 "시각 태그 값1 값2 ..." 한 줄이다.
 */
public class ServiceUseLogger {
	private static UserType userType;
	private static String email;
	// log()는 UI 스레드에서, flush()는 작업 스레드에서 부르므로 동시에 써도 되는 큐를 쓴다
	private static final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
	
	public static void configure(UserType type, String userEmail) {
		userType = type;
		email = userEmail;
	}
	
	public static void log(LogTag tag, String... values) {
		queue.add(String.format("%s %s %s", new DateTime().toString(), tag.toString(), TextUtils.join(" ", values)));
	}
	
	/**
	 * 큐의 기록을 앞에서부터 보낸다. 보낸 기록만 큐에서 빠지고, 실패하면 남은 기록은 다음 flush를 기다린다.
	 * flush가 여러 스레드에서 겹쳐도 한 번에 하나만 보내므로 같은 기록을 두 번 보내지 않는다.
	 * @return 큐를 모두 보냈으면 true
	 */
	public static synchronized boolean flush() {
		String entry;
		while ((entry = queue.peek()) != null) {
			ServiceResponse response = new ServiceUseLoggingManager().request(new HttpPostRequestHandler(), userType, email, entry);
			if (response.isFailure()) {
				Log.e("DEBUG_JS", String.format("[ServiceUseLogger] error[%d] %s", response.getCode(), response.getMessage()));
				return false;
			}
			queue.poll();
		}
		return true;
	}
}
