package com.studio.autoupdate;

import android.app.Service;
import android.content.Intent;

/**
 * Base of the update library's services: started ones are not restarted after the process dies.
 */
public abstract class BaseService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Not sticky: if the process is killed, the system does not restart the service with a
		// null intent, and callers must start it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
