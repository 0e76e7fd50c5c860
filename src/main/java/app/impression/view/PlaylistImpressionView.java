/*
 * Draws a playlist card: a heading, up to ten rows of track title, artist and bracketed duration,
 * and a line counting the tracks not drawn. layout derives the text box from the inherited width
 * and height and builds paints scaled by density. prepare recolors those paints in high contrast
 * and computes visibleEntries, a window of at most ten tracks around currentTrack. prepare's
 * colors need layout's paints, and a later layout call restores theme colors; draw needs
 * visibleEntries whenever entries is non-null.
 */
package app.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.model.Track;
import app.playlist.SongList;
import app.player.impression.AttrIds;
import app.player.impression.ColorIds;
import app.resources2.StringIds;
import app.player.impression.view.base.BaseImpressionView;
import app.ui.helpers.PlayerUtils;

public class PlaylistImpressionView extends BaseImpressionView {

    /**
     * Either argument may be null: without entries draw paints nothing, and with entries but no
     * current track the window stays empty, so draw shows the heading and an others line counting
     * every entry.
     */
    public PlaylistImpressionView(Context context, int width, int height, SongList entries, Track currentTrack)
    {
        super(context, width, height);
        this.entries = entries;
        this.currentTrack = currentTrack;
    }

    // base methods
    @Override
    public String getTitle()
    {
        return getString(StringIds.impression_title_playlist);
    }

