/*
 * Settings page for rendering options, built from the pref_rendering XML. Three button preferences
 * each open an EnumListDialog with the current enum value preselected. A listener then maps the
 * chosen row back to the enum and stores it, so the click handler returns before any value
 * changes. The backlight check box is written directly in onPreferenceChange: its cached field,
 * its changed flag and the persisted "CassetteBacklight" key. bindPreferences must run after the
 * XML is inflated and before the check box is initialized.
 */
package app.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.core.common.Logger;
import app.lib.widgets.pages.PageFragment;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.AnimationQuality;
import app.player.ui.types.CassetteOrder;
import app.player.ui.types.LabelWritings;
import app.dialog.EnumListDialog;

//********************************************************************************

/**
 * A settings page containing settings related to quality of interface rendering.
 */
public class RenderingSettingsPage extends PageFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener
{
    public static final String LOG_TAG = "RenderingSettingsPage";

    //-------
    // Constructors and destructors.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The XML must be inflated before bindPreferences, because every findPreference lookup
            // needs the loaded hierarchy.
            addPreferencesFromResource(R.xml.pref_rendering);

            // Bind preference components to use functionality.
            bindPreferences();

            // The check box is set from the stored value; if bindPreferences failed, backlightPref
            // is null and the exception is logged here.
            try {
                // Refresh UI to reflect preference settings.
                backlightPref.setChecked(PreferenceStore.isCassetteBacklight());
            }
            catch (Exception ex) {
                Logger.log(LOG_TAG, ex);
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //-------
    // Events methods.

    @Override
    public int getLayoutResource() { return R.layout.preference_fragment; }

    //-------
    // Preference view keypoint classes and variables.

    public Preference animationQualityPref;
    /**
     * These references are null until bindPreferences has run.
     */
    public Preference cassetteOrderPref;
    public Preference labelWritingsPref;
    public CheckBoxPreference backlightPref;

    //-------
    // Preference processors.

    public final void bindPreferences()
    {
        // All lookups share one try. If a key is missing, findPreference yields null, the next
        // call throws, and every preference after it stays unbound.
        try
        {
            //------
            // Rendering.

            animationQualityPref = this.preferenceManager.findPreference("btn_animation_quality");
            animationQualityPref.setOnPreferenceClickListener(this);

            cassetteOrderPref = this.preferenceManager.findPreference("btn_cassette_order");
            cassetteOrderPref.setOnPreferenceClickListener(this);

            labelWritingsPref = this.preferenceManager.findPreference("btn_label_writings");
            labelWritingsPref.setOnPreferenceClickListener(this);

            backlightPref = (CheckBoxPreference)this.preferenceManager.findPreference("chk_cassette_backlight");
            backlightPref.setOnPreferenceChangeListener(this);
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }
    }


    //-------
    // Event handlers.

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // A Boolean is expected; any other type is caught below and the method returns false.
        try {
            // Get value.
            boolean boolValue = (Boolean)value;
            // Test key that matched the changed property.
            if (preference.getKey().equals("chk_cassette_backlight")) {
                // Apply cassette backlight setting value.
                PreferenceStore.cassetteBacklight = boolValue;
                PreferenceStore.cassetteBacklightChanged = true;
                SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
                editor.putBoolean("CassetteBacklight", boolValue);
                editor.apply();
                // Returning true lets the check box keep its new state.
                return true;
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }

        // Other keys are not handled here.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // handled stays false for unknown keys and when building or showing a dialog throws, so
        // the click falls through to default handling.
        boolean handled = false;

        try
        {
            String key = preference.getKey();
            if (key.equals("btn_animation_quality")) {
                // Each branch supplies the entry array, a fragment tag and a title. Only the
                // animation-quality dialog also passes an icon attribute, through a different
                // create overload.
                int optionNames = R.array.pref_animation_quality_entries;
                String dialogTag = "chooseAnimationQuality";
                int dialogTitle = R.string.pref_animation_quality;
                int iconResource = R.attr.attrIconSettings;

                // Get current value.
                AnimationQuality valueFound = PreferenceStore.getAnimationQuality();

                // Create dialog and bind listener.
                EnumListDialog dialog = EnumListDialog.create(this.getContext(), dialogTitle, optionNames, valueFound, iconResource);
                // The listener turns the chosen row index into an AnimationQuality ordinal; the
                // array's entries must line up with the enum.
                dialog.itemClickListener = new AnimationQualityListener(this);

                // Show dialog.
                dialog.show(this.getFragmentManager(), dialogTag);
                handled = true;

            }
            else if (key.equals("btn_cassette_order")) {
                int optionNames = R.array.pref_cassette_order_entries;
                String dialogTag = "chooseCassetteOrder";
                int dialogTitle = R.string.pref_cassette_order;

                // Get current value.
                CassetteOrder valueFound = PreferenceStore.getCassetteOrder();

                // Create dialog and bind listener.
                EnumListDialog dialog = EnumListDialog.create(this.getContext(), dialogTitle, optionNames, valueFound);
                // The listener turns the row index into a CassetteOrder ordinal.
                dialog.itemClickListener = new CassetteOrderListener(this);

                // Show dialog.
                dialog.show(this.getFragmentManager(), dialogTag);
                handled = true;
            }
            else if (key.equals("btn_label_writings")) {
                int optionNames = R.array.pref_label_writings_entries;
                String dialogTag = "chooseLabelWritings";
                int dialogTitle = R.string.pref_label_writings;

                // Get current value.
                LabelWritings valueFound = PreferenceStore.getLabelWritings();

                // Create dialog and bind listener.
                EnumListDialog dialog = EnumListDialog.create(this.getContext(), dialogTitle, optionNames, valueFound);
                // The label listener also redraws the player view after storing the value.
                dialog.itemClickListener = new LabelWritingsListener(this);

                // Show dialog.
                dialog.show(this.getFragmentManager(), dialogTag);
                handled = true;
            }
        }
        catch (Exception ex) {
            Logger.log(LOG_TAG, ex);
        }

        return handled;
    }

}
