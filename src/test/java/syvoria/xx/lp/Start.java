/*
 * Renders the app for inspection and asserts nothing. It resolves the launch intent of
 * "syvoria.xx.lp" and builds that activity, switching the drawer position when the screen property
 * is set. The decor view is then laid out at 1080x1920, its visible texts are printed depth first,
 * and it is drawn into a PNG. NATIVE graphics mode gives the drawing real pixels.
 */
package syvoria.xx.lp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import syvoria.xx.lp.activities.MainActivity;

/**
 * Starts the settings app under Robolectric, its host here: launches the activity of the
 * launcher intent, optionally selects the drawer position given by -Dscreen=N, prints the texts
 * the screen shows and writes a picture of it to target/settings-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("syvoria.xx.lp");
		// The launcher activity is cast to MainActivity only when -Dscreen is set; any other
		// launcher activity would throw ClassCastException there.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		String screen = System.getProperty("screen", "");
		// A non-numeric screen value throws NumberFormatException.
		if (!screen.isEmpty())
			((MainActivity) activity).onNavigationDrawerItemSelected(Integer.parseInt(screen));
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// Measure and layout are done by hand with EXACTLY specs, so the view tree has a fixed
		// size to draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/settings-app.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/settings-app.png");
	}

	/**
	 * Skips any view that is not shown, together with its subtree, and prints the non-empty text
	 * of each TextView before its children, in child order.
	 */
	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
