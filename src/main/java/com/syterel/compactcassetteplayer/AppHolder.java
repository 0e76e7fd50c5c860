package com.syterel.compactcassetteplayer;

import android.content.Context;

import app.music.player.settings.InstanceStore;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.player.ui.prefs.PreferenceStore;

import com.syterel.compactcassetteplayer.Activities.ShowcaseActivity;

import java.lang.ref.WeakReference;

/**
 * Application-wide holder: opens the preference stores with the application context and keeps a
 * weak reference to the main activity while it exists.
 */
public class AppHolder {

	/**
	 * Set by ShowcaseActivity.onCreate and cleared in its onDestroy.
	 */
	public static WeakReference<ShowcaseActivity> showcaseActivity;

	/**
	 * Every store getter dereferences its prefs, so this runs before anything reads a setting.
	 */
	public static void openStores(Context context) {
		UserSettings.initPreferences(context);
		PlaybackStore.prefs = context.getSharedPreferences("PlaybackStore", Context.MODE_PRIVATE);
		InstanceStore.prefs = context.getSharedPreferences("InstanceStore", Context.MODE_PRIVATE);
		PreferenceStore.prefs = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
	}

	public static void clearShowcaseActivity() {
		showcaseActivity = null;
	}
}
