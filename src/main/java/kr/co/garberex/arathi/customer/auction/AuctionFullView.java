/*
 * Shows one auction item read from the local AuctionDB by the row id passed in the intent: its
 * name, comment, current price labelled by who holds the bid, remaining time and up to four
 * images. Tapping bid opens BiddingDialog, which steps the amount in 5000 won increments.
 * Confirming passes that amount through a UserDialog to BiddingOk, which starts BidUploader on a
 * worker thread. The uploader sends the bid, reads back the highest bid, writes it into AuctionDB
 * and finishes the activity. auctionDBid and auctionDB are set in onCreate and read by all three
 * inner classes, so the dialog and uploader always work on the same row.
 */
package kr.co.garberex.arathi.customer.auction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserCallBackEvent;
import kr.co.garberex.arathi.common.UserDialog;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.common.UserUtils;
import kr.co.garberex.arathi.customer.LogOnWatcher;
import kr.co.garberex.arathi.customer.R;
import kr.co.garberex.arathi.data.AuctionBiddingList;
import kr.co.garberex.arathi.database.AuctionDB;
import kr.co.garberex.arathi.database.AuctionImageDB;
import kr.co.garberex.arathi.database.AuctionRecord;
import kr.co.garberex.arathi.database.ImageRecord;
import kr.co.garberex.arathi.database.MyDB;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.type.BidResult;

import org.joda.time.DateTime;

public class AuctionFullView extends Activity implements View.OnClickListener {
	private int thisView = R.layout.activity_auction_full;
	private Context context = this;
	/**
	 * Sized by ImageNum (4). It is static final, so its value is already set when this instance
	 * field initializer runs.
	 */
	private ImageView[] imageViews = new ImageView[ImageNum];
	private TextView tvItemName;
	private TextView tvItemComment;
	private TextView tvDueDate;
	private TextView tvCurrentPrice;
	private Button btBid;
	private Button btBuyout; //이번버전에서 생략
	/**
	 * Keeps Empty.dateTime until onCreate loads a record.
	 */
	private DateTime dueDate = Empty.dateTime;
	private static final int ImageNum = 4;
	/**
	 * Intent extra key. AuctionList stores the local AuctionDB row id under it.
	 */
	public static String AUCTION_DB_ID = "auctionDB_id";
	/**
	 * 0 means no row was given. onCreate then shows an error toast and leaves the views unfilled.
	 */
	private int auctionDBid = 0;
	private AuctionDB auctionDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("DEBUG_JS", String.format("==%s==", getClass().getSimpleName().trim()));
		super.onCreate(savedInstanceState);

		setContentView(thisView);
		getActionBar().setTitle("이벤트");
		//이미지 4개
		imageViews[0] = (ImageView)findViewById(R.id.auction_fullview_imageMain);
		imageViews[1] = (ImageView)findViewById(R.id.auction_fullview_image1);
		imageViews[2] = (ImageView)findViewById(R.id.auction_fullview_image2);
		imageViews[3] = (ImageView)findViewById(R.id.auction_fullview_image3);
		//아이템 이름
		tvItemName = (TextView)findViewById(R.id.auction_fullview_itemName);
		//아이템 설명
		tvItemComment = (TextView)findViewById(R.id.auction_fullview_itemComment);
		//현재가
		tvCurrentPrice = (TextView)findViewById(R.id.auction_fullview_currentPrice);
		//남은시간
		tvDueDate = (TextView)findViewById(R.id.auction_fullview_dueDate);
		//입찰하기
		btBid = (Button)findViewById(R.id.auction_fullview_bid);
		//즉시낙찰
		btBuyout = (Button)findViewById(R.id.auction_fullview_buyout);
		// The buyout button is hidden, so only bidding is offered.
		btBuyout.setVisibility(View.INVISIBLE);
		//AuctionDB
		auctionDB = AuctionDB.getInstance(this);
		if (this.getIntent()==null) {
			Log.e("DEBUG_JS", String.format("[%s] intent = null", getClass().getSimpleName()));
			Toast.makeText(this, String.format("페이지 시작에 오류가 있습니다"), Toast.LENGTH_LONG).show();
		} else {
			// A missing extra yields the default 0, which takes the error branch below.
			auctionDBid = getIntent().getIntExtra(AUCTION_DB_ID, 0);
			if(auctionDBid==0) {
				Toast.makeText(this, String.format("이벤트 아이템 정보를 가져오지 못했습니다"), Toast.LENGTH_LONG).show();
			} else {
				AuctionRecord auctionRecord = auctionDB.getRecord(auctionDBid);
				// An ended auction keeps its details visible but cannot take a bid.
				if(auctionRecord.ended) {
					btBid.setEnabled(false);
				}
				tvItemName.setText(auctionRecord.name);
				tvItemComment.setText(auctionRecord.comment);
				//현재가+입찰상태
				if (auctionRecord.bidderEmail.equals(MyDB.getInstance(this).getEmail())) {
					tvCurrentPrice.setTextColor(getResources().getColor(R.color.Brown));
					tvCurrentPrice.setText(String.format("%,d 원 (본인입찰)", auctionRecord.currentPrice));
					btBid.setEnabled(false);
				} else if(!auctionRecord.bidderEmail.equals(Empty.string)){
					tvCurrentPrice.setTextColor(getResources().getColor(R.color.Black));
					tvCurrentPrice.setText(String.format("%,d 원 (타인입찰)", auctionRecord.currentPrice));
				} else {
					tvCurrentPrice.setTextColor(getResources().getColor(R.color.Black));
					tvCurrentPrice.setText(String.format("%,d 원 (최초가)", auctionRecord.currentPrice));
				}
				
				//끝나는 시간
				dueDate = auctionRecord.dueDate;
				// The remaining time is formatted once here. Nothing refreshes it while the screen
				// stays open.
				tvDueDate.setText(UserUtils.toHowLongRemainingInAuction(dueDate));
				//이미지 입력. 검색결과는 배열임에 유의
				ImageRecord[] imageRecords = AuctionImageDB.getAuctionInstance(this).getRecords(auctionRecord.itemId);
				for(int i=0; i<imageRecords.length; i++) {
					// Record i fills view i, and index 0 is the main image. A record with an empty
					// image leaves its view unchanged.
					if(imageViews[i]!=null && !Empty.isEmpty(imageRecords[i].image))
						imageViews[i].setImageBitmap(imageRecords[i].image);
				}
			}
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
		// The watcher runs only between resume and pause, as on the other screens.
		LogOnWatcher.getInstance(context).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
		LogOnWatcher.getInstance(context).stop();
    }
	
