/*
 * A launch screen that decides where the app goes and refreshes local data before the main screens
 * open. When UserGlobal.initializeVVIP succeeds, onCreate compares the installed version name with
 * the market's and sends the user to the store listing if the market's is newer; service or
 * network failures show a toast and finish the screen. Otherwise it opens a NotificationReceiver,
 * which onDestroy closes, and initializes preferences. It then either posts nextActivity to open
 * MyReg after 2 s when MyDB holds no registration, or starts run() on a worker thread. run() signs
 * in, rebuilds the shop, item, recommendation and auction tables from the server, prunes auction
 * images and messages, then opens MyShopReg or MainView or only shows a toast, and finishes.
 */
package kr.co.garberex.arathi.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserDevice;
import kr.co.garberex.arathi.common.UserGlobal;
import kr.co.garberex.arathi.common.UserProgressBarTime;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.customer.ItemViewingLogger;
import kr.co.garberex.arathi.customer.MyPreference;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.data.AuctionItem;
import kr.co.garberex.arathi.data.CustomerSyncData;
import kr.co.garberex.arathi.data.MyShop;
import kr.co.garberex.arathi.data.ShopItem;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionImageDB;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.ItemDB;
import kr.co.garberex.arathi.database.ItemRecord;
import kr.co.garberex.arathi.database.MessageDB;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.database.MyRecord;
import kr.co.garberex.arathi.database.RecommDB_new;
import kr.co.garberex.arathi.database.RecommRecord_new;
import kr.co.garberex.arathi.database.ShopDB;
import kr.co.garberex.arathi.database.ShopRecord;
import kr.co.garberex.arathi.notification.NotificationReceiver;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

