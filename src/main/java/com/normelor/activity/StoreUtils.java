/*
 * Builds and starts intents for sharing text and opening store or ad links. buildStoreIntent sorts
 * a link into three forms. openStore passes it the store page address for a package, and
 * openStoreSafely wraps that so a failed start is swallowed.
 */
package com.normelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class StoreUtils {
	public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
	
	public static void shareText(Context context, String text) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(sendIntent, "Share With");
		// A context that is not an Activity has no task to start into, so the chooser needs
		// NEW_TASK.
		if (!(context instanceof Activity)) {
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(chooser);
	}
	
	/**
	 * Any exception from starting the store, for example no app able to open the link, is dropped.
	 */
	public static void openStoreSafely(Context context, String packageName) {
		try {
			openStore(context, packageName);
		} catch (Exception e) {
			
		}
	}
	
	public static void openStore(Context context, String packageName) {
		context.startActivity(buildStoreIntent(context, storeUrlPrefix + packageName));
	}
	
	/**
	 * Returns null when the package is not installed, after printing the lookup failure.
	 */
	public static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	public static Intent buildStoreIntent(Context context, String customUrl) {
		Intent intent = new Intent();
		if (customUrl.trim().startsWith("market://")) {
			// open Google Play in package
			PackageInfo aPi = getPackageInfoOrNull(context, "com.android.vending");
			// Without the store app installed the package stays unset, so any app that handles
			// market links may answer.
			if (aPi != null) {
				intent.setPackage("com.android.vending");
			}
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(customUrl));
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else if (customUrl.indexOf("/") < 0) {
			intent.setAction(customUrl);
			intent.setPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		} else {
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(customUrl));
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		return intent;
	}
}
