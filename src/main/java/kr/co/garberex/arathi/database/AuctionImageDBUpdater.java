/*
 * Downloads and stores the images for a list of auction rows, getting image URLs from either a
 * shop or a customer service. Each constructor picks the source and then runs the whole update at
 * once. For each auction without stored images, it fetches the URLs, downloads every bitmap, and
 * writes them to AuctionImageDB under the auction's item id. While it runs, it may notify the
 * given adapter so a list can refresh.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;

public class AuctionImageDBUpdater {
	private ImageData imageData;
	private Context context;

	public AuctionImageDBUpdater(Context context, ArrayList<Integer> auctionDBids, ShopServiceFacade shopService, int updateTimeMs, BaseDBAdapter adapter){
		this.context = context;
		imageData = new ShopImageData(shopService);
		update(auctionDBids, updateTimeMs,adapter);
	}
	public AuctionImageDBUpdater(Context context, ArrayList<Integer> auctionDBids, CustomerServiceFacade customerService, int updateTimeMs, BaseDBAdapter adapter){
		this.context = context;
		imageData = new CustomerImageData(customerService);
		update(auctionDBids, updateTimeMs,adapter);
	}
	/**
	 * Any IOException or service failure ends the loop, so auctions after the failing one are left
	 * without images.
	 */
	private void update(ArrayList<Integer> auctionDBids, int updateTimeMs, BaseDBAdapter adapter){
		Log.i("DEBUG_JS", String.format("..%s..", this.getClass().getSimpleName()));
		double previousUpdateTime = System.currentTimeMillis();
		AuctionImageDB auctionImageDB = AuctionImageDB.getAuctionInstance(context);
		try {
			for (int auctionDBid : auctionDBids) {
				AuctionRecord auctionRecord = AuctionDB.getInstance(context).getRecord(auctionDBid);
				// Auctions that already have images stored under their item id are skipped, so a
				// repeat run downloads only what is missing.
				if(!auctionImageDB.hasValue(ImageDB.Column.intSubId, auctionRecord.itemId)){
					List<String> imageUrls = imageData.getImageUrls(auctionRecord.itemId);
					// each auction item is expected to have exactly 4 images
					if(imageUrls.size() != 4){ UserThread.toast(context, "서버에서 받은 이미지 개수에 문제가 있습니다");
						Log.e("DEBUG_JS", String.format("[%s] imageUrls size = %d, Auction_Image_Num = %d"
								,this.getClass().getSimpleName(), imageUrls.size(), 4));
						// Returns at once instead of skipping, so no later auction in the list is
						// processed.
						return;
					}
					Bitmap[] bitmaps = new Bitmap[imageUrls.size()];
					boolean[] needDownload = new boolean[imageUrls.size()];
					int i=0;
					for (String url:imageUrls){
						// Picasso's get() downloads synchronously and blocks the calling thread
						// until the bitmap is ready.
						bitmaps[i] = Picasso.with(context).load(url).get(); 
						// Marking every slot true makes updateOrInsertImages replace each existing
						// row in full instead of only renaming it.
						needDownload[i] = true;
						i++;
					}
					auctionImageDB.updateOrInsertImages(auctionRecord.itemId,bitmaps,needDownload,auctionRecord.name,0.5);
					// Limits refreshes to one per updateTimeMs, and 0 turns them off; with 1000
					// ms, an auction finished at 400 ms sends nothing, while one finished at 1100
					// ms notifies and restarts the timer.
					if(updateTimeMs != 0 && System.currentTimeMillis()-previousUpdateTime >= updateTimeMs){ 
						UserThread.notify(context, adapter);
						previousUpdateTime = System.currentTimeMillis();    
					}
				}
			}
		} catch (IOException e) {
			UserThread.toast(context, "이벤트 이미지 다운 로드중 문제가 발생했습니다");
			Log.e("DEBUG_JS", String.format("[%s] error %s",this.getClass().getSimpleName().trim(),e.getMessage()));
		} catch (ServiceFailureException e) {
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s",
					this.getClass().getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
			ServiceErrorCode.toastErrorInThread(context, e);
		} 
	}
}
