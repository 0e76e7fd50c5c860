/*
 * Shows a quick-action popup whose layout adds an up panel and a down panel beside the item grid.
 * Each show call first dims and disables either panel according to upEnabled and downEnabled. It
 * then sizes the grid and picks a placement, moving the two right-hand vertical placements by
 * fixed amounts. Next it sets the arrow margins and animation and opens the window at the anchor.
 * A tap on an enabled panel reports a fixed action value to actionListener, with this popup as the
 * source; grid items go through the inherited adapter callback.
 */
package app.quickaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import app.core.common.Logger;
import app.quickaction.popup.Placement;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.ui.helpers.PlayerUtils;

public class PlaylistPopup extends QuickActionPopup implements View.OnClickListener {    
    public static final String TAG = "PlaylistPopup";
    /**
     * Both flags are read only in updatePanels, so a change shows up on the next show or on an
     * explicit updatePanels call.
     */
    public boolean upEnabled = true;
    public boolean downEnabled = true;                            
    /**
     * Both panels get this popup as their click listener; a failed inflation or lookup is logged
     * and can leave them null.
     */
    public ViewGroup upPanel;
    public ViewGroup downPanel;

    public PlaylistPopup(final Context context, final int columnCount) {
        super(context, 0, columnCount);
        try {
            inflateLayout(context, LayoutIds.qa_popup_playlist);
            upPanel = (ViewGroup) rootView.findViewById(ViewIds.panelUp);
            upPanel.setOnClickListener(this);
            
            downPanel = (ViewGroup) rootView.findViewById(ViewIds.panelDown);
            downPanel.setOnClickListener(this);
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
    }

    @Override
    public Point computeOffset(Placement placement, Rect anchorBounds, Point popupSize, Point arrowSize) {
        // Starts from the shared anchor calculation and moves only the two right-aligned vertical
        // placements. Example: a base of (500, 300) becomes (318, 325) for VERTICAL_TOP_RIGHT and
        // (318, 240) for VERTICAL_BOTTOM_RIGHT; any other placement passes through unchanged.
        final Point offset = PlayerUtils.computeAnchorPosition(placement, anchorBounds, popupSize, arrowSize);
        switch (placement) {            
            case VERTICAL_TOP_RIGHT:
                offset.set(offset.x-182, offset.y + 25);
                break;
            case VERTICAL_BOTTOM_RIGHT:
                offset.set(offset.x-182, offset.y - 60);
                break;
            default:
                break;
        }
        return offset;
    }

    @Override
    public Placement determinePlacement(Rect anchorBounds, Point parentSize, int popupWidth, int popupHeight) {
        // show passes columnCount here, so a one-column popup gets VERTICAL_TOP_RIGHT while the
        // anchor's centre is within the top 80% of the parent height, and VERTICAL_BOTTOM_RIGHT
        // below that. Example: with a height of 1000, a centre at 800 gives top and 801 gives
        // bottom. Any other column count gives HORIZONTAL_RIGHT_CENTER.
        if (popupWidth == 1) {
            return anchorBounds.centerY() <= parentSize.y * 0.8d ? Placement.VERTICAL_TOP_RIGHT
                    : Placement.VERTICAL_BOTTOM_RIGHT;
        }
        return Placement.HORIZONTAL_RIGHT_CENTER;
    }
          
    @Override
    public void initLayout(Context context) {
        try {
            // Runs from the superclass constructor, before this class's field initializers, so
            // upEnabled and downEnabled are not yet true here. Wiring both panels to this listener
            // is what routes their taps to onClick.
            inflateLayout(context, LayoutIds.qa_popup_playlist);
            upPanel = (ViewGroup) rootView.findViewById(ViewIds.panelUp);
            upPanel.setOnClickListener(this);
            
            downPanel = (ViewGroup) rootView.findViewById(ViewIds.panelDown);
            downPanel.setOnClickListener(this);
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
        
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public void show(View anchor, boolean includeStatusBarHeight) {
        // Panel state is applied before anything is measured or shown.
        updatePanels();
        
        final Resources resources = anchor.getResources();
        final int itemCount = items.size();
        // Column rule: vertical item layout always uses 1 column. Otherwise fixedColumnCount applies
        // when set, or else 1 item gives 1 column, 2 or 4 give 2, and any other count gives 3.
        // With 0 items this is 3.
        final int columnCountCapacity = (itemLayout == 1) ? 
                1 : (fixedColumnCount != -1) ? 
                        fixedColumnCount : 
                        itemCount == 1 ? 1 : itemCount == 2 || itemCount ==4 ? 2 : 3;
        // Fewer items than capacity narrows the grid to the item count, never below 1. For
        // example, 2 items with fixedColumnCount = 3 gives 2 columns.
        final int nColumns = itemCount >= columnCountCapacity ? columnCountCapacity : Math.max(itemCount, 1);
        
        // The adapter, with its column count, is created only on the first show; later shows reuse
        // it, while the grid's column count below is reset every time.
        if (trackList.getAdapter() == null) {            
            final QuickActionAdapter adapter = new QuickActionAdapter(context, 0, items, itemLayout, nColumns);
            adapter.callback = this;
            trackList.setAdapter(adapter);
        }
        show();
        
        final Point popupSize = new Point();
        final Point popupArrowSize = new Point();
        dismissedByAction = false;
        
        final Point rootSize = new Point();
        
        AbsListView listView;
        // popup size from the dimension resources
        {
            final int popupArrowSide = resources.getDimensionPixelSize(DimenIds.quick_action_arrow_size);
            popupArrowSize.set(popupArrowSide, popupArrowSide);
            
            if (itemLayout == 1) {
                final int popupMinWidth = resources.getDimensionPixelSize(DimenIds.quick_action_width);                
                popupSize.x = popupMinWidth;
                final int actionItemHeight = resources.getDimensionPixelSize(DimenIds.quick_action_height);
                final int actionSeparatorHeight = resources.getDimensionPixelSize(DimenIds.quick_action_separator_height);
                // Height is one item height per item, one separator between each pair, and a
                // margin at the top and bottom. Example: 3 items of 48 px with 1 px separators and
                // an 8 px margin give 144 + 2 + 16 = 162.
                popupSize.y = (actionItemHeight * itemCount) + 	
                        (actionSeparatorHeight * (itemCount - 1)) +
                        (resources.getDimensionPixelSize(DimenIds.quick_action_margin) * 2);
            } else {
                // horizontal layout: nColumns items per row                                
                final int horizontalItemSize = resources.getDimensionPixelSize(DimenIds.quick_action_horizontal_item_size);
                popupSize.x = horizontalItemSize * nColumns;
                // Rows are counted against the capacity, not nColumns; the two differ only when
                // there are fewer items than capacity, which still gives one row, or zero rows
                // with no items. Example: 5 items with capacity 3 and an item size of 64 give 192
                // x 128.
                popupSize.y = horizontalItemSize * (int) Math.ceil((double) itemCount / (double) columnCountCapacity);
                listView = getListView();
                // Keeps the grid's columns and width equal to the values used for sizing.
                if (listView != null && listView instanceof GridView) {
                    ((GridView)listView).setNumColumns(nColumns);   
                    listView.getLayoutParams().width = popupSize.x;
                }
                
            }
        }
            
        windowManager.getDefaultDisplay().getSize(rootSize);

        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        Rect anchorBounds = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
        // Moves the bounds up by the content view's top in the window, and overwrites
        // anchorLocation. Example: content at y = 75 and an anchor at y = 300 give a top of 225.
        if (includeStatusBarHeight) {
            anchor.getRootView().findViewById(android.R.id.content).getLocationInWindow(anchorLocation);
            anchorBounds.offset(0,  -anchorLocation[1]);
        }

        // Placement gets the configured column count, not nColumns, plus the adapter's item count,
        // which is 0 only when no adapter is attached.
        final int popupWidth = columnCount;
        listView = getListView();
        int listItemCount = 0;
        if (listView != null && listView.getAdapter() != null) {
            listItemCount = listView.getAdapter().getCount();
        }

        placement = determinePlacement(anchorBounds, rootSize, popupWidth, listItemCount);
        anchorPoint = computeOffset(placement, anchorBounds, popupSize, popupArrowSize);

        // These params persist between shows, so all four margins are cleared first. Only the
        // arrow's side then gets an arrow-sized margin, and a change of placement leaves no stale
        // margin.
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams)contentPanel.getLayoutParams();
        contentLayoutParams.rightMargin = 0;
        contentLayoutParams.leftMargin = 0;
        contentLayoutParams.bottomMargin = 0;
        contentLayoutParams.topMargin = 0;
        
        final int arrowSize = context.getResources().getDimensionPixelSize(DimenIds.quick_action_arrow_size);        
        switch (placement) {
            case VERTICAL_TOP_LEFT:
            case VERTICAL_TOP_CENTER:
            case VERTICAL_TOP_RIGHT:
                contentLayoutParams.topMargin = arrowSize;
                break;
            
            case VERTICAL_BOTTOM_LEFT:
            case VERTICAL_BOTTOM_CENTER:
            case VERTICAL_BOTTOM_RIGHT:
                contentLayoutParams.bottomMargin = arrowSize;
                break;
                
            case HORIZONTAL_LEFT_TOP:
            case HORIZONTAL_LEFT_CENTER:
            case HORIZONTAL_LEFT_BOTTOM:
                contentLayoutParams.leftMargin = arrowSize;
                break;

            case HORIZONTAL_RIGHT_TOP:
            case HORIZONTAL_RIGHT_CENTER:
            case HORIZONTAL_RIGHT_BOTTOM:
                contentLayoutParams.rightMargin = arrowSize;
                break;

            default:
                break;
        }
        
        // Both arrow layers take the same placement and differ only in their padding from the
        // edge.
        positionArrow(placement, popupArrowSize, arrowBackground, PlayerUtils.dipToPx(context, 0.5));
        positionArrow(placement, popupArrowSize, arrowForeground, PlayerUtils.dipToPx(context, 1.0));
        
        // VERTICAL_TOP_LEFT and HORIZONTAL_LEFT_TOP reach the default Animations_PopDownMenu_Left
        // style.
        final int animationStyleId;
        switch (placement) {
            case VERTICAL_TOP_CENTER:
            	animationStyleId = StyleIds.Animations_PopDownMenu_Center;
            	break;
            case VERTICAL_TOP_RIGHT:
            case HORIZONTAL_RIGHT_TOP:
            	animationStyleId = StyleIds.Animations_PopDownMenu_Right;
            	break;
            case VERTICAL_BOTTOM_LEFT:
            case HORIZONTAL_LEFT_BOTTOM:
            	animationStyleId = StyleIds.Animations_PopUpMenu_Left;
            	break;
            case VERTICAL_BOTTOM_CENTER:
            	animationStyleId = StyleIds.Animations_PopUpMenu_Center;
            	break;
            case VERTICAL_BOTTOM_RIGHT:
            case HORIZONTAL_RIGHT_BOTTOM:
            	animationStyleId = StyleIds.Animations_PopUpMenu_Right;
            	break;
            case HORIZONTAL_LEFT_CENTER:
            	animationStyleId = StyleIds.Animations_PopLeftMenu_Center;
            	break;
            case HORIZONTAL_RIGHT_CENTER:
            	animationStyleId = StyleIds.Animations_PopRightMenu_Center;
            	break;
            default :
            	animationStyleId = StyleIds.Animations_PopDownMenu_Left;
                break;
        } 
        
        window.setAnimationStyle(animationStyleId);
        window.setClippingEnabled(true);
        // With NO_GRAVITY, anchorPoint is the popup's top-left offset within the anchor's window.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPoint.x, anchorPoint.y);
    }
    
    /**
     * A disabled panel is dimmed to 0.33 opacity and made unclickable and unfocusable, so taps on
     * it do not reach onClick; an enabled panel returns to full opacity. Exceptions, such as a
     * null panel after failed inflation, are logged instead of thrown.
     */
    public void updatePanels() {
        try {
            upPanel.setAlpha(upEnabled ? 1 : 0.33f);
            upPanel.setClickable(upEnabled);
            upPanel.setFocusable(upEnabled);

            downPanel.setAlpha(downEnabled ? 1 : 0.33f);
            downPanel.setClickable(downEnabled);
            downPanel.setFocusable(downEnabled);
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
    }    
    

    @Override
    public void onClick(View v) {
        try {
            // Only the two panels use this listener. Each passes its own fixed value as both
            // arguments, and nothing happens without an actionListener; errors from the listener
            // are logged.
            if (v.getId() == ViewIds.panelUp) {
            	if (actionListener != null)
                    actionListener.onActionSelected(this, 768093, 768093);
                
            } else if (v.getId() == ViewIds.panelDown) {
            	if (actionListener != null)                    
                    actionListener.onActionSelected(this, 445801, 445801);
            } 
        } catch (Exception e) {
            Logger.log(TAG, e);
        }        
    }
}