	/**
	 * No items are added, so the menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
		default:
			break;
		}
		// Every selection is reported as handled, though no item id has its own case.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auction_fullview_close :
			finish();
			break;
		case R.id.auction_fullview_bid :
			// The dialog rereads the record itself, so it does not depend on the values shown
			// above.
			new BiddingDialog(this).show();
			break;
		} 
	}
	
	/**
	 * Dialog that picks the bid amount. biddingPrice holds the current choice, and every change
	 * goes through setBiddingPrice so the label stays in sync.
	 */
	class BiddingDialog extends Dialog implements View.OnClickListener {
		private int thisView = R.layout.dialog_auction_bid;
		private TextView tvCurrentPrice;
		private TextView tvBiddingPrice;
		private int biddingPrice;
		private Context context;
		private AuctionRecord auctionRecord;
		
		public BiddingDialog(Context context) {
			super(context);
			this.context = context;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(thisView);
			tvCurrentPrice = (TextView)findViewById(R.id.dialog_auction_bid_currentPrice);
			tvBiddingPrice = (TextView)findViewById(R.id.dialog_auction_bid_biddingPrice);
			findViewById(R.id.dialog_auction_bid_close).setOnClickListener(this);
			findViewById(R.id.dialog_auction_bid_ok).setOnClickListener(this);
			findViewById(R.id.dialog_auction_bid_plus).setOnClickListener(this);
			findViewById(R.id.dialog_auction_bid_minus).setOnClickListener(this);
			// The record is reread from the DB, so the price reflects any update made after
			// onCreate.
			auctionRecord = auctionDB.getRecord(auctionDBid);
			tvCurrentPrice.setText(String.format("%,d 원", auctionRecord.currentPrice));
			//biddingPrice 에 현재가+5000원 디폴트(최초입찰인 경우는 시작가)
			//biddingPrice 의 초기값을 자신의 입찰이냐, 타인의 입찰인가, 최초 입찰인가 로 구분
			biddingPrice = auctionRecord.currentPrice;
			// With no bidder yet, the default is the starting price. Otherwise the default is
			// current plus 5000. For example, a current price of 30,000 gives 35,000.
			if (auctionRecord.bidderEmail.equals(Empty.string)) {
				biddingPrice = setBiddingPrice(auctionRecord.startingPrice);
				Toast.makeText(context, String.format("최초 입찰이어서 현재가로 입찰하실 수 있습니다"), 
						Toast.LENGTH_LONG).show();
			} else {
				biddingPrice = setBiddingPrice(biddingPrice, 5000, auctionRecord.currentPrice);
			}
		}
		
		//최초 입찰이어서 현재가로 입찰하는 경우
		private int setBiddingPrice(int startingPrice) {
			tvBiddingPrice.setText(String.format("%,d 원", startingPrice));
			return startingPrice;
		}
		
