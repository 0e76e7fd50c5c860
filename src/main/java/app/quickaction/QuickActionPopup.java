/*
 * Inflates a horizontal or vertical layout into the inherited window and keeps the content panel,
 * item list and two arrow views. On show it works out the column count and popup size, then places
 * the popup relative to the anchor. The overridable determinePlacement and computeOffset supply
 * the placement and the screen position. That placement then sets the content margin, the arrow
 * gravity and rotation, and the animation style. Items come through an adapter created on the
 * first show, with this popup as its callback.
 */
package app.quickaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import app.core.common.Logger;
import app.quickaction.popup.Placement;
import app.quickaction.popup.QuickActionBase;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.resources2.callbacks.PlaylistCallback;
import app.ui.helpers.PlayerUtils;

public class QuickActionPopup extends QuickActionBase implements QuickActionView, PopupWindow.OnDismissListener, PlaylistCallback {
    public static final String TAG = "QuickActionPopup";                                                
    /**
     * Set by inflateLayout together with the four view fields below; a subclass that inflates
     * another layout replaces them all.
     */
    public View rootView;
    public ViewGroup contentPanel;
    public AbsListView trackList;
    public View arrowBackground;
    public View arrowForeground;
    /**
     * Placement and screen position from the latest show call.
     */
    public Placement placement;
    public Point anchorPoint;
    // -1 derives the column count from the number of items
    public int fixedColumnCount = -1;

    /**
     * initLayout is called from here, so a subclass override runs before that subclass's own field
     * initializers.
     */
    public QuickActionPopup(final Context context, final int itemLayout, final int columnCount) {
        super(context, itemLayout, columnCount);
        initLayout(context);
    }
    
    public Point computeOffset(Placement placement, Rect anchorBounds, Point popupSize, Point arrowSize) {
        return PlayerUtils.computeAnchorPosition(placement, anchorBounds, popupSize, arrowSize);
    }
    
    /**
     * Chooses by the columnCount field, not popupWidth. With more than one column, fewer than 3
     * items give HORIZONTAL_LEFT_CENTER for an anchor left of mid-width and
     * HORIZONTAL_RIGHT_CENTER otherwise. Three or more items split the height into thirds for the
     * top, centre and bottom variants on the anchor's side.
     */
    public Placement determinePlacement(Rect anchorBounds, Point parentSize, int popupWidth, int itemCount) {
        // a single column goes above or below the anchor, aligned left, centre or right
        if (columnCount == 1) {
            final boolean top = anchorBounds.centerY() < parentSize.y / 2;
            
            final Placement placement;
            // Integer division: on a 1080 px width the bounds are 270, inclusive, and 810.
            // Example: on 1080 x 1920, a centre at (200, 500) gives VERTICAL_TOP_LEFT, since 500 <
            // 960 and 200 <= 270.
            if (anchorBounds.centerX() <= parentSize.x / 4) {
                placement = top ? Placement.VERTICAL_TOP_LEFT : Placement.VERTICAL_BOTTOM_LEFT;
            } else if (anchorBounds.centerX() < parentSize.x * 3 / 4) {
                placement = top ? Placement.VERTICAL_TOP_CENTER : Placement.VERTICAL_BOTTOM_CENTER;
            } else {
                placement = top ? Placement.VERTICAL_TOP_RIGHT : Placement.VERTICAL_BOTTOM_RIGHT;
            }

            return placement;
        }
        
        final boolean left = anchorBounds.centerX() < parentSize.x / 2;

        // With fewer than 3 items only a left anchor returns here; a right anchor falls through to
        // HORIZONTAL_RIGHT_CENTER.
        if (itemCount < 3) {
            if (left)
                return Placement.HORIZONTAL_LEFT_CENTER;            
        } else {
            // Example on a 1920 px height: a centre y up to 640 gives top, from 1280 gives bottom,
            // and anything between gives centre.
            if (anchorBounds.centerY() <= parentSize.y / 3) {
                return left ? Placement.HORIZONTAL_LEFT_TOP : Placement.HORIZONTAL_RIGHT_TOP;
            } else if (anchorBounds.centerY() >= parentSize.y * 2 / 3) {
                return left ? Placement.HORIZONTAL_LEFT_BOTTOM : Placement.HORIZONTAL_RIGHT_BOTTOM;
            } else if (left) {
                return Placement.HORIZONTAL_LEFT_CENTER;
            }
        }

        return Placement.HORIZONTAL_RIGHT_CENTER;
    }
          
