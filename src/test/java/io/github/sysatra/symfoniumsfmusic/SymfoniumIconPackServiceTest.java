package io.github.sysatra.symfoniumsfmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymfoniumIconPackServiceTest {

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
}