		//보통은 이 함수로 입찰가를 조정하며, 기준가+5000원 아래로는 내려가지 않음
		private int setBiddingPrice(int biddingPrice, int incrementalPrice, int refPrice) {
			// Clamps the result to at least refPrice + 5000. With current 30,000, pressing minus
			// from 35,000 gives 30,000, which is below 35,000, so it becomes 35,000 and a toast
			// says this is the lowest. Pressing plus from 35,000 gives 40,000.
			int newBiddingPrice = biddingPrice + incrementalPrice;
			if(newBiddingPrice<refPrice+5000) {
				newBiddingPrice = refPrice+5000;
				Toast.makeText(context, String.format("현재가 최저가 입니다"), Toast.LENGTH_LONG).show();
			}
			tvBiddingPrice.setText(String.format("%,d 원", newBiddingPrice));
			return newBiddingPrice;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.dialog_auction_bid_close :
				this.dismiss();
				break;
			case R.id.dialog_auction_bid_plus :
				biddingPrice = setBiddingPrice(biddingPrice, 5000, auctionRecord.currentPrice);
				break;
			case R.id.dialog_auction_bid_minus :
				biddingPrice = setBiddingPrice(biddingPrice, -5000, auctionRecord.currentPrice);
				break;
			case R.id.dialog_auction_bid_ok :
				// The amount is copied into BiddingOk now, so the confirmation acts on the value
				// shown in its message. The bid dialog closes right away.
				new UserDialog(context, "이벤트 입찰", 
						R.drawable.vvip_app_customer, 
						String.format("%,d원으로 입찰하시겠습니까?", biddingPrice), 
						new BiddingOk(biddingPrice), null);
				this.dismiss();
				break;
			}
		}
	}
	
	/**
	 * Callback run when the confirmation is accepted. It moves the network work off the UI thread
	 * by starting a BidUploader.
	 */
	class BiddingOk implements UserCallBackEvent {
		private int biddingPrice;
		public BiddingOk(int biddingPrice) {
			this.biddingPrice = biddingPrice;
		}
		@Override
		public void execute() {
			new BidUploader(biddingPrice).start();
		}
	}
	
	//입찰가는 1000원 단위로 서버에 전송되므로 1000원 미만은 버림
	class BidUploader extends Thread {
		private AuctionRecord auctionRecord;
		private int biddingPrice;
		public BidUploader(int biddingPrice) {
			this.biddingPrice = biddingPrice;
		}
		
		@Override
		public void run() {
			// The record is reread on this thread so the item id and local id are current.
			auctionRecord = auctionDB.getRecord(auctionDBid);
			MyDB myDB = MyDB.getInstance(AuctionFullView.this);
			// The service is tied to the signed-in user's email, which is also compared with the
			// highest bidder below.
			CustomerServiceFacade service = new CustomerServiceFacade(myDB.getEmail());
			
			try {
				// For example, 35,500 won becomes 35, so the server sees 35,000.
				BidResult result = service.makeBid(auctionRecord.itemId, biddingPrice/1000);
				Log.d("DEBUG_JS", String.format("[%s] %s, %d, %,d천원", 
						getClass().getSimpleName(), auctionRecord.name, auctionRecord.itemId, 
						biddingPrice/1000));
				// All feedback uses UserThread.toast because this code runs off the UI thread.
				switch(result) {
				case Accepted:
					//토스트 제시
					UserThread.toast(context, "입찰 내용을 서버로 전송합니다\n잠시 시간이 걸립니다");
					// Sleeps this worker thread for two seconds before reading the bidding list.
					// The toast above tells the user to wait.
					Thread.sleep(2000);
					AuctionBiddingList biddingList = service.getAuctionBiddingList(auctionRecord.itemId);
					// With no highest bid returned, the local record is left unchanged.
					if(biddingList.getHighestBid()==null) {
						UserThread.toast(context, "통신 지연으로 접수 결과를 확인하지 못했습니다\n잠시 기다리시면 리스트 창에서 직접 확인하실 수 있습니다");
					} else {
						if(biddingList.getHighestBid().getCustomerEmail().equals(myDB.getEmail())) {
							UserThread.toast(context, "최고 입찰자가 되셨습니다");
						} else {
							UserThread.toast(context, "더 상위 금액을 다른 입찰자가 있었습니다");
						}
						
						//DB 최고가 변경. 서버 가격은 1000원 단위
						auctionRecord.bidderEmail = biddingList.getHighestBid().getCustomerEmail();
						// Converts the server's thousands back to won. For example, 36 becomes
						// 36,000.
						auctionRecord.currentPrice = biddingList.getHighestBid().getBid() * 1000;
						// The write is keyed by the local row id. AuctionList reloads its ids on
						// resume and so shows the new price.
						auctionDB.update(auctionRecord.id, auctionRecord);
					}
					break;
				case Rejected_Duplicated:
					UserThread.toast(context, "다른 분이 같은 가격에 먼저 입찰하셨습니다");
					break;
				case Rejected_Timeover:
					UserThread.toast(context, "이벤트가 종료 되었습니다"); // 마감됨을 알림
					break;
				case Rejected_UnderMinimum:
					UserThread.toast(context, "입찰가가 시작가보다 작습니다"); // 시작가 아래로 입찰됨을 알림
					break;
				}
				//부모창에서는 액티비티가 스타트될 때 리스트 업데이트가 일어나므로 끝내준다.
				
				finish();
				
			} catch (InterruptedException e) {
				// Only the sleep throws this. The activity stays open in that case.
				e.printStackTrace();
			} catch (ServiceFailureException e) {
				// On a service failure, the error code is logged and toasted, and the activity is
				// not finished.
				Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", 
						getClass().getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
				ServiceErrorCode.toastErrorInThread(context, e);
			}
		}
	}
}
