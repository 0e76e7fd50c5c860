package app.lib.resources.gestures;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Decides whether a touch on a layout may start its gesture: inside the intercept view (anywhere
 * when there is none) and outside every excluded view. Ids of -1 name no view.
 */
public class GestureHelper {
    public int interceptViewId = -1;
    public ArrayList<Integer> excludeViewIds = new ArrayList<>();
    public ViewGroup root;
    public View interceptView;
    public ArrayList<View> excludeViews = new ArrayList<>();

    public GestureHelper() {
    }

    public void addExcludeViewId(int id) {
        if (id != -1)
            excludeViewIds.add(id);
    }

    /**
     * Looks the views up in root, unless they are kept from an earlier touch on the same root.
     * The layout's pages can be replaced between touches, so its callers look them up anew.
     */
    public void reset(ViewGroup root, boolean keepViews) {
        if (keepViews && this.root == root)
            return;
        this.root = root;
        interceptView = interceptViewId != -1 ? root.findViewById(interceptViewId) : null;
        excludeViews.clear();
        for (int id : excludeViewIds) {
            View view = root.findViewById(id);
            if (view != null)
                excludeViews.add(view);
        }
    }

    /**
     * The event's coordinates are those of the root given to reset.
     */
    public boolean shouldStart(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        for (View view : excludeViews) {
            if (view.isShown() && contains(view, x, y))
                return false;
        }
        // An intercept id whose view is not there lets no gesture start.
        if (interceptViewId != -1)
            return interceptView != null && interceptView.isShown() && contains(interceptView, x, y);
        return true;
    }

    public boolean contains(View view, int x, int y) {
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        root.offsetDescendantRectToMyCoords(view, bounds);
        return bounds.contains(x, y);
    }
}
