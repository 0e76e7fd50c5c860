/*
 * Extends the player page with a track line and an info line. setTrack fills both lines, and a tap
 * on the track line flips pageState.isPlayerShown, which hides the info line while it is true.
 */
package app.ui.nowplaying;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syterel.compactcassetteplayer.hgmod.R;

import app.model.Track;
import app.player.ui.fragments.player.PlayerFragment;

/**
 * Page 1 of the main screen when PreferenceStore.useNowPlayingScreen is set: the track playing,
 * over the player, which a tap on the track shows or hides.
 */
public class NowPlayingFragment extends PlayerFragment {

    /**
     * isPlayerShown starts false, so the first tap hides the info line.
     */
    public static class PageState {
        public boolean isPlayerShown;
    }

    public PageState pageState = new PageState();

    public TextView trackView;
    public TextView infoView;

    public NowPlayingFragment() {
        // The base class gets its layout through layoutId.
        layoutId = R.layout.fragment_now_playing;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both ids must exist in fragment_now_playing, or the click setup below fails on null.
        trackView = (TextView) view.findViewById(R.id.nowPlayingTrack);
        infoView = (TextView) view.findViewById(R.id.nowPlayingInfo);

        trackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageState.isPlayerShown = !pageState.isPlayerShown;
                infoView.setVisibility(pageState.isPlayerShown ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void setTrack(Track track) {
        // setTrack needs onViewCreated to have run first, so both lines exist. The base class
        // handles the track before the lines are filled.
        super.setTrack(track);

        // For example, artist "A" and title "B" show as "A – B". A null field shows as "null".
        trackView.setText(track.artist + " \u2013 " + track.title);
        infoView.setText(track.album);
    }
}
