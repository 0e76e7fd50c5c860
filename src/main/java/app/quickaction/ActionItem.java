package app.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable icon;
	public String title;
	/**
	 * -1 is the id given when none is supplied.
	 */
	public int actionId = -1;
	public boolean selected = false;
	public boolean checked = false;
	public boolean enabled = true;
	/**
	 * Keeps the popup open after the item is picked, as for a checkbox item.
	 */
	public boolean sticky = false;
	
	public ActionItem() {
		this(-1, null, null);
	}
	
	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
	}
}
