/*
 * Stands in for the music player that loads icon packs, which can't be had here. It does the host's
 * part through the app as Robolectric installs it: finds the service by its action, starts it, asks to
 * bind, reads the icon list that the service's meta-data points at and loads each icon.
 * Run it with: mvn -q test -Dtest=IconPackHostExample
 */
package io.github.sysatra.symfoniumsfmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class IconPackHostExample {

	private static final String ACTION = "app.symfonium.ICON_PACK";

	@Test
	public void loadIconPack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager packageManager = app.getPackageManager();
		Intent intent = new Intent(ACTION);
		ServiceInfo info = packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA).get(0).serviceInfo;
		System.out.println("found " + info.packageName + "/" + info.name);

		intent.setClassName(info.packageName, info.name);
		ServiceController<? extends Service> controller =
				Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
		System.out.println(shadowOf(controller.get()).isStoppedBySelf() ? "start: the service stopped itself" : "start: the service runs on");
		System.out.println(controller.get().onBind(intent) == null ? "bind: refused" : "bind: accepted");

		Resources resources = packageManager.getResourcesForApplication(info.applicationInfo);
		int count = 0;
		try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, ACTION)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("icon")) {
					int id = parser.getAttributeResourceValue(null, "drawable", 0);
					Drawable icon = resources.getDrawable(id, null);
					System.out.println(resources.getResourceEntryName(id) + " " + icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight());
					count++;
				}
			}
		}
		System.out.println(count + " icons in " + info.applicationInfo.loadLabel(packageManager));
	}
}
