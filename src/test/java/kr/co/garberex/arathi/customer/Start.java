package kr.co.garberex.arathi.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import kr.co.garberex.arathi.StandInTest;
import kr.co.garberex.arathi.common.UserDevice;

/**
 * The start: the stand-in server in this process (StandInTest), with the store version of this app
 * equal to the app's own so the version gate passes, then the manifest's launcher activity under
 * Robolectric against it. Each screen it reaches is printed (activity, title, visible texts and
 * progress bars, the toasts and dialogs it shows), following the activity each screen starts
 * until one starts nothing within 3 s. On an empty stand-in that is Welcome, then MyReg.
 * Run alone: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends StandInTest {
	
	@Test
	public void launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		state.setStoreVersion(app.getPackageName(), UserDevice.getVersionName(app));
		System.out.println("stand-in server " + server.url() + " (store version " + UserDevice.getVersionName(app) + ")");
		
		List<String> reached = new ArrayList<String>();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null && reached.size() < 10) {
			if (intent.getComponent() == null) {
				System.out.println("-> " + intent.getAction() + " " + intent.getData());
				break;
			}
			int toasts = shadowOf(app).getShownToasts().size();
			int dialogs = ShadowDialog.getShownDialogs().size();
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			reached.add(activity.getClass().getSimpleName());
			Intent[] next = new Intent[1];
			Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 3000, Duration.ofMillis(50));
			
			System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			System.out.println("   title: " + activity.getTitle());
			print("   ", activity.getWindow().getDecorView());
			for (Toast toast : shadowOf(app).getShownToasts().subList(toasts, shadowOf(app).getShownToasts().size()))
				System.out.println("   toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
			for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
				System.out.println("   dialog:");
				print("     ", dialog.getWindow().getDecorView());
			}
			intent = next[0];
		}
		assertEquals(List.of("Welcome", "MyReg"), reached);
	}
	
	/**
	 * The texts (or, when empty, the hints in brackets) of the text views shown under the view.
	 * Robolectric's TabHost keeps its tabs without views, so a TabHost is shown as its tab labels
	 * (the current one in brackets) and the content of its current tab.
	 */
	private static void print(String indent, View view) {
		if (!view.isShown()) return;
		if (view instanceof TabHost) {
			ShadowTabHost tabHost = shadowOf((TabHost) view);
			List<String> labels = new ArrayList<String>();
			for (TabHost.TabSpec tab : ReflectionHelpers.<List<TabHost.TabSpec>>getField(tabHost, "tabSpecs")) {
				String label = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tab)).getIndicatorLabel();
				labels.add(tab == tabHost.getCurrentTabSpec() ? "[" + label + "]" : label);
			}
			System.out.println(indent + "tabs: " + String.join(" | ", labels));
			print(indent, ((TabHost) view).getCurrentView());
			return;
		}
		if (view instanceof ProgressBar)
			System.out.println(indent + "progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) System.out.println(indent + text.getText().toString().replace("\n", " / "));
			else if (text.getHint() != null) System.out.println(indent + "[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(indent, ((ViewGroup) view).getChildAt(i));
	}
}
