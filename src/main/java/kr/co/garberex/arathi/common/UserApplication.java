/*
 * Groups static helpers for activities: starting an activity and then bringing the home screen to
 * the front, setting the title and action bar icon, colouring the window background, and laying
 * out a grid. The icon is set only on API level 14 or higher; older devices get only the title.
 */
package kr.co.garberex.arathi.common;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class UserApplication {
	// ==================== Last Activity ==========================
	// start the given activity, then bring the home screen to front
	public static<T> void restart(Context context, Class<T> activityClass) {
		// The home intent is started after the activity, so the activity is created but the home
		// screen ends up in front.
		Intent launch = new Intent("android.intent.action.MAIN");
		launch.addCategory("android.intent.category.HOME");
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent call = new Intent(context, activityClass);
		context.startActivity(call);
		context.startActivity(launch);
	}

	// ============== Actionbar Mode ==============
	
	static public void setActionBar(Activity context, int actionbar, String title) {
		context.setTitle(title == null ? Empty.string : title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setIcon(context, actionbar);
		}
	}

	static public void clearActionBar(Activity context) {
		// Hides both the home icon and the title, leaving the action bar with no title or home
		// icon.
		ActionBar mActionbar = context.getActionBar();
		mActionbar.setDisplayShowHomeEnabled(false);
		mActionbar.setDisplayShowTitleEnabled(false);
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	static private void setIcon(Activity context, int icon) {
		ActionBar mActionbar = context.getActionBar();
		mActionbar.setIcon(icon);
	}

	public static void setActivityView(Activity context, int main,
			int color, int actionbar, String title) {
		// The colour goes on the root view of the view with id main, so it covers the whole window
		// and not only that view; color is a resource id.
		View root = context.findViewById(main).getRootView();
		Resources res = context.getResources();
		root.setBackgroundColor(res.getColor(color));
		
		context.setTitle(title == null ? Empty.string : title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setIcon(context, actionbar);
		}
	}

	/**
	 * Sets the grid to fill its parent and use span columns; spacingPixel goes through
	 * UserDevice.toPixel before it is used for both the vertical and the horizontal spacing.
	 */
	public static GridView initializeGridView(Context context, GridView userGrid,
			int span, int spacingPixel) {
		// let the grid fill its parent
		ViewGroup.LayoutParams params = userGrid.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		userGrid.setLayoutParams(params);

		userGrid.setNumColumns(span);
		spacingPixel = UserDevice.toPixel(context, spacingPixel);
		userGrid.setVerticalSpacing(spacingPixel);
		userGrid.setHorizontalSpacing(spacingPixel);

		return userGrid;
	}
	
}
