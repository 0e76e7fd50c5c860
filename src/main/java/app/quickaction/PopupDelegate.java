/*
 * Holds one popup and forwards show and getItem to it while it is set. dispose disposes it and
 * clears the reference, after which show does nothing and getItem returns null.
 */
package app.quickaction;

import android.view.View;

import app.common.Cache;

public class PopupDelegate implements Cache {
    public QuickActionView popup;
    
    public void show(View anchor, boolean includeStatusBarHeight) {
        if (popup != null)
            popup.show(anchor, includeStatusBarHeight);        
    }
    
    public ActionItem getItem(int actionId) {
        return popup != null? popup.getItem(actionId) : null;
    }
    
    @Override
    public void dispose() {
        if (popup != null) {
            popup.dispose();
            popup = null;
        }
    }
    
}