    public void initLayout(Context context) {
    	// itemLayout 0 selects the horizontal layout and any other value the vertical one. A
    	// failure is logged, and the view fields keep what they held before, which is null on the
    	// first call.
    	try {
            inflateLayout(context, this.itemLayout == 0 ? LayoutIds.qa_popup_horizontal : LayoutIds.qa_popup_vertical);
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
    }
    
    /**
     * Any layout passed here needs the content, tracks and both arrow ids, because show and
     * positionArrow use those views; a missing id leaves that field null.
     */
    public void inflateLayout(Context context, int layout) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent, so the root gets no layout params from the XML
        // and WRAP_CONTENT is set explicitly.
        rootView = inflater.inflate(layout, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        contentPanel = (ViewGroup)rootView.findViewById(ViewIds.content);
        trackList = (AbsListView) rootView.findViewById(ViewIds.tracks);
        arrowBackground = rootView.findViewById(ViewIds.arrow_background);
        arrowForeground = rootView.findViewById(ViewIds.arrow_foreground);
        
        // The window content is replaced by the new root on every call.
        contentView = rootView;
        window.setContentView(contentView);
    }    
    
    @Override
    @SuppressWarnings("deprecation")
    public void show(View anchor, boolean includeStatusBarHeight) {
        final Resources resources = anchor.getResources();

        final int itemCount = items.size();
        // Same column rule as the playlist popup: vertical layout gives 1 column, then
        // fixedColumnCount, then 1, 2 or 4 items give 1, 2 or 2 columns and anything else gives 3.
        final int columnCountCapacity = itemLayout == 1 ?                
                1 : (fixedColumnCount != -1) ? 
                        fixedColumnCount : 
                        itemCount == 1 ? 1 : (itemCount == 2 || itemCount ==4) ? 2 : 3;
        // Example: 4 items give capacity 2 and 2 columns, while 2 items with fixedColumnCount 3
        // give 2 columns.
        final int nColumns = itemCount >= columnCountCapacity ? columnCountCapacity : Math.max(itemCount, 1);

        // The adapter and its column count are created once, on the first show; later shows reuse
        // it and only update the grid's column count below.
        if (trackList.getAdapter() == null) {            
            final QuickActionAdapter adapter = new QuickActionAdapter(context, 0, items, itemLayout, nColumns);
            adapter.callback = this;
            trackList.setAdapter(adapter);
        }
        show();
        
        final Point popupSize = new Point();
        final Point popupArrowSize = new Point();
        dismissedByAction = false;
        
        // popup size from the dimension resources
        {
            final int popupArrowSide = resources.getDimensionPixelSize(DimenIds.quick_action_arrow_size);
            popupArrowSize.set(popupArrowSide, popupArrowSide);
            
            // Width is fixed. Height is one item height per item, one separator between
            // neighbours, and a margin at the top and bottom. Example: 4 items of 40 px with 2 px
            // separators and a 6 px margin give 160 + 6 + 12 = 178.
            if (itemLayout == 1) {
                final int popupMinWidth = resources.getDimensionPixelSize(DimenIds.quick_action_width);                
                popupSize.x = popupMinWidth;
                final int actionItemHeight = resources.getDimensionPixelSize(DimenIds.quick_action_height);
                final int actionSeparatorHeight = resources.getDimensionPixelSize(DimenIds.quick_action_separator_height);
                popupSize.y = (actionItemHeight * itemCount) + 	
                        (actionSeparatorHeight * (itemCount - 1)) +
                        (resources.getDimensionPixelSize(DimenIds.quick_action_margin) * 2);
            } else {
                // horizontal layout: nColumns items per row                                
                final int horizontalItemSize = resources.getDimensionPixelSize(DimenIds.quick_action_horizontal_item_size);
                popupSize.x = horizontalItemSize * nColumns;
                // Rows are counted against the capacity. nColumns is smaller only when there are
                // fewer items than that, which still gives one row, or zero with no items.
                // Example: 7 items, capacity 3 and an item size of 60 give 180 x 180.
                popupSize.y = horizontalItemSize * (int) Math.ceil((double) itemCount / (double) columnCountCapacity);
                    
                final AbsListView listView = getListView();
                // Keeps the grid's columns and width equal to the values used for sizing.
                if (listView != null && listView instanceof GridView) {
                    ((GridView)listView).setNumColumns(nColumns);   
                    listView.getLayoutParams().width = popupSize.x;
                }
                
            }
        }
            
        final Point rootSize = new Point();
        windowManager.getDefaultDisplay().getSize(rootSize);

        
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        Rect anchorBounds = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
        // Moves the bounds up by the content view's top in the window, and overwrites
        // anchorLocation. Example: content at y = 63 and an anchor at y = 400 give a top of 337.
        if (includeStatusBarHeight) {
            anchor.getRootView().findViewById(android.R.id.content).getLocationInWindow(anchorLocation);
            anchorBounds.offset(0,  -anchorLocation[1]);
        }

        final int popupWidth = columnCount;
        AbsListView listView = getListView();
        int listItemCount = 0;
        // The count is 0 only if no adapter is attached.
        if (listView != null && listView.getAdapter() != null) {
            listItemCount = listView.getAdapter().getCount();
        }
        // Placement is chosen first because the offset, margins, arrows and animation all depend
        // on it.
        placement = determinePlacement(anchorBounds, rootSize, popupWidth, listItemCount);
        anchorPoint = computeOffset(placement, anchorBounds, popupSize, popupArrowSize);

        int arrowSize = context.getResources().getDimensionPixelSize(DimenIds.quick_action_arrow_size);
        ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams)contentPanel.getLayoutParams();
        // These params persist between shows, so they are cleared first. Only the arrow's side
        // then gets an arrow-sized margin, and switching placement leaves no stale margin.
        contentLayoutParams.rightMargin = contentLayoutParams.leftMargin = contentLayoutParams.bottomMargin = contentLayoutParams.topMargin = 0;
        switch (placement) {
            case VERTICAL_BOTTOM_RIGHT:
            case VERTICAL_BOTTOM_CENTER:
            case VERTICAL_BOTTOM_LEFT:
                contentLayoutParams.bottomMargin = arrowSize;
            break;
            
            case VERTICAL_TOP_RIGHT:
            case VERTICAL_TOP_CENTER:
            case VERTICAL_TOP_LEFT:
                contentLayoutParams.topMargin = arrowSize;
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
        
        int animationStyleId;
        // VERTICAL_TOP_LEFT and HORIZONTAL_LEFT_TOP reach the default Animations_PopDownMenu_Left
        // style.
        switch(placement) {
        case HORIZONTAL_LEFT_BOTTOM:
        	animationStyleId = StyleIds.Animations_PopUpMenu_Left;
        	break;

        case HORIZONTAL_LEFT_CENTER:
        	animationStyleId = StyleIds.Animations_PopLeftMenu_Center;
        	break;
		
        case HORIZONTAL_RIGHT_BOTTOM:
        	animationStyleId = StyleIds.Animations_PopUpMenu_Right;
        	break;
            
        case HORIZONTAL_RIGHT_CENTER:
            animationStyleId = StyleIds.Animations_PopRightMenu_Center;
            break;

        case HORIZONTAL_RIGHT_TOP:
            animationStyleId = StyleIds.Animations_PopDownMenu_Right;
            break;
            
        case VERTICAL_BOTTOM_CENTER:
        	animationStyleId = StyleIds.Animations_PopUpMenu_Center;
        	break;
        case VERTICAL_BOTTOM_LEFT:
        	animationStyleId = StyleIds.Animations_PopUpMenu_Left;
        	break;
        case VERTICAL_BOTTOM_RIGHT:
            animationStyleId = StyleIds.Animations_PopUpMenu_Right;
            break;
        case VERTICAL_TOP_CENTER:
        	animationStyleId = StyleIds.Animations_PopDownMenu_Center;
        	break;
        case VERTICAL_TOP_RIGHT:
            animationStyleId = StyleIds.Animations_PopDownMenu_Right;
            break;
        default :
        	animationStyleId = StyleIds.Animations_PopDownMenu_Left;
            break;

        }
        window.setAnimationStyle(animationStyleId);
        window.setClippingEnabled(true);
        // With NO_GRAVITY the point is the popup's top-left within the anchor's window; with
        // clipping enabled, the window is kept within the screen.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPoint.x, anchorPoint.y);
    }

    /**
     * Puts one arrow view on the edge given by the placement; the arrow's parent must be a
     * FrameLayout for the cast. Horizontal placements use the left edge rotated 180 or the right
     * edge at 0, and vertical ones use the top at 270 or the bottom at 90. padding is the gap from
     * that edge, and the top, bottom, left and right variants are also inset along it by half the
     * arrow.
     */
    public final void positionArrow(Placement placement, final Point arrowSize, View arrow, int padding) {
        final FrameLayout.LayoutParams arrowLayoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        // The params are reused, so all margins are reset; otherwise a new placement would keep
        // the old ones.
        arrowLayoutParams.topMargin = arrowLayoutParams.bottomMargin = arrowLayoutParams.leftMargin = arrowLayoutParams.rightMargin = 0;
        // Half the arrow's height; show passes a square size, so this is also half its width.
        // Example: a 24 px arrow gives 12.
        final int halfArrowWidth = (int) (0.5 * arrowSize.y);
            
        switch (placement) {
            case HORIZONTAL_RIGHT_TOP:
            arrowLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            arrowLayoutParams.topMargin = halfArrowWidth;
            arrowLayoutParams.rightMargin = padding;
            arrow.setRotation(0);
            break;

            case HORIZONTAL_LEFT_CENTER:
            arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            arrowLayoutParams.leftMargin = padding;
            arrow.setRotation(180);
            break;
            
            case HORIZONTAL_RIGHT_CENTER:
            arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            arrowLayoutParams.rightMargin = padding;
            arrow.setRotation(0);
            break;

            case HORIZONTAL_LEFT_TOP:
            arrowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            arrowLayoutParams.topMargin = halfArrowWidth;
            arrowLayoutParams.leftMargin = padding;
            arrow.setRotation(180);
            break;

            case HORIZONTAL_LEFT_BOTTOM:
            arrowLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            arrowLayoutParams.bottomMargin = halfArrowWidth;
            arrowLayoutParams.leftMargin = padding;
            arrow.setRotation(180);
            break;

            case HORIZONTAL_RIGHT_BOTTOM:
            arrowLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            arrowLayoutParams.bottomMargin = halfArrowWidth;
            arrowLayoutParams.rightMargin = padding;
            arrow.setRotation(0);
            break;

            case VERTICAL_TOP_CENTER:
            arrowLayoutParams.gravity = Gravity.TOP| Gravity.CENTER_HORIZONTAL;
            arrowLayoutParams.topMargin = padding;
            arrow.setRotation(270);
            break;

            case VERTICAL_TOP_LEFT:
            arrowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            arrowLayoutParams.topMargin = padding;
            arrowLayoutParams.leftMargin = halfArrowWidth;
            arrow.setRotation(270);
            break;

            case VERTICAL_TOP_RIGHT:
            arrowLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            arrowLayoutParams.topMargin = padding;
            arrowLayoutParams.rightMargin = halfArrowWidth;
            arrow.setRotation(270);
            break;

            case VERTICAL_BOTTOM_LEFT:
            arrowLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            arrowLayoutParams.bottomMargin = padding;
            arrowLayoutParams.leftMargin = halfArrowWidth;
            arrow.setRotation(90);
            break;

            case VERTICAL_BOTTOM_CENTER:
            arrowLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            arrowLayoutParams.bottomMargin = padding;
            arrow.setRotation(90);
            break;

            case VERTICAL_BOTTOM_RIGHT:
            arrowLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            arrowLayoutParams.bottomMargin = padding;
            arrowLayoutParams.rightMargin = halfArrowWidth;
            arrow.setRotation(90);
            break;

            // An unlisted placement leaves the margins at zero and keeps the previous gravity and
            // rotation.
            default:
            break;
        }
            
        // Setting the params again makes the view lay out with the new gravity and margins.
        arrow.setLayoutParams(arrowLayoutParams);
    }    
    
    @Override
    public AbsListView getListView() {
        if (trackList == null)
            return null;
        else
            return trackList;             
    }    
}
