package app.settings2;

import app.preference.doubletap.DoubleTapPreferenceListener;

/**
 * Click listener of the instance-number row; DoubleTapPreferenceListener copies the number on a
 * double tap.
 */
public class InstanceNumberClickListener extends DoubleTapPreferenceListener
{
	public final GeneralSettingsBase fragment;

	public InstanceNumberClickListener(GeneralSettingsBase fragment) { this.fragment = fragment; }
}
