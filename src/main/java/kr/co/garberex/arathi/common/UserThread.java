package kr.co.garberex.arathi.common;

import android.app.ActionBar;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.garberex.arathi.database.BaseDBAdapter;

/**
 * 작업 스레드에서 UI를 바꿀 때 쓴다. Every call is posted to the main looper, so it may come
 * from any thread; the Context is only used for the toasts.
 */
public class UserThread {

	public static void post(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}

	public static void toast(final Context context, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void toastSHORT(final Context context, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Calls notifyDataSetChanged() of a list adapter or a pager adapter; anything else (or null)
	 * is left alone. A BaseDBAdapter rebuilds its ids first, here on the main thread, so a shown
	 * list never changes under its layout.
	 */
	public static void notify(Context context, final Object adapter) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adapter instanceof BaseDBAdapter) ((BaseDBAdapter) adapter).makeDBids();
				if (adapter instanceof BaseAdapter) ((BaseAdapter) adapter).notifyDataSetChanged();
				else if (adapter instanceof PagerAdapter) ((PagerAdapter) adapter).notifyDataSetChanged();
			}
		});
	}

	public static void setText(Context context, final TextView textView, final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				textView.setText(text);
			}
		});
	}

	public static void setText(Context context, final ActionBar.Tab tab, final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				tab.setText(text);
			}
		});
	}

	/**
	 * notify, then the tab reads "<title> (<count>)" with the count of the rebuilt ids.
	 */
	public static void notify(Context context, final BaseDBAdapter adapter, final ActionBar.Tab tab, final String title) {
		notify(context, adapter);
		post(new Runnable() {
			@Override
			public void run() {
				tab.setText(String.format("%s (%d)", title, adapter.getCount()));
			}
		});
	}

	/**
	 * VISIBLE when visible is true, GONE otherwise.
	 */
	public static void setVisibilityGone(Context context, final View view, final boolean visible) {
		post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
}
