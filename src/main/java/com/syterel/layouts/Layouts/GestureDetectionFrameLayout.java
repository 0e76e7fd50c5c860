/*
 * Acts as a FrameLayout that watches touches headed for its children. When the expand-status-bar
 * setting is on, a mainly vertical downward swipe of more than 50 dp opens the notification panel.
 * Every constructor reads the layout's intercept and exclude view ids into a fresh GestureHelper.
 * On ACTION_DOWN, touchStart records where the swipe began, but only if the helper allows a start.
 * On ACTION_UP, touchStart is compared with the lift point, then cleared so the next gesture
 * begins without a start point.
 */
package com.syterel.layouts.Layouts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.core.common.Logger;
import app.music.player.settings.UserSettings;
import app.resources2.Styleables;
import app.lib.resources.activities.base.BaseActivity;
import app.lib.resources.gestures.GestureHelper;
import app.ui.helpers.PlayerUtils;

@SuppressWarnings("unused")
public class GestureDetectionFrameLayout extends FrameLayout {

    /**
     * Gets the intercept view id and up to two exclude view ids from XML, and decides at each down
     * event whether a swipe may start.
     */
    public GestureHelper gestureHelper;
    /**
     * Turns the 50 dp swipe threshold into pixels: at density 2.0 the finger must move more than
     * 100 px down.
     */
    public float density;
    /**
     * Null whenever no swipe is being tracked.
     */
    public PointF touchStart;

    public GestureDetectionFrameLayout(final Context context) {
        super(context);

        readAttributes(null, 0);
    }

    public GestureDetectionFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs, 0);
    }

    public GestureDetectionFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GestureDetectionFrameLayout(final Context context, final AttributeSet attrs,
                                       final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(attrs, defStyleAttr);
    }

    /**
     * When user settings hide the status bar or the navigation bar, the window gets
     * FLAG_FORCE_NOT_FULLSCREEN before the panel is opened. A BaseActivity host is also told
     * through setForceNotFullscreen. With neither bar hidden, the window flags are left alone.
     */
    public final void expandStatusBar() {
        try {
            Activity activity = PlayerUtils.findActivity(getContext());

            if (UserSettings.isHideStatusBar() || UserSettings.isHideNavigationBar()) {
                if (activity != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).setForceNotFullscreen(true);
                    }
                }
            }

            final Object statusBarService = getContext().getSystemService("statusbar");
            // API 17 and above calls expandNotificationsPanel, older versions call expand. A
            // missing class or method, or a failed invoke, is caught and logged.
            final Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");

            // StatusBarManager is not public API, so its expand method is reached by reflection
            (Build.VERSION.SDK_INT >= 17 ? statusBarManager.getMethod("expandNotificationsPanel") : statusBarManager.getMethod("expand")).invoke(statusBarService);
        }
        catch (final Exception ex) {
            Logger.log("GestureDetectionFrameLayout", ex);
        }
    }

    /**
     * Creates a new GestureHelper on every call. Attributes missing from XML come back as -1, and
     * -1 is passed on as is to both interceptViewId and addExcludeViewId. The one-argument
     * constructor passes null attrs, so only defaults apply.
     */
    public final void readAttributes(final AttributeSet attrs, final int defStyle) {
        try{
            gestureHelper = new GestureHelper();
            density = getContext().getResources().getDisplayMetrics().density;

            final TypedArray attributes = getContext().obtainStyledAttributes(
                    attrs, Styleables.GestureDetectionFrameLayout, defStyle, 0
            );

            try {
                gestureHelper.interceptViewId = attributes.getResourceId(Styleables.GestureDetectionFrameLayout_interceptViewId, -1);
                gestureHelper.addExcludeViewId(attributes.getResourceId(Styleables.GestureDetectionFrameLayout_excludeViewId, -1));
                gestureHelper.addExcludeViewId(attributes.getResourceId(Styleables.GestureDetectionFrameLayout_excludeViewId2, -1));
            }
            finally {
                // Recycling in finally returns the TypedArray even when reading an id throws.
                attributes.recycle();
            }
        }
        catch (final Exception ex) {
            Logger.log("GestureDetectionFrameLayout", ex);
        }
    }

    /**
     * Returns true only when a swipe has just opened the panel. In every other case it defers to
     * super, so children keep receiving their events.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        try{
            if(UserSettings.isExpandStatusBar()){
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Clears helper state left by the previous gesture before the new one is
                        // judged.
                        gestureHelper.reset(this, false);

                        if(gestureHelper.shouldStart(event)) {
                            touchStart = new PointF(event.getX(), event.getY());
                        }
                        else{
                            touchStart = null;
                        }

                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A cancelled gesture was taken by a parent, so only an up ends a swipe.
                        if(touchStart != null && event.getAction() == MotionEvent.ACTION_UP){
                            final float deltaX = event.getX() - touchStart.x;
                            final float deltaY = event.getY() - touchStart.y;

                            // Horizontal motion must be smaller than vertical motion, and the
                            // downward distance must pass the threshold. At density 2, dx 30 and
                            // dy 120 expands the panel because 120 > 100. An upward swipe gives a
                            // negative dy and never triggers.
                            if(Math.abs(deltaY) > Math.abs(deltaX)){
                                if(deltaY > (density * 50)){
                                    expandStatusBar();
                                    touchStart = null;
                                    return true;
                                }
                            }
                        }

                        // Reached on every cancel, and on an up that did not trigger, so stale
                        // start points never carry over.
                        touchStart = null;
                        break;
                }
            }
        }
        catch (final Exception ex){
            Logger.log("GestureDetectionFrameLayout", ex);
        }

        return super.onInterceptTouchEvent(event);
    }
}
