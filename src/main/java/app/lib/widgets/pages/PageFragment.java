package app.lib.widgets.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.common.Logger;
import app.resources.LayoutRes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A settings page: a support Fragment that shows an android.preference screen in the ListView
 * android.R.id.list of its layout. The PreferenceManager members that make and hold a screen are
 * not public API (the framework's PreferenceFragment reaches them from inside its package), so
 * they are reached by reflection.
 */
public class PageFragment extends Fragment {

	public static final String TAG = "PageFragment";

	// The same first request code the framework's PreferenceFragment gives its manager.
	public static final int FIRST_REQUEST_CODE = 100;

	public PreferenceManager preferenceManager;
	public FragmentManager fragmentManager;
	public PreferenceScreen preferenceScreen;

	public int getLayoutResource() {
		return LayoutRes.preference_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentManager = getFragmentManager();

		try {
			Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
			constructor.setAccessible(true);
			preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
		} catch (Exception e) {
			Logger.log(TAG, e);
		}
	}

	/**
	 * Adds the rows of the resource to the page's screen and hands the screen to the manager, whose
	 * findPreference looks keys up in it.
	 */
	public void addPreferencesFromResource(int preferencesResId) {
		try {
			Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
			inflate.setAccessible(true);
			preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(), preferencesResId, preferenceScreen);

			Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
			setPreferences.setAccessible(true);
			setPreferences.invoke(preferenceManager, preferenceScreen);
		} catch (Exception e) {
			Logger.log(TAG, e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResource(), container, false);
	}

	/**
	 * The screen fills the list here rather than in onCreateView, which subclasses replace.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View list = view.findViewById(android.R.id.list);
		if (list instanceof ListView && preferenceScreen != null)
			preferenceScreen.bind((ListView) list);
	}
}
