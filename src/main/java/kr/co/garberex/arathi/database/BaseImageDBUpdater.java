/*
 * Downloads missing item images and stores them in an item database's image store. Subclasses
 * supply that database and, for each item, a map from sub-id to image URL. update walks the given
 * row ids, reads each item record and asks getImageUrls for its URLs. For every sub-id not already
 * stored, it fetches the bitmap through Picasso's blocking get() and writes it. Items with no URLs
 * are skipped and reported in one toast at the end. When an interval and adapter are given,
 * UserThread.notify refreshes the adapter at most once per interval after new images arrive.
 */
package kr.co.garberex.arathi.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import kr.co.garberex.arathi.common.Empty;
import kr.co.garberex.arathi.common.UserThread;
import kr.co.garberex.arathi.service.BaseServiceFacade;
import kr.co.garberex.arathi.service.ServiceErrorCode;
import kr.co.garberex.arathi.service.ServiceFailureException;

public abstract class BaseImageDBUpdater {
	protected Context context;
	protected BaseServiceFacade service;
	protected ItemDB itemDB;

	public BaseImageDBUpdater(Context context, BaseServiceFacade service) {
		this.context = context;
		this.service = service;
		// getItemDB runs inside this constructor, before any subclass constructor body, so it can
		// only use state that exists at that point.
		this.itemDB = getItemDB();
	}

	/**
	 * Returns true if at least one image was downloaded and stored. An updateTimeMs of 0 or a null
	 * adapter turns off adapter notification. A ServiceFailureException from getImageUrls ends the
	 * whole loop with an error toast, and the result still counts images stored before it.
	 */
	public boolean update(ArrayList<Integer> itemDBids, int updateTimeMs, Object adapter) {
		boolean result = false;

		double prevUpdateTime = System.currentTimeMillis();
		Bitmap bitmap = Empty.bitmap;
		int updatedCount = 0, prevUpdatedCount = 0;

		try {
			boolean hasNoImageItem = false;
			for (int id : itemDBids) {
				ItemRecord itemRecord = itemDB.getRecord(id);
				Map<Integer, String> imageUrls = getImageUrls(itemRecord.itemId);

				if (imageUrls.isEmpty()) {
					hasNoImageItem = true;
					Log.e("DEBUG_JS", String.format("[%s] %s, %d has no image", getClass().getSimpleName(), itemRecord.name, itemRecord.itemId));
					continue;
				}
				// 3. ImageDB에 존재하는지 확인하고 없으면 insert (서버에서 받아오기)
				for (Map.Entry<Integer, String> imageUrl : imageUrls.entrySet()) {
					try {
						int subId = imageUrl.getKey();
						// Only missing (itemId, subId) pairs are fetched, so images already stored
						// are never refreshed here.
						if (!itemDB.images.hasImage(itemRecord.itemId, subId)) {
							// An empty URL is only logged: it is not downloaded, counted or
							// stored.
							if (Empty.string.equals(imageUrl.getValue())) {
								Log.e("DEBUG_JS", String.format("[%s] no image: subId %d, path %s", getClass().getSimpleName(), subId, imageUrl.getValue()));
							}
							else {
								Bitmap image = Picasso.with(context)
										.load(imageUrl.getValue())
										.get();

								itemDB.images.updateOrInsert(new ImageRecord(itemRecord.itemId, subId, itemRecord.name, "", image, 0.5));
								updatedCount++;
								result = true;
							}
						}
					}
					catch (IOException e) {
						Log.e("DEBUG_JS", String.format("[%s] fail to download image %s, %d", getClass().getSimpleName(), itemRecord.name, itemRecord.itemId));
					}
				}

				//DB 업데이트 완료, UI 업데이트 대기
				if (updateTimeMs != 0 && adapter != null && updatedCount > prevUpdatedCount) {
					prevUpdatedCount = updatedCount;
					// For example, with updateTimeMs 500, a first image stored at 200 ms triggers
					// no notify, while another at 600 ms notifies and restarts the timer.
					if ((System.currentTimeMillis() - prevUpdateTime) >= updateTimeMs) {
						Log.i("DEBUG_JS", String.format("[ItemDBImageUpdater] time elapsed = %f (%d), id = %d (%d)", (System.currentTimeMillis() - prevUpdateTime), updateTimeMs, id, itemDBids.size() - 1));
						UserThread.notify(context, adapter);
						prevUpdateTime = System.currentTimeMillis();
					}
				}
			}
			if (hasNoImageItem) {
				UserThread.toast(context, "일부 이미지 파일을 가져오지 못했습니다");
			}
		}
		catch (ServiceFailureException e) {
			ServiceErrorCode.toastErrorInThread(context, e);
		}
		return result;
	}

	//1. service에서 프로토콜 받아오기
	protected abstract Map<Integer, String> getImageUrls(int id) throws ServiceFailureException;

	//2. ImageDB와 ItemDB 읽어오기
	protected abstract ItemDB getItemDB();
}
