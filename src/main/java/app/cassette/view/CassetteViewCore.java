package app.cassette.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;

import app.base.model.PlaybackState;
import app.base.model.SeekDirection;
import app.cassette.model.CassetteModel;
import app.model.Track;
import app.player.ui.prefs.PreferenceStore;
import app.player.ui.types.LabelWritings;

/**
 * Geometry and tape motion of the cassette view: where the reels, spools and head sit at the
 * view's scale, how much tape each reel holds at a position, and the track and state shown.
 */
public class CassetteViewCore extends CassetteTapeView {

    // region Fields

    /**
     * Unscaled transport size; every position below is laid out in these units.
     */
    public static final int TRANSPORT_WIDTH = 1018;
    public static final int TRANSPORT_HEIGHT = 640;

    /**
     * Tape units that stay on a reel at either end of the tape.
     */
    public static final float TAPE_LEADER = 1452;

    /**
     * Rewinding moves the tape 30 times faster than playing, as on the music bar.
     */
    public static final int REWIND_SPEED = 30;

    public double scale;

    public int transportWidth, transportHeight, slotWidth, slotHeight, headWidth, headHeight, tapeSize, reelSize,
            pinSize, iconSize, backlightWidth, backlightHeight;

    public int leftReelCenterX, rightReelCenterX, reelCenterY, cassetteWidth;

    public int reelY, leftSpoolX, rightSpoolX, spoolY, reelPivot, transportLeftX, transportRightX, transportY;

    /**
     * Tape pack of each reel at the current position.
     */
    public Rect leftReelRect = new Rect(), rightReelRect = new Rect();

    public Rect cassetteBounds;

    /**
     * The cassette in the slot; null leaves the slot empty.
     */
    public CassetteModel core;

    public int loadedTapeId = -1, loadedTypeIcon = -1;

    public float rotation;

    /**
     * Cleared whenever the tape packs change, so the reel masks are built again.
     */
    public boolean leftSpoolPrepared, rightSpoolPrepared;

    public long duration;
    /**
     * Last known position and the uptime it was known at.
     */
    public long position, positionTime;
    public SeekDirection direction = SeekDirection.Forward;
    public float tapeLength = 10000;
    public float reelSpeedFactor;
    public float speedScale = FRAMES_PER_SECOND / 5f;
    public int frameCounter;

    /**
     * 0 copies the frame 1:1; otherwise the source size is scaled to the destination size.
     */
    public double revealFraction;
    public int sourceWidth, sourceHeight, destWidth, destHeight;

    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint compositePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public String title;
    public Rect titleBounds, titleTextBounds;

    // endregion Fields

    // region Constructors

    public CassetteViewCore(Context context) {
        super(context);
    }

    public CassetteViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CassetteViewCore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // endregion Constructors

    // region Methods

    /**
     * Lays the transport out at the largest scale that fits the view.
     */
    public void initialize() {
        scale = Math.min((double) getWidth() / TRANSPORT_WIDTH, (double) getHeight() / TRANSPORT_HEIGHT);

        transportWidth = scaled(TRANSPORT_WIDTH);
        transportHeight = scaled(TRANSPORT_HEIGHT);
        slotWidth = scaled(900);
        slotHeight = scaled(560);
        headWidth = scaled(120);
        headHeight = scaled(60);
        backlightWidth = scaled(980);
        backlightHeight = scaled(600);
        // A full tape pack, and the spool it is wound on.
        tapeSize = scaled(400);
        reelSize = scaled(150);
        pinSize = scaled(60);
        // The reel buffers hold a full tape pack.
        iconSize = tapeSize;

        leftReelCenterX = scaled(319);
        rightReelCenterX = scaled(699);
        reelCenterY = scaled(290);
        cassetteWidth = rightReelCenterX - leftReelCenterX;

        reelY = reelCenterY - iconSize / 2;
        reelPivot = reelSize / 2;
        leftSpoolX = leftReelCenterX - reelPivot;
        rightSpoolX = rightReelCenterX - reelPivot;
        spoolY = reelCenterY - reelPivot;
        transportLeftX = leftReelCenterX - headWidth / 2;
        transportRightX = rightReelCenterX - headWidth / 2;
        transportY = reelCenterY - headHeight / 2;

        // An empty spool turns half a circle a second while playing.
        reelSpeedFactor = 180f / FRAMES_PER_SECOND * reelSize / 2;

        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(scaled(30));
        titleBounds = null;

        setUpTapeBounds(getCurrentPosition());
    }

    public final int scaled(int units) {
        return (int) (units * scale);
    }

    /**
     * Radius of a tape pack holding the given amount of tape: its area grows with the tape, from
     * the bare spool up to a full pack holding the whole tape and the leader.
     */
    public float calculateReelRadius(float tape) {
        float spool = reelSize / 2f;
        float full = tapeSize / 2f;

        return (float) Math.sqrt(spool * spool + (full * full - spool * spool) * tape / (tapeLength + TAPE_LEADER));
    }

    /**
     * The last known position moved on by the time since, at the speed of the current state.
     */
    public long getCurrentPosition() {
        long elapsed = SystemClock.uptimeMillis() - positionTime;
        long current = position;

        if (playbackState == PlaybackState.Play)
            current += elapsed;
        else if (playbackState == PlaybackState.Rewind)
            current += (direction == SeekDirection.Forward ? elapsed : -elapsed) * REWIND_SPEED;

        return Math.max(0, Math.min(current, duration));
    }

    /**
     * Sizes both tape packs for the position: the left reel holds what is still to play.
     */
    public void setUpTapeBounds(long position) {
        float played = duration != 0 ? position * tapeLength / duration : 0;

        int left = (int) calculateReelRadius(tapeLength - played + TAPE_LEADER);
        int right = (int) calculateReelRadius(played + TAPE_LEADER);

        leftReelRect.set(leftReelCenterX - left, reelCenterY - left, leftReelCenterX + left, reelCenterY + left);
        rightReelRect.set(rightReelCenterX - right, reelCenterY - right, rightReelCenterX + right, reelCenterY + right);

        leftSpoolPrepared = false;
        rightSpoolPrepared = false;
    }

    /**
     * Shows a track: a cassette with its label goes into the slot, or the slot is emptied.
     */
    public void setSongInfo(Track track) {
        CassetteModel cassette = track == null ? null : core != null ? core : new CassetteModel();

        // Inserting or ejecting the cassette lays the view out again on the next draw.
        if (cassette != core) {
            core = cassette;
            initialized = false;
        }

        // The label shows what the label writings setting asks for.
        LabelWritings writings = PreferenceStore.getLabelWritings();
        title = track == null || writings == LabelWritings.Nothing ? null
                : writings == LabelWritings.AlbumAndArtist ? track.album + " \u2013 " + track.artist
                : track.artist + " \u2013 " + track.title;
        duration = track != null ? track.duration : 0;
        // The title is measured again on the next draw.
        titleBounds = null;

        invalidate();
    }

    public void setPosition(long position) {
        this.position = position;
        positionTime = SystemClock.uptimeMillis();

        if (initialized)
            setUpTapeBounds(position);

        invalidate();
    }

    /**
     * Starts or stops the reels; the tape keeps the position it has reached.
     */
    public void setPlaybackState(PlaybackState state, SeekDirection direction) {
        position = getCurrentPosition();
        positionTime = SystemClock.uptimeMillis();

        playbackState = state;
        this.direction = direction;
        // The reel speeds are worked out again on the next frame.
        frameCounter = 0;

        if (initialized) {
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }
    }

    // endregion Methods
}
