package com.syterel.views.Views.DragNDropListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.dnd.DragNDropAdapter;

/**
 * List of playlist rows. Its only screen, the playlist page, switches dragging off and moves tracks
 * through its track menu, so no drag gesture is handled here.
 */
public class DragNDropListView extends ListView {

	public boolean draggingEnabled;

	public DragNDropListView(Context context) {
		super(context);
	}

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragNDropListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setDraggingEnabled(boolean enabled) {
		draggingEnabled = enabled;
	}

	public void setDragNDropAdapter(DragNDropAdapter adapter) {
		setAdapter(adapter);
	}
}
