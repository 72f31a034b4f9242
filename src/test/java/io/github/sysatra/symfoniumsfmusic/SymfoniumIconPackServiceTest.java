/*
 * Checks the icon-pack service and app metadata under Robolectric, as a host app would see them. A
 * start request makes the service stop itself and return not-sticky, and a bind gets null. A query
 * for the action finds exactly this service, whose meta-data points at an XML list naming every
 * drawable except the launcher icon, in resource-id order, each loadable. Tests share no state and
 * each fetches the package manager afresh.
 */
package io.github.sysatra.symfoniumsfmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SymfoniumIconPackServiceTest {

	/**
	 * Serves both as the intent action the service is found by and as the meta-data key whose
	 * value is the icon-list XML resource.
	 */
	private static final String ACTION = "app.symfonium.ICON_PACK";

	@Test
	public void startRequestStopsTheServiceAndIsNotSticky() {
		SymfoniumIconPackService service = Robolectric.buildService(SymfoniumIconPackService.class).create().get();
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(ACTION), 0, 1));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void bindIsRefused() {
		SymfoniumIconPackService service = Robolectric.buildService(SymfoniumIconPackService.class).create().get();
		assertNull(service.onBind(new Intent(ACTION)));
	}

	@Test
	public void hostFindsTheServiceWithItsIconListMetaData() {
		List<ResolveInfo> found = packageManager().queryIntentServices(new Intent(ACTION), PackageManager.GET_META_DATA);
		// Exactly one match is required, so other tests can take get(0) without choosing between
		// services.
		assertEquals(1, found.size());
		ServiceInfo info = found.get(0).serviceInfo;
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.packageName);
		assertEquals(SymfoniumIconPackService.class.getName(), info.name);
		// Bundle.getInt returns 0 for a missing key, so a nonzero value shows the meta-data entry
		// exists and holds a resource reference.
		assertNotEquals(0, info.metaData.getInt(ACTION));
	}

	@Test
	public void iconListNamesEveryDrawableButTheLauncherAndEachLoads() throws Exception {
		ServiceInfo info = packageManager().queryIntentServices(new Intent(ACTION), PackageManager.GET_META_DATA).get(0).serviceInfo;
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		List<String> listed = new ArrayList<>();
		try (XmlResourceParser parser = info.loadXmlMetaData(packageManager(), ACTION)) {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("icon")) {
					// A missing drawable attribute gives 0, and getResourceEntryName then throws,
					// failing the test.
					int id = parser.getAttributeResourceValue(null, "drawable", 0);
					listed.add(resources.getResourceEntryName(id));
					assertNotNull(resources.getDrawable(id, null));
				}
			}
		}
		// R's numbers only order its names here; they are never looked up.
		Field[] fields = R.drawable.class.getDeclaredFields();
		// Ascending id order is what the XML list must match, since listed keeps document order.
		Arrays.sort(fields, Comparator.comparingInt(field -> {
			try {
				return field.getInt(null);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}));
		List<String> expected = new ArrayList<>();
		for (Field field : fields) {
			if (!field.getName().equals("ic_pack_launcher")) {
				expected.add(field.getName());
			}
		}
		// Pins the count, so adding or removing a drawable without updating the list fails here as
		// well as below.
		assertEquals(276, expected.size());
		assertEquals(expected, listed);
	}

	@Test
	public void appIsLabelledSfMusicWithTheLauncherIcon() {
		ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
		assertEquals("SF Music", app.loadLabel(packageManager()).toString());
		assertEquals("ic_pack_launcher", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(app.icon));
	}

	private static PackageManager packageManager() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}
}
