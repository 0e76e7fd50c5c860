/*
 * Opens one settings page, chosen by the intent's "Type" extra, and shows it under the intent's
 * "Title" extra. onCreate applies the theme background and turns the section's ordinal into a
 * PageFragment, but only when a SettingsProvider is registered. It then hands the fragment to
 * showSettings, which sets the title, adds the fragment to the placeholder and wires the back
 * button. onSaveInstanceState empties the saved bundle.
 */
package com.syterel.layouts.Preferences;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.util.ServiceLocator;
import app.ui.settings.PlaybackSettingsPage;
import app.ui.settings.RenderingSettingsPage;
import app.ui.settings.ServiceCodePage;
import app.ui.settings.SettingsActivityPage;
import app.ui.settings.SimpleSettingsPage;
import app.core.common.Logger;
import app.resources.Ids;
import app.resources.LayoutRes;
import app.lib.resources.activities.base.BaseActivity;
import app.ui.helpers.PlayerUtils;
import app.settings.SettingsSection;
import app.settings2.BackButtonListener;
import app.lib.resources.settings.SettingsProvider;
import app.lib.widgets.pages.PageFragment;

import com.syterel.views.Views.CustomImageButton;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {

    /**
     * Only a weak reference is kept, so get() can return null once nothing else holds the page.
     */
    public WeakReference<PageFragment> currentFragment;

    /**
     * The title and back button are set even when fragment is null; only the add is skipped.
     * commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    public final void showSettings(final String title, final PageFragment fragment) {
        try {
            ((TextView) (findViewById(Ids.txt_title))).setText(title);

            if(fragment != null){
                final FragmentManager fm = getSupportFragmentManager();

                final FragmentTransaction trans = fm.beginTransaction();

                trans.add(Ids.settings_placer, fragment);
                trans.commitAllowingStateLoss();
            }

            ((CustomImageButton) findViewById(Ids.btn_back)).setOnClickListener(new BackButtonListener(this));
        }
        catch (final Exception ex) {
            Logger.log("SettingActivity", ex);
        }
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setContentView(LayoutRes.activity_settings);

        try {
            final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            final ViewGroup pageView = (ViewGroup) rootView.getChildAt(0);

            PlayerUtils.applyThemeBackground(this, pageView);

            final String title = getIntent().getStringExtra("Title");
            final SettingsSection type = (SettingsSection)getIntent().getSerializableExtra("Type");

            final SettingsProvider settingsProvider = ServiceLocator.get(SettingsProvider.class);
            if(settingsProvider != null){
                final PageFragment fragment;
                // Depends on the declaration order of SettingsSection: ordinals 0 to 4 pick the
                // pages, and any other ordinal gives a null fragment. A null type throws here and
                // is logged by the catch below, so no title or page is shown.
                switch (type.ordinal()) {
                    case 0:
                        fragment = new PlaybackSettingsPage();
                        break;
                    case 1:
                        fragment = new RenderingSettingsPage();
                        break;
                    case 2:
                        fragment = new SettingsActivityPage();
                        break;
                    case 3:
                        fragment = new SimpleSettingsPage();
                        break;
                    case 4:
                        fragment = new ServiceCodePage();
                        break;
                    default:
                        fragment = null;
                        break;
                }

                currentFragment = new WeakReference<PageFragment>(fragment);

                // The local variable still holds the fragment, so get() returns it here.
                showSettings(title, currentFragment.get());
            }
        }
        catch (final Exception ex){
            Logger.log("SettingActivity", ex);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing after super.onSaveInstanceState throws away all the base classes wrote,
        // including fragment state. A recreated activity therefore restores no saved page, and
        // onCreate adds a new one.
        if (outState != null) {
            outState.clear();
        }
    }
}
