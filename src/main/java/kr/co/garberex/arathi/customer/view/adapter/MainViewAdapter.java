/*
 * Pages three tab fragments in MyTab order: recommended, today's display and favorites. getItem,
 * getItemIndex and the changings flags all index tabs 0 to 2 in that order. setChanging marks tabs
 * for rebuilding, and getItemPosition returns POSITION_NONE once for each marked fragment, then
 * clears its flag. The flag array is static, so every instance shares it and each constructor
 * replaces it.
 */
package kr.co.garberex.arathi.customer.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import kr.co.garberex.arathi.customer.view.DPItemFrag;
import kr.co.garberex.arathi.customer.view.FavoriteItemFrag;
import kr.co.garberex.arathi.customer.view.RecommItemFrag;

public class MainViewAdapter extends FragmentStatePagerAdapter {
	private Context	context = null;
	public enum MyTab {
		RecommItem("VIP 추천"),
		DPItem("오늘의 DP"),
		FavoriteItem("나의 찜");
		
		private String title = "";
		private MyTab(String title){
			this.title = title;
		}
		public String getTitle(){
			return title;
		}
	}
	
	private static boolean[] changings = null;
	
	public MainViewAdapter(Context context, FragmentManager fManager) {
		super(fManager);
		this.context = context;
		changings = new boolean[MyTab.values().length];
		for( boolean val:changings ){
			val = false;
		}
	}

	
	/**
	 * The mapping must match getItem's positions and setChanging's argument order.
	 */
	private int getItemIndex(Fragment fragment){
		return fragment instanceof RecommItemFrag ? 0
				: fragment instanceof DPItemFrag ? 1
				: fragment instanceof FavoriteItemFrag ? 2
				: -1;
	}
	public void setChanging(boolean ri, boolean dpi, boolean fi){
		changings[0] = ri;
		changings[1] = dpi;
		changings[2] = fi;
	}
	
	@Override
	public int getItemPosition(Object object) {
		int i = getItemIndex((Fragment)object);
		// Example: after setChanging(false, true, false), the next check of the DPItemFrag returns
		// POSITION_NONE and clears index 1. A later check returns POSITION_UNCHANGED.
		if( changings[i] ){
			Log.i("DEBUG_JS", String.format("[MainPagerAdapter.getItemPosition] %s is refreshing", MyTab.values()[i].getTitle()));
			changings[i] = false;
			return android.support.v4.view.PagerAdapter.POSITION_NONE;
		}
		return android.support.v4.view.PagerAdapter.POSITION_UNCHANGED;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch( position ){
		case 0:
			fragment = RecommItemFrag.getInstance(context, position);
			break;
		case 1:
			fragment = DPItemFrag.getInstance(context, position);
			break;
		case 2:
			fragment = FavoriteItemFrag.getInstance(context, position);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return MyTab.values().length;
	}

	@Override
	public CharSequence getPageTitle(int index) {
		return MyTab.values()[index].getTitle();
	}

}
