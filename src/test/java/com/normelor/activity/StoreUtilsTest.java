/*
 * Tests how StoreUtils builds intents for store links, custom actions and plain URLs. The intent
 * flags depend on whether the given context is an activity. Also covers sharing text and opening
 * the store.
 */
package com.normelor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreUtilsTest extends AppTest {
    @Test
    public void marketLinksUsePlayStoreOnlyWhenInstalled() {
        // Without Play Store installed, a market link keeps its data but targets no package. The
        // application context is not an activity, so the intent gets FLAG_ACTIVITY_NEW_TASK.
        Intent i = StoreUtils.buildStoreIntent(app(), "market://details?id=p");
        assertNull(i.getPackage());
        assertEquals("market://details?id=p", i.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.android.vending";
        // Once a package named com.android.vending exists, market links are pinned to it.
        shadowOf(app().getPackageManager()).installPackage(p);
        assertEquals("com.android.vending", StoreUtils.buildStoreIntent(app(), "market://x").getPackage());
    }

    @Test
    public void bareActionStaysInAppAndUrlsGetNewTaskOutsideActivities() {
        // A string with no scheme is treated as an action and kept inside this app's package, with
        // NEW_TASK and RESET_TASK_IF_NEEDED.
        Intent i = StoreUtils.buildStoreIntent(app(), "com.x.OPEN");
        assertEquals("com.x.OPEN", i.getAction());
        assertEquals(app().getPackageName(), i.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, i.getFlags());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, StoreUtils.buildStoreIntent(app(), "https://a/b").getFlags());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from an activity, a URL intent needs no NEW_TASK flag, so its flags stay 0.
        assertEquals(0, StoreUtils.buildStoreIntent(activity, "https://a/b").getFlags());
    }

    @Test
    public void shareAndStoreStartTheirActivities() {
        StoreUtils.shareText(app(), "hi");
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        StoreUtils.openStore(app(), "p.q");
        assertEquals(StoreUtils.storeUrlPrefix + "p.q", shadowOf(app()).getNextStartedActivity().getDataString());
        // The context throws on every startActivity, so the test passes only if openStoreSafely
        // lets no exception escape.
        StoreUtils.openStoreSafely(new ContextWrapper(app()) {
            @Override public void startActivity(Intent intent) { throw new RuntimeException(); }
        }, "p.q");
    }
}
