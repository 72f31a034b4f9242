/*
 * A service that does no work: each start request stops it at once, and binding is refused.
 */
package io.github.sysatra.symfoniumsfmusic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class SymfoniumIconPackService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Passing startId stops the service only if no newer start request has arrived since.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
