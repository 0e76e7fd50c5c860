/*
 * Static helpers for short-lived indicator views: iconFor maps a headset event to an icon theme
 * attribute, and fadeOut and fadeIn build alpha animations whose listeners change the view's
 * visibility.
 */
package app.impression.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.common.events.HeadsetEvent;
import app.player.impression.AttrIds;

public class Animations
{
    public static int iconFor(HeadsetEvent event)
    {
        switch (event) {
            case WiredHeadsetConnected:
                return AttrIds.attrIconHeadsetConnected;
            case WiredHeadsetDisconnected:
                return AttrIds.attrIconHeadsetDisconnected;
            case BluetoothHeadsetConnected:
                return AttrIds.attrIconHeadsetBtConnected;
            case BluetoothHeadsetDisconnected:
                return AttrIds.attrIconHeadsetBtDisconnected;
            // Any other event value gets the generic info icon.
            default:
                return AttrIds.attrIconInfo;
        }
    }

    public static Animation fadeOut(View view)
    {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        // 500 ms from opaque to transparent; FadeOutListener sets the view GONE at the end.
        animation.setDuration(500);
        FadeOutListener listener = new FadeOutListener(view);
        animation.setAnimationListener(listener);
        return animation;
    }

    public static Animation fadeIn(View view, Animation animation)
    {
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        // 350 ms from transparent to opaque; the passed animation is only stored, and it starts
        // 1500 ms after this fade ends.
        fade.setDuration(350);
        FadeInListener listener = new FadeInListener(view, animation);
        fade.setAnimationListener(listener);
        return fade;
    }

    // data
    public static final String TAG = Animations.class.getSimpleName();
}
