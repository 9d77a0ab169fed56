/*
 * Handles push messages for the customer app. After the base service has read the message, its
 * code decides how the local shop, message and registration databases are updated, which screen
 * the notification opens, and whether a notification is shown. code, sourceId, title, message and
 * codeMsg are inherited fields, read only after super.onMessage has run. sourceId is matched
 * against ShopDB's email column. Notifications follow the user's vibrate and sound preferences.
 */
package kr.co.garberex.arathi.customer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.view.MainView;
import kr.co.garberex.arathi.customer.view.ShopListView;
import kr.co.garberex.arathi.customer.view.Welcome;
import kr.co.garberex.arathi.database.MessageDB;
import kr.co.garberex.arathi.database.MessageRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.notification.GCMDefaultIntentService;

import org.joda.time.DateTime;

public class GCMIntentService extends GCMDefaultIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID", "CUSTOMER");
		setIcon(R.drawable.vvip_notify);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		super.onRegistered(context, regId);
		
		Log.i("DEBUG_JS", String.format("[GCMIntentService.onRegistered] regId is registered"));
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		
		ShopDB shopDB = ShopDB.getInstance(context);
		MyDB myDB = MyDB.getInstance(context);
		
		switch (UserUtils.toEnum(code)) {
		case acceptVIPlevel:
			setPopUpActivity(ShopListView.class);
			
			// Only a shop already stored locally is raised to VIP. For an unknown shop the
			// notification is still shown, but MainView gets noCode.
			if (shopDB.hasValue(ShopDB.Column.email, sourceId)) {
			// 가입된 상점에 대해서만 VIP권한을 알림				
				ShopRecord record = shopDB.getRecord(sourceId);
															
				record.level = UserGlobal.UserLevel.VIP;
				shopDB.update(record.id, record);
				// Static fields hand the shop name and the welcome-dialog flag to ShopListView.
				ShopListView.shopName = record.name;
				ShopListView.fromNotification = true;
				
				/* authorized 를 체크해서 다르면 update 한다 */
				MyRecord myRecord = myDB.getRegRecord();
				// The registration record is rewritten only when it is not yet authorized, which
				// avoids a write when nothing changes.
				if (! myRecord.authorized) {
					myRecord.authorized = true;
					myDB.register(myRecord);
				}
			} else {
				MainView.notificationCode = UserGlobal.NotificationCode.noCode;
				Log.w("DEBUG_JS", 
					  String.format("[%s] %s is not found", 
							  		getClass().getSimpleName(), 
							  		sourceId));
			}			
			
			generateNotification(context, title, message, 
					     	 	 MyPreference.vibrating(context), 
					     	 	 MyPreference.sounding(context));
			break;
		// holdVIPlevel, cancelVIPlevel and noCode are accepted and ignored: no database change and
		// no notification.
		case holdVIPlevel:
			break;
		case cancelVIPlevel:
			break;				
		case recommendItems:
		{
			if (! shopDB.hasValue(ShopDB.Column.email, sourceId)) {
				// 가입안한 상점으로부터 추천메시지 들어온 경우
				Log.w("DEBUG_JS", 
						String.format("[%s] %s is not found", 
								getClass().getSimpleName(), 
								sourceId));
				break;
			}
			
			ShopRecord shopRecord = shopDB.getRecord(sourceId);
			// A known shop whose showing flag is false is passed over silently: nothing is stored
			// and no notification appears.
			if (shopRecord.showing == true) {
				setPopUpActivity(Welcome.class);
				MainView.notificationCode = UserGlobal.NotificationCode.recommendItems;
									
				Boolean checked;
				// A blank recommendation text is stored with checked true, and any non-blank text
				// with checked false.
				if (codeMsg.trim().equals(Empty.string)) {
					checked = true;
				} else { 
					checked = false;
				}
				
				MessageRecord record = new MessageRecord(0,
						new DateTime(),
						String.format("%s의 추천 메세지", shopRecord.name), 
						codeMsg, 
						checked, 
						sourceId, 
						myDB.getEmail(),
						"");
				
				MessageDB messageDB = MessageDB.getInstance(context);
				messageDB.insert(record);
							
				// Marks the next item view logged by ItemViewingLogger as coming from a
				// notification. endViewing writes the flag into its record and logOff resets it.
				ItemViewingLogger.getInstance(context).fromNotification = true;
				
				generateNotification(context, title, message, 
									 MyPreference.vibrating(context), 
									 MyPreference.sounding(context));
			}					
		} break;
		case notifyEvent: 
			setPopUpActivity(Welcome.class);
			MainView.notificationCode = UserGlobal.NotificationCode.notifyEvent;
			
			// An event from an unknown shop stores no message, but it still shows the notification
			// and points MainView at notifyEvent.
			if (shopDB.hasValue(ShopDB.Column.email, sourceId)) {
				ShopRecord shopRecord = shopDB.getRecord(sourceId);										
				MessageRecord record = new MessageRecord(0,
														 new DateTime(),
														 String.format("%s의 추천 메세지", shopRecord.name), 
														 "새로운 이벤트를 올립니다. 바로가기 버튼을 통해 지금 확인하실 수 있어요",
														 false, 
														 sourceId, 
														 myDB.getEmail(),
														 "AuctionList");
				MessageDB messageDB = MessageDB.getInstance(context);
				messageDB.insert(record);
			}
			
			generateNotification(context, title, message, 
								 MyPreference.vibrating(context), 
								 MyPreference.sounding(context));
			break;
		case noCode:
			break;
		default:
			Log.e("DEBUG_JS", String.format("[Customer onMessage] undefined code %s", code));
		}			
	}
}