    @Override
    public void prepare(Context context)
    {
        super.prepare(context);
        // High contrast replaces the theme colors from layout: heading and artist text turn black,
        // subtitle cream gray, durations gray; track titles keep their theme color.
        if(PlayerUtils.isHighContrastImpression(context)) {
            titlePaint.setColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.black));
            detailPaint.setColor(titlePaint.getColor());
            subtitlePaint.setColor(android.support.v4.content.ContextCompat.getColor(context, ColorIds.creamGray));
            rankPaint.setColor(android.support.v4.content.ContextCompat.getColor(context, ColorIds.gray));
        }
        // visible entries
        SongList entries = this.entries;
        Track currentTrack = this.currentTrack;
        // Rebuilt on every prepare. It stays empty when entries or currentTrack is null.
        SongList visibleEntries = new SongList();
        if(entries != null && currentTrack != null) {
            // The window starts at currentTrack.position and takes up to nine following tracks. With
            // 25 entries and index 20, it takes 20..24 and then prepends 15..19. currentTrack.position
            // must lie within entries.
            final int maxEntries = 10;
            // current item and following ones
            int max = Math.min(currentTrack.position + maxEntries, entries.size());
            // Forward pass: with 25 entries and position 3, max is 13, so indices 3 to 12 fill all
            // ten slots and the backward pass adds nothing.
            for(int i = currentTrack.position; i < max; i++) {
                visibleEntries.add(entries.get(i));
            }
            // preceding ones, up to the limit
            int min = Math.max(currentTrack.position - (maxEntries - visibleEntries.size()), 0);
            // min spends only the slots left free: with 12 entries and position 10, forward takes
            // 10 and 11, min is max(10 - 8, 0) = 2, and indices 9 down to 2 are inserted at the
            // front in list order.
            for(int i = currentTrack.position - 1; i >= min; i--) {
                visibleEntries.add(0, entries.get(i));
            }
        }
        this.visibleEntries = visibleEntries;

    }

    @Override
    public void layout(Context context)
    {
        super.layout(context);
        // The text box starts at 47% of the width and spans 49%, and its first line sits 10% down;
        // a 1000 by 600 card gives about x 470, width 490 and y 60, and the float factors can drop
        // a pixel after the int casts.
        textX = width * 0.47;
        textWidth = (double) width * 0.49f;
        textY = (double) height * 0.10f;

        // title paint
        titlePaint = new Paint();
        titlePaint.setTextSize((float)(density * 30));
        titlePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        titlePaint.setDither(true);
        // name paint
        namePaint = new Paint();
        namePaint.setTextSize((float)(density * 28));
        namePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), AttrIds.attrColorForeground));
        namePaint.setAntiAlias(true);
        namePaint.setFilterBitmap(true);
        namePaint.setDither(true);
        // detail paint
        detailPaint = new Paint();
        detailPaint.setTextSize((float)(density * 28));
        detailPaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
        detailPaint.setAntiAlias(true);
        detailPaint.setFilterBitmap(true);
        detailPaint.setDither(true);
        // subtitle paint
        subtitlePaint = new Paint();
        subtitlePaint.setTextSize((float)(density * 28));
        subtitlePaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setDither(true);
        // rank paint
        rankPaint = new Paint();
        rankPaint.setTextSize((float)(density * 26));
        rankPaint.setColor(PlayerUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
        // Alpha is set after setColor because setColor also replaces alpha; 128 of 255 leaves the
        // durations about half opaque.
        rankPaint.setAlpha(128);
        rankPaint.setAntiAlias(true);
        rankPaint.setFilterBitmap(true);
        rankPaint.setDither(true);
    }

    @Override
    public void draw(Context context, Canvas canvas)
    {
        SongList entries = this.entries;
        if(entries != null) {
            SongList visibleEntries = this.visibleEntries;
            Rect bounds = new Rect();
            // totalItems is the whole list, not the window, so the closing line counts every track
            // not drawn, including those before the window.
            int totalItems = entries.size();
            final int maxRows = 10;
                // add title
                int y = (int) (PlayerUtils.drawCenteredText(canvas, getText(), titlePaint, Layout.Alignment.ALIGN_NORMAL, (int) (textX), (int) (textY), (int) (textWidth)) + 6 * unit);
                // items
                int i = 0;
                // Rows begin 6 units below the heading's bottom edge and advance 3.75 units each;
                // the loop ends after ten rows, at the end of the window, or once y reaches 85% of
                // the height.
                for (int max = Math.min(maxRows, visibleEntries.size()); i < max; i++) {
                    if (y >= 0.85 * height) {
                        break;
                    }
                    Track item = visibleEntries.get(i);
                    // time
                    String time = "[" + PlayerUtils.formatDuration(item.duration) + "]";
                    rankPaint.getTextBounds(time, 0, time.length(), bounds);
                    int timeWidth = bounds.width();
                    int timeX = (int) textX;
                    int finalWidth = (int) textWidth;
                    // Durations end 16 px past the text box's right edge: with textX 470,
                    // textWidth 490 and a 60 px duration, x is 470 + 490 - 60 + 16 = 916.
                    canvas.drawText(time, timeX + finalWidth - timeWidth + 16, y, rankPaint);
                    // name
                    String name = item.title;
                    namePaint.getTextBounds(name, 0, name.length(), bounds);
                    int nameWidth = bounds.width();
                    String delim;
                    // The title may use half the width left after the duration; a longer title is
                    // ellipsized and then counted as exactly that width.
                    int maxWidth = (finalWidth - timeWidth) / 2;
                    if (nameWidth > maxWidth) {
                        TextPaint textPaint = new TextPaint(namePaint);
                        name = TextUtils.ellipsize(name, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
                        // After a truncated title the separator drops its leading spaces; an
                        // untruncated title gets two spaces on each side.
                        delim = "-  ";
                        nameWidth = maxWidth;
                    }
                    else {
                        delim = "  -  ";
                    }
                    canvas.drawText(name, timeX, y, namePaint);
                    int textHeight = bounds.height();
                    // detail
                    String detail = delim + item.artist;
                    bounds = new Rect();
                    detailPaint.getTextBounds(detail, 0, detail.length(), bounds);
                    int detailWidth = bounds.width();
                    // The artist gets the width the title and duration leave, so it ends before
                    // the duration column.
                    maxWidth = finalWidth - nameWidth - timeWidth;
                    if(detailWidth > maxWidth) {
                        TextPaint textPaint = new TextPaint(detailPaint);
                        detail = TextUtils.ellipsize(detail, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
                    }
                    canvas.drawText(detail, timeX + nameWidth, y, detailPaint);
                    // increment height
                    y += (int) (3.75 * unit);
                }
                // add number of remaining tracks (if possible)
                if(totalItems - i > 0) {
                    // The extra gap is added only while y is above 85% of the height; otherwise
                    // the count goes at the current y.
                    y += (y < 0.85 * height) ? (int) (1.4 * unit) : 0;
                    // i counts rows actually drawn, so rows cut off by the height limit are
                    // counted too: with 25 entries and six rows drawn, the line reports 19.
                    String count = String.format(context.getString(StringIds.impression_dialog_others), Integer.toString(totalItems - i));
                    canvas.drawText(count, (int) textX, y, detailPaint);
                }
        }
    }

    // data
    public SongList entries;
    public Track currentTrack;
    public double textX;
    public double textWidth;
    public double textY;
    public SongList visibleEntries;
    public Paint titlePaint;
    public Paint namePaint;
    public Paint detailPaint;
    public Paint subtitlePaint;
    public Paint rankPaint;
}
