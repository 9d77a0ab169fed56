/*
 * Downloads item images from the service layer into ImageDB. Each constructor wraps one service
 * facade in a nested ImageData that maps an item id to pairs of sub id and URL; setProvider
 * changes which service call the shop and wholesale variants make. update() fetches the shared
 * ItemDB and ImageDB and walks the given item rows. It downloads only sub ids that have no stored
 * image and saves them through updateOrInsert. Picasso's get() blocks and refuses to run on the
 * main thread, so update must be called from a worker thread.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.service.CustomerServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;
import kr.co.garberex.arathi.service.ShopServiceFacade;
import kr.co.garberex.arathi.service.WholesaleServiceFacade;
import kr.co.garberex.arathi.service.type.UserType;

public class ImageDBUpdater{

	protected Context context;
	protected ItemDB itemDB;
	protected ImageDB imageDB;
	/**
	 * Resolves to the nested abstract class at the bottom, not the package-level ImageData
	 * interface, because a member type shadows a top-level type of the same name.
	 */
	private ImageData imageData;

	public ImageDBUpdater(Context context, ShopServiceFacade service){
		Log.i("DEBUG_JS", String.format("..%s..", this.getClass().getSimpleName()));
		this.context = context;
		this.imageData = new ShopImageData(service);
	}

	public ImageDBUpdater(Context context, WholesaleServiceFacade service){
		Log.i("DEBUG_JS", String.format("..%s..", this.getClass().getSimpleName()));
		this.context = context;
		this.imageData = new WholesaleImageData(service);
	}

	public ImageDBUpdater(Context context, CustomerServiceFacade service){
		Log.i("DEBUG_JS", String.format("..%s..", this.getClass().getSimpleName()));
		this.context = context;
		this.imageData = new CustomerImageData(service);
	}

	/**
	 * Called at the start of update, so the databases are fetched only when an update runs.
	 */
	protected void setDB(){
		this.imageDB = ImageDB.getInstance(context);
		this.itemDB = ItemDB.getInstance(context);
	}

	class ShopImageData extends ImageData{
		private ShopServiceFacade service;
		public ShopImageData(ShopServiceFacade service){
			this.service = service;
			provider = UserType.SHOP;}
		@Override
		public Map<Integer, String> getImageUrls(int itemId)
				throws ServiceFailureException {
			Map<Integer, String> result = new HashMap<Integer, String>(0);
			// SHOP, the default here, yields one URL under sub id 0; WHOLESALER yields the
			// service's map; any other provider, including null after setProvider(null), yields an
			// empty map.
			switch (provider) {
			case SHOP:
				result.put(0, this.service.getShopItemImageUrl(itemId)); break;
			case WHOLESALER:
				result = this.service.getWholesaleItemImageUrls(itemId); break;
			default:				
				break;
			}
			return result;
		}		
	}

	class WholesaleImageData extends ImageData{
		private WholesaleServiceFacade service;
		public WholesaleImageData(WholesaleServiceFacade service){
			this.service = service;
			provider = UserType.WHOLESALER;}
		@Override
		public Map<Integer, String> getImageUrls(int itemId)
				throws ServiceFailureException {
			Map<Integer, String> result = new HashMap<Integer, String>(0);
			// Only WHOLESALER, the default here, returns URLs; any other provider gives an empty
			// map, which update treats as an item without images.
			switch (provider) {
			case WHOLESALER:
				result = this.service.getWholesaleItemImageUrls(itemId); break;
			default:				
				break;
			}
			return result;
		}		
	}

	class CustomerImageData extends ImageData{
		private CustomerServiceFacade service;
		public CustomerImageData(CustomerServiceFacade service){
			this.service = service;}
		@Override
		public Map<Integer, String> getImageUrls(int itemId)
				throws ServiceFailureException {
			// Ignores provider and returns one URL under sub id 0.
			Map<Integer, String> result = new HashMap<Integer, String>(0);
			result.put(0, this.service.getShopItemImageUrl(itemId));
			return result;
		}		
	}

	/**
	 * Returns this so the call can be chained with update.
	 */
	public ImageDBUpdater setProvider(UserType provider) {
		this.imageData.provider = provider;
		return this;
	}

	/**
	 * Returns true when at least one image was downloaded and stored.
	 */
	public boolean update(ArrayList<Integer> itemDBids,
			int intervalMs, Object observer) {
		boolean imageUpdated = false;
		setDB();
		ImageRecord newImage;
		double timePrev = System.currentTimeMillis();
		Bitmap newBitmap = Empty.bitmap;
		int updatedCount = 0, updatedCountPrev = 0;
		boolean addNewImage,
		hasNoImageItem = false;
		try {
			for (int id : itemDBids) {
				ItemRecord newItem = itemDB.getRecord(id);
				Map<Integer, String> newItemImageUrls = this.imageData.getImageUrls(newItem.itemId);
				// Items without URLs are skipped and reported by a single toast after the loop.
				if(newItemImageUrls.isEmpty()){
					hasNoImageItem = true;
					Log.e("DEBUG_JS", String.format("[%s] %s, %d has no image", 
							this.getClass().getSimpleName(), newItem.name, newItem.itemId));
					continue;
				}
				for (Map.Entry<Integer, String> imageUrlEntry : newItemImageUrls.entrySet()) {
					try {
						int subId = imageUrlEntry.getKey();
						// Sub ids that already hold a non-empty image are not downloaded again.
						addNewImage = !imageDB.hasImage(newItem.itemId, subId);
						if(addNewImage){
							if(Empty.string.equals(imageUrlEntry.getValue())){
								Log.e("DEBUG_JS", String.format("[%s] no image: subId %d, path %s", 
										this.getClass().getSimpleName(), subId, imageUrlEntry.getValue()));
							}else{
								// Blocking download; an IOException here only skips this sub id.
								newBitmap = Picasso.with(context).load(imageUrlEntry.getValue()).get();
								newImage = new ImageRecord(
										newItem.itemId, 
										subId, newItem.name, 
										"", newBitmap, 0.5);	
								imageDB.updateOrInsert(newImage);
								updatedCount++;
								imageUpdated = true;
							}
						}
					} catch (IOException e) {
						Log.e("DEBUG_JS", String.format("[%s] fail to download image %s, %d", 
								this.getClass().getSimpleName(), newItem.name ,newItem.itemId));
					}					
				}
				// Notifying needs a non-zero interval and an observer, and happens only after an
				// item that added images, once intervalMs has passed since the last notification;
				// e.g. with 1000 ms, images added at 400 ms and at 1200 ms lead to one
				// notification, after the second.
				if(intervalMs != 0 && observer != null){
					if(updatedCount > updatedCountPrev){
						updatedCountPrev = updatedCount;
						if(System.currentTimeMillis() - timePrev >= intervalMs){
							Log.i("DEBUG_JS", String.format("[ItemDBImageUpdater] time elapsed = %f (%d), id = %d (%d)", 	
									System.currentTimeMillis() - timePrev, intervalMs, 
									id ,itemDBids.size()-1));
							// Adapters rebuild their id list in the notification, on the main
							// thread, so it sees the new rows.
							UserThread.notify(context, observer);
							timePrev = System.currentTimeMillis();						
						}						
					}
				}
			}
			if(hasNoImageItem){
				UserThread.toast(context, "일부 이미지 파일을 가져오지 못했습니다");
			}
		} catch (ServiceFailureException e) {
			Log.e("DEBUG_JS", String.format("[%s] error[%d] %s", 
					this.getClass().getSimpleName().trim(), e.getErrorCode(), e.getMessage()));
			ServiceErrorCode.toastErrorInThread(context, e);
		}
		return imageUpdated;
	}


	abstract class ImageData{
		public UserType provider = null;
		public abstract Map<Integer, String> getImageUrls(int itemId) throws ServiceFailureException;
	}
}
