package app.audio.ui;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Preference screen (xml) ids, each the generated R value, so a field always names its own resource.
 */
public final class PreferenceResources {
    public static final int pref_legal_info = R.xml.pref_legal_info;
    public static final int pref_notifications = R.xml.pref_notifications;
}
