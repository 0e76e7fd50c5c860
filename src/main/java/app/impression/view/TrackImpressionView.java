/*
 * Draws a single-track card: a heading, then the track's title, artist and album and a bracketed
 * duration, each centered in the text box set in layout. layout builds the geometry from the
 * inherited width and height and builds paints scaled by density. prepare recolors two of those
 * paints for high contrast, so it needs layout's paints, and a later layout undoes it. draw stacks
 * each line below the last using the bottom edge drawCenteredText returns; the heading uses
 * namePaint and the title uses titlePaint.
 */
package app.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;

import app.model.Track;
import app.player.impression.AttrIds;
import app.player.impression.ColorIds;
import app.resources2.StringIds;
import app.player.impression.view.base.BaseImpressionView;
import app.ui.helpers.PlayerUtils;

public class TrackImpressionView extends BaseImpressionView {

    /**
     * A null track makes draw paint nothing, not even the heading.
     */
    public TrackImpressionView(Context context, int width, int height, Track track)
    {
        super(context, width, height);
        this.track = track;
    }

    // base methods
    @Override
    public String getTitle()
    {
        return getString(StringIds.impression_title_track);
    }

    @Override
    public void prepare(Context context)
    {
        super.prepare(context);
        if(PlayerUtils.isHighContrastImpression(context)) {
            // In high contrast the heading and artist, both drawn with namePaint, turn black and
            // the duration turns gray; title and album keep their theme colors.
            namePaint.setColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
            subtitlePaint.setColor(android.support.v4.content.ContextCompat.getColor(context, ColorIds.gray));
        }
    }

    @Override
    public void layout(Context context)
    {
        super.layout(context);
        // On a 1000 by 800 card textX is about 700, textWidth about 450 and textY about 96; the
        // float factors can land a pixel lower after the int casts.
        textX = (double) width * 0.7f;
        textWidth = (double) width * 0.45f;
        textY = (double) height * 0.12f;
        // title paint
        titlePaint = new Paint();
        titlePaint.setTextSize((float)(density * 36));
        titlePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), AttrIds.attrColorForeground));
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setDither(true);
        // name paint
        namePaint = new Paint();
        namePaint.setTextSize((float)(density * 32));
        namePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
        namePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        namePaint.setAntiAlias(true);
        namePaint.setFilterBitmap(true);
        namePaint.setDither(true);
        // detail paint
        detailPaint = new Paint();
        detailPaint.setTextSize((float)(density * 30));
        detailPaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
        detailPaint.setAntiAlias(true);
        detailPaint.setFilterBitmap(true);
        detailPaint.setDither(true);
        // subtitle paint
        subtitlePaint = new Paint();
        subtitlePaint.setTextSize((float)(density * 26));
        subtitlePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
        // Alpha is set after setColor, since setColor also replaces alpha; 128 leaves the duration
        // about half opaque.
        subtitlePaint.setAlpha(128);
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setDither(true);
    }

    @Override
    public void draw(Context context, Canvas canvas)
    {
        Track track = this.track;
        if(track != null) {
            double titleBottom = PlayerUtils.drawCenteredText(canvas, getText(), namePaint, Layout.Alignment.ALIGN_CENTER, (int)(textX), (int)(textY), (int)(textWidth));
            // The gap below the heading is 8 units if the heading ends above 45% of the height,
            // else 4; with height 800, a bottom at 300 is under 360, so the title starts 8 units
            // lower.
            int y = (int)(titleBottom + this.unit * (titleBottom < 0.45 * height
                    ? 8
                    : 4));
            // add name
            y = (y < 0.85 * height) ? (int)(PlayerUtils.drawCenteredText(canvas, track.title, titlePaint, Layout.Alignment.ALIGN_CENTER, (int)(textX), y, (int)(textWidth)) + 2 * unit) : y;
            // add artist
            y = (y < 0.85 * height) ? (int)(PlayerUtils.drawCenteredText(canvas, track.artist, namePaint, Layout.Alignment.ALIGN_CENTER, (int)(textX), y, (int)(textWidth)) + 2 * unit) : y;
            // add album
            y = (y < 0.85 * height) ? (int)(PlayerUtils.drawCenteredText(canvas, track.album, detailPaint, Layout.Alignment.ALIGN_CENTER, (int)(textX), y, (int)(textWidth)) + 3.5 * unit) : y;
            // add duration
            if(y < 0.85 * height) {
                // Reached only while y is above 85% of the height; once y passes that line, each
                // earlier step passes it on unchanged, so all later lines are skipped, never drawn
                // lower.
                String duration = "[" + PlayerUtils.formatDuration(track.duration) + "]";
                PlayerUtils.drawCenteredText(canvas, duration, subtitlePaint, Layout.Alignment.ALIGN_CENTER, (int)(textX), y, (int)(textWidth));
            }
        }
    }

    // data
    public Track track;
    public double textX;
    public double textWidth;
    public double textY;
    public Paint titlePaint;
    public Paint namePaint;
    public Paint detailPaint;
    public Paint subtitlePaint;
}
