/*
 * Forwards taps on the back button to PlaylistFragment.onBackClick, so each subclass decides what
 * back does.
 */
package app.playlist.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

	public final PlaylistFragment fragment;
	
	public BackClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onBackClick();
	}
}
