/*
 * Click handler that closes the given SettingActivity by finishing it.
 */
package app.settings2;

import android.view.View;

import com.syterel.layouts.Preferences.SettingActivity;

public class BackButtonListener implements View.OnClickListener
{
	public final SettingActivity activity;

	public BackButtonListener(SettingActivity activity) { this.activity = activity; }

	@Override
    public void onClick(View view) { activity.finish(); }

}