public class Welcome extends Activity implements Runnable {
    private MyDB myDB;
    private int thisMainView = R.layout.activity_welcome;
    private Context context = this;
    /**
     * Used only on the unregistered path, posted with a 2000 ms delay; calling finish() after
     * starting MyReg keeps this screen off the back stack, and onDestroy removes it if it is still
     * pending.
     */
    private Runnable nextActivity = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(getBaseContext(), MyReg.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            Log.i("DEBUG_JS", String.format("[Welcome] myCustomerDB is not registered.."));
        }
    };
    private NotificationReceiver receiver;
    /**
     * Created with the activity on the main thread, so posted runnables run there; onCreate and
     * onDestroy share it so a closed screen can cancel the pending move.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("DEBUG_JS", String.format("."));
        Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));

        super.onCreate(savedInstanceState);

        getActionBar().hide();
        this.setContentView(thisMainView);

        // If this returns false, nothing below runs: no receiver, no database access, and the
        // screen stays on the bare layout.
        if (UserGlobal.initializeVVIP(context)) {
            myDB = MyDB.getInstance(context);
            try {
                // 버전 업 했으면, GooglePlay 업데이트
                if (isVersionUp(this)) {
                    Toast.makeText(this, String.format("앱이 새버전으로 업데이트 되었습니다.\n업데이트를 부탁드립니다"), Toast.LENGTH_LONG).show();
                    Toast.makeText(this, String.format("문제가 발생하면 삭제 후 재설치를 해주세요"), Toast.LENGTH_LONG).show();

                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.co.garberex.arathi.customer"));
                    startActivity(market);
                    finish();
                    return;
                }
            } catch (ServiceFailureException e) {
                ServiceErrorCode.toastErrorInThread(context, e);
                Toast.makeText(this, "네트워크 문제로 앱이 비정상 동작할 수 있습니다", Toast.LENGTH_LONG).show();
                Toast.makeText(this, "문제가 발생하면 가입 샵에 문의를 주세요", Toast.LENGTH_LONG).show();
                finish();
                return;
            } catch (IOException e) {
                Log.e("DEBUG_JS", String.format("[%s] %s", getClass().getSimpleName().trim(), e.getMessage()));
                UserThread.toast(this, "네트워크가 정상적으로 연결되지 않습니다.\n다시 한 번 시도해주세요");
                finish();
                return;
            }

            // 푸쉬 노티피케이션 수신기를 연다. onDestroy()에서 닫는다
            receiver = new NotificationReceiver(this);
            receiver.open();

            // 이 앱의 Preference 초기화
            MyPreference.initializePreference(this);

            if (!myDB.registered()) {
                setContentView(R.layout.activity_welcome);
                // 2초 카운트하고 등록 화면으로 넘어간다
                new UserProgressBarTime((ProgressBar) findViewById(R.id.welcome_progressBar), 2000).start();
                // The delay matches the 2000 ms progress bar, so the bar fills just as MyReg
                // opens.
                handler.postDelayed(nextActivity, 2000);
            } else {
                // 4초 진행바를 보여주며 동기화 스레드를 시작한다
                new UserProgressBarTime((ProgressBar) findViewById(R.id.welcome_progressBar), 4000).start();
                // run() below does the network sync off the main thread; the 4 s bar is a fixed
                // timer and is not tied to how long the sync takes.
                new Thread(this).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // receiver stays null when initializeVVIP failed or onCreate returned for a version
        // update or a failed version check. A screen left within the 2 s opens no MyReg.
        if (receiver != null) receiver.close();
        handler.removeCallbacks(nextActivity);
        super.onDestroy();
    }

    /**
     * 마켓 버전이 설치된 앱 버전보다 높은지 확인한다
     *
     * @return 마켓 버전이 더 높으면 true
     * @throws IOException
     */
    private boolean isVersionUp(Context context) throws ServiceFailureException, IOException {
        // Versions compare part by part as numbers, a missing part as 0: market "1.10" beats app
        // "1.9", and "1.0.1" beats "1.0".
        String marketVersion = UserDevice.getMarketVersionFast(context.getPackageName());
        String appVersion = UserDevice.getVersionName(this);
        String[] market = marketVersion.split("\\."), app = appVersion.split("\\.");
        int difference = 0;
        // The loop stops at the first part that differs: market "2.1" against app "2.1.0" compares
        // 2=2, 1=1, 0=0 and leaves difference at 0, so no update is asked for.
        for (int i = 0; difference == 0 && i < Math.max(market.length, app.length); i++)
            difference = Integer.compare(i < market.length ? Integer.parseInt(market[i]) : 0, i < app.length ? Integer.parseInt(app[i]) : 0);

        // Only a strictly newer market version returns true; an equal version, or an app newer
        // than the market, falls through to false.
        if (difference > 0) {
            Log.w("DEBUG_JS", String.format("[Welcome.checkVersion] Market ver %s > App ver %s, move to Google Play", marketVersion, appVersion));
            return true;
        } else Log.i("DEBUG_JS", String.format("[Welcome.checkVersion] Market ver %s <= App ver %s", marketVersion, appVersion));
        return false;
    }

    @Override
    public void run() {
        try {
            CustomerSyncData syncData;
            // 로그인 후 씽크 자료에서, 내 샵이 등록된적이 한번도 없으면 등록창 열기
            CustomerServiceFacade service = new CustomerServiceFacade(myDB.getEmail());

            // checkIn is called before sync on the same service object, which was built from the
            // stored email.
            service.checkIn();
            // sign in, and get service data
            syncData = service.sync(myDB.getPassword(), myDB.getRegId());

            ItemViewingLogger.getInstance(context).logOn();

            // 내 이름이 비어 있으면 씽크 자료의 이름으로 채운다
            if (myDB.getName().equals(Empty.string)) {
                MyRecord myRecord = myDB.getRegRecord();
                myRecord.name = syncData.getMyInfo().getName();
                myDB.register(myRecord);
            }

            // DB선언과 삭제
            ShopDB shopDB = ShopDB.getInstance(this);
            shopDB.deleteDB();
            // 씽크를 받은 자료를 파싱하여 DB에 넣는다
            for (MyShop getShop : syncData.getMyshops())
                shopDB.insert(new ShopRecord(getShop));
            // DB선언과 삭제
            ItemDB itemDB = ItemDB.getInstance(this);
            itemDB.deleteDB();
            // 씽크를 받은 자료를 파싱하여 DB에 넣는다
            for (ShopItem getItem : syncData.getItems()) {
                // The item row takes the provider's email and name from that shop record rather
                // than from the item itself.
                ShopRecord myShop = shopDB.getRecord(getItem.getShopEmail());
                // The recommended flag comes from getDpItemIds, a separate set from
                // getRecommItemIds used for RecommDB below.
                boolean isRecommend = syncData.getDpItemIds().has(getItem.getId());
                itemDB.insert(new ItemRecord(getItem, myShop.email, myShop.name, isRecommend));
            }
            itemDB.syncItems();

            // RecommDB 업데이트
            RecommDB_new recommDB = RecommDB_new.getInstance(this);
            recommDB.deleteDB();
            // The recommendation table is rebuilt from the freshly filled item table: each local
            // item whose item id is in getRecommItemIds gets one row pairing its provider with
            // this user's email.
            for (int itemDBid : itemDB.getIds()) {
                String providerEmail = itemDB.getString(ItemDB.Column.providerEmail, itemDBid);
                Integer itemId = itemDB.getItemId(itemDBid);
                if (syncData.getRecommItemIds().contains(itemId))
                    recommDB.insert(new RecommRecord_new(0, providerEmail, myDB.getEmail(), itemId));
            }

            // AuctionDB 업데이트
            AuctionDB auctionDB = AuctionDB.getInstance(this);
            auctionDB.deleteDB();
            // Each auction item costs one more request for its bidding list, so the sync time
            // grows with the number of auctions.
            for (AuctionItem item : service.getAuctionItemList()) {
                AuctionRecord record = new AuctionRecord(item);
                AuctionBiddingList list = service.getAuctionBiddingList(item.getId());
                // Bids are scaled by 1000 into currentPrice: a minimum bid of 50 gives 50000,
                // which AuctionViewHolder shows as "50,000원".
                if (list.getHighestBid() == null) {
                    // not yet bidden
                    record.currentPrice = item.getBasicAttr().getMinimumBid() * 1000;
                } else {
                    // bidderEmail is set only when a highest bid exists; an unbid item keeps
                    // whatever the AuctionRecord constructor gave it.
                    record.bidderEmail = list.getHighestBid().getCustomerEmail();
                    record.currentPrice = list.getHighestBid().getBid() * 1000;
                }
                auctionDB.updateOrInsert(record);
            }
            // delete auction old images
            AuctionImageDB auctionImageDB = AuctionImageDB.getAuctionInstance(this);
            // An image row is deleted when no auction row has an intItemId equal to its subId,
            // which is only possible because the auction table was just rebuilt.
            for (int i : auctionImageDB.getIds()) {
                if (!auctionDB.hasValue(AuctionDB.Column.intItemId, auctionImageDB.getRecord(i).subId))
                    auctionImageDB.delete(i);
            }

            // 7일 지난 메시지 삭제
            MessageDB.getInstance(this).deleteBefore(7);

            // 내샵 등록부터
            if (shopDB.isEmpty()) {
                startActivity(new Intent(context, MyShopReg.class));
            } else {
                if (myDB.authorized()) {
                    Intent i = new Intent(context, MainView.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a MainView already in the task instead of
                    // stacking a second one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                } else UserThread.toast(context, "VIP 인증이 필요합니다");
            }
            finish();

            // 페이드 화면 전환
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (ServiceFailureException e) {
            ServiceErrorCode.toastErrorInThread(context, e);
            finish();
        }
    }

}
