/*
 * Runs one update download per start: the file goes to a fixed path under the app's external
 * files, the installer is opened through an ACTION_VIEW intent once it arrives, and the service
 * stops for that start on success or failure.
 */
package com.norrelin.util;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.norrelin.api.ApiRequestManager;
import com.norrelin.api.FileDownloader;
import com.norrelin.model.response.UpdateResponse;

import java.io.File;

/**
 * Downloads the update given in EXTRA_UPDATED_DATA to the app's external files, opens the package
 * installer on it and stops.
 */
public class UpdaterService extends Service {

	private final ApiRequestManager requestManager = new ApiRequestManager();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UpdateResponse.Data data = intent.getParcelableExtra("EXTRA_UPDATED_DATA");
		String path = new File(getExternalFilesDir(null), "update.apk").getAbsolutePath();

		requestManager.runObservableWithError(
				new FileDownloader().downloadFile(path, data.downloadUrl).toObservable(),
				file -> {
					startActivity(createInstallIntent(file));
					// stopSelf(startId) stops only if no later start has arrived, so an
					// overlapping request keeps the service running.
					stopSelf(startId);
				},
				throwable -> {
					throwable.printStackTrace();
					stopSelf(startId);
				});
		// If the process is killed, this start is not redelivered.
		return START_NOT_STICKY;
	}

	private Intent createInstallIntent(File file) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri fileUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fileUri = FileProvider.getUriForFile(this, "net.rxasap.provider", file);
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			fileUri = Uri.fromFile(file);
		}
		installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		return installIntent;
	}

	/**
	 * Started only, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requestManager.release();
	}
}
