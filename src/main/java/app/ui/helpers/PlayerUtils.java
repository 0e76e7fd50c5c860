/*
 * Static helpers shared by the player's screens and its playback service. They cover display math,
 * text and bitmap drawing, theme lookups, queue navigation, finding a source for a track, plural
 * and duration formatting, saving list scroll state, and local broadcasts. Shared static state
 * links several of them: loadThemeColors fills the text colours that tintControls reads,
 * setMediaCache supplies the list that findTrackInMediaStore searches first, and getSharedPaint
 * lazily builds the paint that scaleBitmap draws with. Queue navigation reads
 * PlaybackManager.queue and PlaybackManager.queueState and follows UserSettings for shuffle and
 * continuous play.
 */
package app.ui.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.services.CacheHolder;
import lib.util.ServiceLocator;
import com.app.core.request.ArtworkRequest;
import app.common.Cache;
import app.mediastore.ContentService;
import app.mediastore.MediaStoreSource;
import app.media.names.MediaNames;
import app.playlist.LibraryList;
import app.playlist.SongList;
import app.model.Album;
import app.model.Artist;
import app.media.entity.FolderInfo;
import app.model.Genre;
import app.model.Track;
import app.core.common.paging.PageMode;
import app.player.PlaybackManager;
import app.player.util.QueueState;
import app.music.player.settings.PlaybackStore;
import app.music.player.settings.UserSettings;
import app.media.model.MediaSource;
import app.library.state.ScrollPosition;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommander;
import app.player.intents.IntentActions;
import app.playback.BasePlaybackService;
import app.player.state.PlaybackState;
import app.ui.R;
import app.ui.host.PlayerHost;
import app.pair.ArtworkTrackPair;
import app.ui.tasks.ScrollRestoreTask;
import app.core.ui.callbacks.ListPageCallbacks;
import app.quickaction.popup.Placement;

import com.syterel.views.Views.CustomImageButton;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerUtils
{
	/**
	 * Library tracks searched by findTrackInMediaStore before it queries the media store; it stays
	 * null until setMediaCache is called.
	 */
	public static SongList mediaCache;
	public static ArrayList<Album> albums;
	public static ArrayList<Artist> artists;
	public static ArrayList<Genre> genres;
	public static ArrayList<FolderInfo> folders;
	/**
	 * textColorPrimary, textColorSecondary and selectedTrackColor stay 0 until loadThemeColors
	 * runs, so tintControls would apply colour 0 if called first.
	 */
	public static int textColorPrimary;
	public static int textColorSecondary;
	public static int selectedTrackColor;
	/**
	 * Created lazily by getSharedPaint and reused by every caller, so any setting a caller changes
	 * on it also affects later scaleBitmap calls.
	 */
	public static Paint sharedPaint;

	/**
	 * Scales by 10^decimals, rounds to the nearest long, then scales back; for example 1.237 with
	 * 2 decimals becomes 123.7, rounds to 124 and returns 1.24. A negative decimals value is
	 * rejected.
	 */
	public static double roundToDecimals(double value, int decimals)
	{
		if (decimals < 0) throw new IllegalArgumentException();
		long factor = (long)Math.pow(10, decimals);
		return (double)(Math.round(value * factor) / (double)factor);		
	}
	// exponential curve mapping a linear slider value to a volume level
	public static float volumeCurve(float x)
	{
		// The curve starts at 0 and ends near 1: x=0 gives 0.067*1-0.067=0, x=0.5 gives about
		// 0.067*3.99-0.067, which rounds to 0.2, and x=1 gives about 0.999, which rounds to 1.0.
		return (float)roundToDecimals(0.067f * (float)Math.exp(2.767f * x) - 0.067f, 2);
	}
	/**
	 * ratio weights color1 and (1 - ratio) weights color2 on each ARGB channel, so ratio 1 returns
	 * color1 and ratio 0 returns color2. For example, with ratio 0.25, a red of 200 in color1 and
	 * 40 in color2 gives 40*0.75 + 200*0.25 = 80.
	 */
	public static int blendColors(int color1, int color2, float ratio)
	{
		float inverseRatio = 1.0f - ratio;
		// Each channel is clamped only at 255 before Color.argb packs it.
		int alpha = Math.min(255, (int)(Color.alpha(color2) * inverseRatio + Color.alpha(color1) * ratio));
		int red = Math.min(255, (int)(Color.red(color2) * inverseRatio + Color.red(color1) * ratio));
		int green = Math.min(255, (int)(Color.green(color2) * inverseRatio + Color.green(color1) * ratio));
		int blue = Math.min(255, (int)(Color.blue(color2) * inverseRatio + Color.blue(color1) * ratio));
		return Color.argb(alpha, red, green, blue);
	}
	/**
	 * Portrait always gets 3 columns. In landscape, wider screens get more: a 1920x1080 display
	 * (ratio about 1.78) gets 4, 2400x1080 (about 2.22) gets 5, and 2560x1080 (about 2.37) gets 6.
	 */
	public static int getColumnCount(Activity parent)
	{
		Display display = parent.getWindowManager().getDefaultDisplay();
		int orientation = getOrientation(display);
		int columns = 3;
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			double screenRatio = getScreenRatio(display);
			columns = 4;
			if (screenRatio > 2.2333333333333334)
				columns = 6;
			else
			if (screenRatio > 1.788888888888889)
				columns = 5;
			columns = Math.max(columns, 0);
		}
		
		return columns;
	}
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel for positive input; at density
	 * 2.75, 10 dp gives 27.5 + 0.5, which truncates to 28.
	 */
	public static int dipToPx(Context ctx, double dip)
	{
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int)(dip * scale + 0.5);
	}
	/**
	 * Same rounding as dipToPx, but done in float arithmetic for an int input.
	 */
	public static int dipToPxInt(Context ctx, int dip)
	{
		float scale = ctx.getResources().getDisplayMetrics().density;		
		return (int)((float)dip * scale + 0.5f); 
	}
	public static int getThemeColor(Resources.Theme theme, int id)
	{
		// The attribute is resolved against the theme, and 0 is returned when it is missing or not
		// a colour; recycling the TypedArray returns it to the shared pool, so it must not be read
		// afterwards.
		TypedArray attributes = theme.obtainStyledAttributes(new int[] { id });
		int color = attributes.getColor(0, 0);
		attributes.recycle();
		return color;
	}
	/**
	 * Draws at (x, y) without vertical centring and returns y plus the laid-out text height, so
	 * callers can place the next block below.
	 */
	public static int drawCenteredText(Canvas canvas, String text, Paint paint, Layout.Alignment align, int x, int y, int width)
	{
		return drawMultilineText(canvas, text, paint, align, x, y, width, false, 1.0f);
	}
	/**
	 * Lays text out to width with the given alignment and line-spacing multiplier, draws it, and
	 * returns a y for following content. With center set, the text is split vertically around y,
	 * and the return value is y plus half the height.
	 */
	public static int drawMultilineText(Canvas canvas, String text, Paint paint, Layout.Alignment align, int x, int y, int width, boolean center, float spacingMulti)
	{
		// A TextPaint copy lets StaticLayout take the caller's paint settings without changing the
		// caller's Paint.
		TextPaint textPaint = new TextPaint(paint);
		StaticLayout staticLayout;
		
		// StaticLayout.Builder is used from API 23; older releases fall back to the constructor
		// with the same spacing and no font padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).
				setAlignment(align).
				setLineSpacing(0, spacingMulti).
				setIncludePad(false).build();
		else
			staticLayout = new StaticLayout(text, textPaint, width, align, spacingMulti, 0, false);
		
		int height = staticLayout.getHeight();

		// save and restore keep the translate below from leaking into the caller's canvas state.
		canvas.save();
		float left;
		float top;

		// only centered text is shifted around the given point
		if (align == Layout.Alignment.ALIGN_CENTER)
		{
			// For centred text, x is treated as the horizontal midpoint of the layout box; the
			// division is integer, so an odd width loses half a pixel.
			left = x - staticLayout.getWidth() / 2;
			top = y - (center ? staticLayout.getHeight() / 2 : 0);
		}
		else
		{
			left = x;
			top = y;
		}

		canvas.translate(left, top);
		staticLayout.draw(canvas);
		canvas.restore();

		// The returned position comes from the original y, not from the translated top.
		return y + (center ? height / 2 : height);
	}
	public static int getOrientation(Display display)
	{
		Point size = new Point();
		display.getSize(size);
		// A square display counts as landscape because only a strictly narrower width gives
		// portrait.
		return size.x < size.y ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
	}
	/**
	 * Walks the ContextWrapper chain through base contexts until it reaches an Activity; it
	 * returns null for null input or for a chain that ends in a non-wrapper context such as an
	 * application context.
	 */
	public static Activity findActivity(Context context)
	{
	    if (context == null)
	        return null;
	    else
	    if (context instanceof android.app.Activity)
	        return (android.app.Activity)context;
	    else
	    if (context instanceof android.content.ContextWrapper)
	        return findActivity(((android.content.ContextWrapper)context).getBaseContext());
	    return null;
	}
	public static Intent createIntent(String action)
	{
		// The raw action is passed through IntentActions.qualify, so the broadcast helpers below
		// send intents whose action is the qualified name, not the bare string.
		return new Intent(IntentActions.qualify(action));
	}
	public static Bitmap decodeScaledBitmap(Resources resources, int resId, int width, int height)
	{
		// Returns null when the resource cannot be decoded, since scaleBitmap passes null through;
		// the decoded intermediate bitmap is recycled by scaleBitmap.
		return scaleBitmap(BitmapFactory.decodeResource(resources, resId), width, height);
	}
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering is on for smoother rotation; the input bitmap is neither recycled nor
		// modified, unlike in scaleBitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	// draws the source into a new bitmap of the given size and recycles the source
	public static Bitmap scaleBitmap(Bitmap source, int width, int height)
	{
		Bitmap result = null;
		if (source != null)
		{
			// The output is always ARGB_8888 at exactly width by height, so aspect ratio is not
			// kept; a source of 300x200 scaled to 100x100 is squashed.
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(source, null, new Rect(0, 0, width, height), getSharedPaint());
			// Detaching the canvas from the result bitmap drops its reference before the bitmap is
			// handed back.
			canvas.setBitmap(null);
			// The caller's source bitmap is unusable after this call, so callers must pass a
			// bitmap they own and no longer need.
			source.recycle();
		}
		return result;
	}
	public static Paint getSharedPaint()
	{
		if (sharedPaint == null)
		{
			sharedPaint = new Paint();
			sharedPaint.setAntiAlias(true);
			sharedPaint.setFilterBitmap(true);
			sharedPaint.setDither(true);
		}
		return sharedPaint;
	}	
	public static Point computeAnchorPosition(Placement placement, Rect anchorViewBounds, Point rootViewSize, Point arrowSize)
	{
		// Computes the top-left position of a popup of size rootViewSize so that it sits relative
		// to the centre of the anchor. Placement ordinals 0-2 and 3-5 vary the horizontal
		// position, at the anchor's centre row or above it by the popup height; ordinals 6-8 and
		// 9-11 vary the vertical position, right of the anchor centre or left of it.
		Point point = new Point();
		
		// Offsets use half of arrowSize.x; arrowSize.y is not read.
		int arrowHalf = arrowSize.x / 2;
		
		// The switch depends on the declaration order of Placement, so reordering its constants
		// changes which formula each placement uses.
		switch (placement.ordinal())
		{
			case 0:
					point.set(anchorViewBounds.centerX(), anchorViewBounds.centerY() - arrowHalf);
					break;
			case 1:
					// Example: an anchor centre of (200, 300), a popup of 100x80 and an arrow
					// width of 20 give (200-50, 300-10) = (150, 290).
					point.set(anchorViewBounds.centerX() - (rootViewSize.x / 2), anchorViewBounds.centerY() - arrowHalf);
					break;
			case 2:
					point.set(anchorViewBounds.centerX() - rootViewSize.x + 2 * arrowHalf, anchorViewBounds.centerY() - arrowHalf);
					break;
			case 3:
					point.set(anchorViewBounds.centerX(), anchorViewBounds.centerY() - rootViewSize.y);
					break;
			case 4:
					point.set(anchorViewBounds.centerX() - (rootViewSize.x / 2), anchorViewBounds.centerY() - rootViewSize.y);
					break;
			case 5:
					point.set(anchorViewBounds.centerX() - rootViewSize.x + 2 * arrowHalf, anchorViewBounds.centerY() - rootViewSize.y);
					break;
			case 6:
					point.set(anchorViewBounds.centerX() - arrowHalf, anchorViewBounds.centerY() - arrowHalf * 2);
					break;
			case 7:
					point.set(anchorViewBounds.centerX() - arrowHalf, anchorViewBounds.centerY() - (rootViewSize.y / 2));
					break;
			case 8:
					point.set(anchorViewBounds.centerX() - arrowHalf, anchorViewBounds.centerY() - rootViewSize.y + 2 * arrowHalf);
					break;
			case 9:
					point.set(anchorViewBounds.centerX() - rootViewSize.x - arrowHalf, anchorViewBounds.centerY() - arrowHalf * 2);
					break;
			case 10:
					point.set(anchorViewBounds.centerX() - rootViewSize.x - arrowHalf, anchorViewBounds.centerY() - (rootViewSize.y / 2));
					break;
			case 11:
					point.set(anchorViewBounds.centerX() - rootViewSize.x - arrowHalf, anchorViewBounds.centerY() - rootViewSize.y + 2 * arrowHalf);
					break;
			// Any other ordinal leaves the point at (0, 0).
			default:
					break;
		}
		// Negative coordinates are clamped to 0 so the popup never starts off the top or left
		// edge; nothing limits the right or bottom edge.
		point.set(Math.max(0, point.x), Math.max(0, point.y));
		
		return point;
	}
	/**
	 * Returns the queue entry at position, or null when the queue is missing or position is
	 * outside 0 to size-1; callers use -1 as a 'no track' position that always maps to null.
	 */
	public static Track getTrack(int position)
	{
		Track track;
		SongList list = PlaybackManager.queue;
		
		if (list != null && position >= 0 && position < list.size())
			track = list.get(position);
		else
			track = null;
		
		return track;
	}
	/**
	 * Finds the track after position according to the shuffle and continuous settings, skipping
	 * tracks marked broken by recursing from each broken track's own position. It returns null at
	 * the end of a non-continuous queue, when position is -1, or when the skip limit is reached.
	 */
	public static Track getNextPlayable(int position, int recursionCount)
	{
		Track track = null;
		QueueState queueState = PlaybackManager.queueState;
		int queueSize;
		int nextPosition;
		int recursionLimit;
		boolean queuePlay;
		
		nextPosition = -1;
		
		// The size test reads queueState.songs, but getTrack below indexes PlaybackManager.queue,
		// so both must describe the same queue.
		if (queueState.songs != null && (position != -1) && (queueSize = queueState.songs.size()) > 0)
		{
			if (UserSettings.isShuffle())
			{
				// In shuffle mode, playback is at the end when the shuffle order's position is its
				// last index; without continuous play that yields no next track.
				queuePlay = (queueState.order.position == queueState.order.indices.size() - 1);								
				if (queuePlay && !UserSettings.isContinuous())
					nextPosition = -1;
				else
					nextPosition = queueState.order.next();
			}
			else
			{
				// Linear order: for example, with 5 tracks, position 4 wraps to 0 only when
				// continuous play is on; otherwise nextPosition stays -1 and the result is null.
				if (position < queueSize - 1)
					nextPosition = position + 1;
				else
				if (UserSettings.isContinuous())
					nextPosition = 0;
				
			}
		}
		
		track = getTrack(nextPosition);
		
		if (track != null)
		{
			if (!track.broken)
				return track;
			else
			{
				ArrayList list = PlaybackManager.queue;
				// Recursion is capped at the queue size but never more than 10, so a queue of 3
				// broken tracks stops after 3 skips instead of looping forever in continuous mode.
				recursionLimit = Math.min((list != null) ? list.size() : 10, 10);
				if (recursionCount < recursionLimit)
					return getNextPlayable(track.position, recursionCount + 1);
			}
		}
		
		return null;
	}
	/**
	 * Looks for another copy of the track: first a different cached object with the same title,
	 * album and artist, ignoring case, then the first media-store music row with exactly those
	 * three values. It returns null when no MediaSource is registered, when neither search
	 * matches, or when track is null.
	 */
	public static Track findTrackInMediaStore(Context context, Track track)
	{
		Track foundTrack = null;
		
		MediaSource source = ServiceLocator.get(MediaSource.class);
		if (source == null)
			return null;

		CacheHolder holder = (CacheHolder)source;

		// look for another cached track with the same title, album and artist; a track missing
		// one of them is looked up in the media store below
		if (mediaCache != null && track != null && track.title != null && track.album != null && track.artist != null)
		{
			for (Track cachedTrack : mediaCache)
			{
				// The identity test skips the track object itself so an entry in the cache never
				// matches itself.
				if (track != cachedTrack &&
					track.title.equalsIgnoreCase(cachedTrack.title) &&
					track.album.equalsIgnoreCase(cachedTrack.album) &&
					track.artist.equalsIgnoreCase(cachedTrack.artist))
				{
					foundTrack = cachedTrack;
					break;
				}
			}
		}
		
		if (foundTrack == null)
		{
			Track queriedTrack = null;
			ContentService contentService = ServiceLocator.get(ContentService.class);
			if (contentService != null)
			{
				// The resolver is taken from the registered ContentService, which is expected to
				// be a MediaStoreSource.
				ContentResolver resolver = ((MediaStoreSource)contentService).resolver;
				if (track != null)
				{
					SongList songs = new SongList();
					// Missing tag values are sent as empty strings so the selection still has
					// three bound arguments.
					String[] selectionArgs = new String[] {
						track.title == null ? "" : track.title,
						track.album == null ? "" : track.album,
						track.artist == null ? "" : track.artist };
					Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
						"title=? AND album=? AND artist=? AND is_music != 0 ", selectionArgs, "title_key LIMIT 1");
					if (cursor != null)
					{
						songs.loadFromCursor(cursor);
						// The cursor is closed here after loading, before the result is checked.
						cursor.close();
					}
					if (songs.size() > 0)
						queriedTrack = songs.get(0);
				}
			}
			foundTrack = queriedTrack;
		} 
		
		return foundTrack;
	}
	public static Track getNextPlayableOf(Track track)
	{
		// A null track maps to position -1, which makes getNextPlayable return null.
		return getNextPlayable(getPlayerPosition(track), 0);
	}
	public static ArtworkTrackPair createTrackPair(LibraryList tracks, ArtworkRequest request)
	{
		ArtworkTrackPair pair;
		// Uses only the first entry; the request is changed in place to carry that track's artwork
		// id, so the same request object ends up inside the returned pair. It returns null for a
		// null or empty list.
		if (tracks != null && tracks.size() > 0)
		{
			Track track = (Track)tracks.get(0);
			request.setArtworkId(track.artworkId);
			pair = new ArtworkTrackPair(request, track);
		}
		else
			pair = null;
		return pair;
	}
	public static ArtworkTrackPair findAlbumPair(ArrayList<Track> tracks, Album album)
	{
		// album must not be null; a null album name or track list returns null without scanning.
		if (tracks != null && album.name != null)
		{
			for (Track track : tracks)
			{
				String albumName = track.album;
				// Album names are compared exactly, including case, and the first matching track
				// wins.
				if (albumName != null && albumName.equals(album.name))
				{
					// The album's own id is copied into artworkId as a side effect before the pair
					// is built, so the caller's Album is changed even though a new pair is
					// returned.
					album.artworkId = album.id;
					return new ArtworkTrackPair(album, track);
				}
			}
		}
		return null;
	}
	public static String formatDuration(long millis)
	{
		// Under one hour, the format is minutes without padding and two-digit seconds: 185000 ms
		// gives 3:05. From one hour up, every field is two digits: 3725000 ms gives 01:02:05.
		if (TimeUnit.MILLISECONDS.toHours(millis) == 0L)
			return String.format("%01d:%02d",
				Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis)),
				Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
		return String.format("%02d:%02d:%02d",
			Long.valueOf(TimeUnit.MILLISECONDS.toHours(millis)),
			Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))),
			Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
	}
	// picks the plural form; Russian and Ukrainian use the one/few/many rules
	public static String formatCount(Context context, int count, int oneId, int fewId, int manyId, boolean includeCount)
	{
		String language = Locale.getDefault().getLanguage();
		String text;
		
		// Outside Russian and Ukrainian, 1 picks oneId, 2 to 4 pick fewId, and every other value,
		// including 0 and negatives, picks manyId.
		if (!language.equals("ru") && !language.equals("uk"))
		{
			if (count == 1)
				text = context.getString(oneId);
			else
			if (count > 1 && count < 5)
				text = context.getString(fewId);
			else
				text = context.getString(manyId);
		}
		else
		if (count % 100 / 10 == 1)
			text = context.getString(manyId);
		else
		{
			int lastDigit = count % 10;
			if (lastDigit == 1)
				text = context.getString(oneId);
			else
			if (lastDigit > 1 && lastDigit < 5)
				text = context.getString(fewId);
			else
				text = context.getString(manyId);
		}
		
		// With includeCount, the number and a space are put before the word, for example '3 ' plus
		// the few form.
		return includeCount ? Integer.toString(count) + " " + text : text;
	}
	public static String formatSongCount(Context context, int count, boolean includeCount)
	{
		// Counts of songs use the song, songs and songs_many strings as the one, few and many
		// forms.
		return formatCount(context, count, R.string.song, R.string.songs, R.string.songs_many, includeCount);
	}
	public static String ellipsize(String source, int maxLength)
	{
		String ellipsis = "\u2026";
		// Strings shorter than maxLength, and any maxLength of 2 or less, are returned unchanged;
		// a string exactly maxLength long is still cut.
		if (source == null || source.length() < maxLength || maxLength <= 2)
			return source;
		// The result is maxLength-1 characters long: 'abcdefg' with maxLength 4 becomes 'ab' plus
		// the ellipsis character.
		return source.substring(0, maxLength - 2) + ellipsis;
	}

	/**
	 * Resizes the bottom grip only on portrait screens with a long-to-short ratio below the
	 * threshold, for example 1920x1080 (1.78) but not 2400x1080 (2.22). It does nothing if the
	 * view has no grip.
	 */
	public static void adjustGripHeight(Activity activity, View parent)
	{
		View view = parent.findViewById(R.id.grip_bottom);
		if (view != null)
		{
			Display display = activity.getWindowManager().getDefaultDisplay();
			
			if ((getOrientation(display) == Configuration.ORIENTATION_PORTRAIT) && (getScreenRatio(display) < 1.788888888888889))
			{
				// The grip's parent must be a LinearLayout, since its layout params are cast to
				// LinearLayout.LayoutParams.
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)view.getLayoutParams();
				lParams.height = activity.getResources().getDimensionPixelSize(R.dimen.title_column_width);
				view.setLayoutParams(lParams);
			}
		}
	}
	public static void setFullscreen(Activity activity, boolean reLayout)
	{
		if (activity != null)
		{
			Window window = activity.getWindow();
			
			// Exactly one of the two fullscreen flags is set and the other cleared, so calling
			// this again after the setting changes replaces the previous mode.
			if (UserSettings.isHideStatusBar())
			{
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			else
			{
				window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			
			// The display cutout mode exists only from API 28; earlier releases keep only the
			// status bar flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				window.getAttributes().layoutInDisplayCutoutMode =
					UserSettings.isHideNotchArea() ?
						WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES :
							WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			
			View view = activity.getWindow().getDecorView();
			// A relayout is only requested when asked for, so a call made before the window is
			// shown can skip it.
			if (reLayout && view != null)
				view.requestLayout();
		}
	}
	public static void tintButtons(Context ctx, CustomImageButton mainButton, ImageView circleButton)
	{
		if (mainButton != null)
			mainButton.setColorFilter(ctx.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		if (circleButton != null)
			circleButton.setColorFilter(ctx.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
	}	

	public static void showThemedToast(Context context, String message, boolean longVer, int gravity, int yOffset)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(app.views.R.layout.view_themed_toast, null);
		TextView textView = (TextView)layout.findViewById(app.views.R.id.toast_message);
		textView.setText(message);
		
		Toast toast = new Toast(context);
		toast.setView(layout);
		// The caller's vertical gravity is always combined with horizontal centring.
		toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yOffset);
		// When no y offset is given, a 4% vertical margin moves the toast off the screen edge;
		// with an offset, the margin is dropped.
		toast.setMargin(0, (yOffset == 0) ? 0.04f : 0);
		toast.setDuration(longVer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Reads a fixed list of theme attributes and stores three of them in the static colours. The
	 * indices 2, 3 and 6 point to textColorPrimary, textColorSecondary and the selected-track
	 * attribute, so inserting an attribute earlier in the array shifts which colour each field
	 * receives.
	 */
	public static void loadThemeColors(Resources.Theme theme)
	{
		TypedArray attributes = theme.obtainStyledAttributes(new int[] {
			R.attr.attrColorForeground,
			R.attr.attrColorBackground,
			android.R.attr.textColorPrimary,
			android.R.attr.textColorSecondary,
			R.attr.attrTabColorOff,
			R.attr.attrTabColorOn,
			R.attr.attrColorSelectedTrack,
			R.attr.attrTabColorSplitter,
			R.attr.attrSeekBarColorFrom,
			R.attr.attrSeekBarColorTo });
		attributes.getColor(0, 0);
		attributes.getColor(1, 0);
		textColorPrimary = attributes.getColor(2, 0);
		textColorSecondary = attributes.getColor(3, 0);
		attributes.getColor(4, 0);
		attributes.getColor(5, 0);
		selectedTrackColor = attributes.getColor(6, 0);
		attributes.getColor(7, 0);
		attributes.getColor(8, 0);
		attributes.getColor(9, 0);
		attributes.recycle();
	}
	public static void recycleBitmap(Bitmap bitmap)
	{
		// Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
		// is harmless.
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}
	public static void releaseBackground(View view)
	{
		Drawable background = view.getBackground();

		if (background != null)
		{
			// The drawable's callback is cleared first so it no longer points back at the view
			// once it is removed.
			background.setCallback(null);
			setBackgroundCompat(view, null);
		}
	}
	public static void setBackgroundCompat(View view, Drawable drawable)
	{
		// setBackground only exists from API 16, so older releases use the older
		// setBackgroundDrawable call.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			view.setBackgroundDrawable(drawable);
		else
			view.setBackground(drawable);
	}
	/**
	 * Only children currently attached to the list are visited. Each Cache tag is disposed and
	 * then cleared, so a second call does not dispose it again; other tags are left alone.
	 */
	public static void recycleListItems(AbsListView view)
	{
		if (view != null)
		{
			int count = view.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View itemView = view.getChildAt(i);
				if (itemView != null)
				{
					if ((itemView.getTag() != null) &&
						(itemView.getTag() instanceof Cache))
					{
						((Cache)itemView.getTag()).dispose();
						itemView.setTag(null);
					}
				}
			}
		}
	}
	/**
	 * Reads the saved key, top item and pixel offset for listId. It queues a ScrollRestoreTask
	 * only when the saved key equals itemKey and the saved top item is still inside the adapter's
	 * current count. A null or empty listId restores nothing.
	 */
	public static void restoreScrollPosition(AbsListView view, String listId, int itemKey)
	{
		ScrollPosition order = null;
		
		if (view != null)
		{
			if (listId != null && !listId.isEmpty())
				order = new ScrollPosition(
						PlaybackStore.prefs.getInt(listId + "Key", ScrollPosition.DEFAULT_KEY),
						PlaybackStore.prefs.getInt(listId + "Top", ScrollPosition.DEFAULT_TOP),
						PlaybackStore.prefs.getInt(listId + "Offset", ScrollPosition.DEFAULT_OFFSET));
			
			if (order != null && order.key == itemKey)
			{
				if (order.top >= 0 && order.top < view.getCount())
					view.post(new ScrollRestoreTask(view, order));				
			}
		}
	}
	/**
	 * Full-content pages store under listId with the default key; other page modes store under
	 * listId plus 'Details' and restore only if the stored key matches itemKey. In these modes,
	 * one details slot per list is shared by all items, and the last saved item wins.
	 */
	public static void restoreScroll(AbsListView view, String listId, PageMode pageMode, int itemKey)
	{
		if (pageMode == PageMode.FullContent)
			restoreScrollPosition(view, listId, ScrollPosition.DEFAULT_KEY);
		else
			restoreScrollPosition(view, listId + "Details", itemKey);
	}
	public static void setMediaCache(SongList tracks)
	{
		mediaCache = tracks;
	}
	/**
	 * Each send helper uses LocalBroadcastManager, so the intent only reaches receivers registered
	 * in this process for the qualified action.
	 */
	public static void sendTrackPosition(BasePlaybackService service, int position)
	{
		Intent intent = PlayerUtils.createIntent("broadcasting.TRACK_POSITION");
		intent.putExtra("KEY_TRACK_POSITION", position);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
	public static void sendTrackInfo(BasePlaybackService service, Track track)
	{
		Intent intent = PlayerUtils.createIntent("broadcasting.TRACK_INFO");
		intent.putExtra("KEY_TRACK_INFO", track);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);		
	}
	public static void sendServiceState(BasePlaybackService service, PlaybackState state)
	{
		Intent intent = PlayerUtils.createIntent("broadcasting.SERVICE_STATE");
		intent.putExtra("KEY_SERVICE_STATE", state);
		LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
	}
	public static void broadcastAction(BasePlaybackService service, String action)
	{
		LocalBroadcastManager.getInstance(service).sendBroadcast(PlayerUtils.createIntent(action));
	}
	public static void tintControls(CustomImageButton mainButton, ImageView circleButton)
	{
		if (mainButton != null)
			mainButton.setColorFilter(PlayerUtils.textColorSecondary, PorterDuff.Mode.SRC_ATOP);
		if (circleButton != null)
			circleButton.setColorFilter(PlayerUtils.textColorSecondary, PorterDuff.Mode.SRC_ATOP);
	}
	/**
	 * Activities that have been collected are skipped. Subclasses of the given class are finished
	 * too, since the match uses isAssignableFrom.
	 */
	public static <T> void finishActivitiesOf(Class<T> applicationClass)
	{
		// finish created activities of class
		AppCompatActivity activity;
		for (WeakReference<AppCompatActivity> ref : ServiceLocator.activityRefs)
		{
			activity = ServiceLocator.unwrap(ref);
			if (activity != null)
			{
				if (applicationClass.isAssignableFrom(activity.getClass()))
					activity.finish(); 
			}
		}		
	}
	/**
	 * Notifies every live activity, then every live fragment, that is both of the given class (or
	 * a subclass) and implements ListPageCallbacks; other registered objects are ignored.
	 */
	public static <T> void setSuspendedForClass(Class<T> applicationClass, boolean suspended)
	{
		AppCompatActivity activity;
		Fragment fragment;
		
		for (WeakReference<AppCompatActivity> ref : ServiceLocator.activityRefs)
		{
			activity = ServiceLocator.unwrap(ref);
			
			if ((activity != null) && (applicationClass.isAssignableFrom(activity.getClass())) &&
				(ListPageCallbacks.class.isAssignableFrom(activity.getClass())))
			{
				((ListPageCallbacks)activity).onVisibilityChanged(suspended);
			}
		}

		for (WeakReference<Fragment> ref : ServiceLocator.fragmentRefs)
		{
			fragment = ServiceLocator.unwrap(ref);
			
			if ((fragment != null) && (applicationClass.isAssignableFrom(fragment.getClass())) &&
				(ListPageCallbacks.class.isAssignableFrom(fragment.getClass())))
			{
				((ListPageCallbacks)fragment).onVisibilityChanged(suspended);
			}
		}
	}
	public static void setAlbums(ArrayList<Album> list)
	{
		albums = list;
	}
	/**
	 * Tries three sources in order and stops at the first that sets: the track's content URI, then
	 * its file path, then a matching track found by findTrackInMediaStore. It returns false when
	 * all three fail.
	 */
	public static boolean setPlayerSource(Context context, MediaPlayer player, Track track)
	{
		boolean result = true;
		boolean set = false; 
		
		// try playing from content
		try
		{
			player.setDataSource(context, track.getUri());
			set = true;
		}
		catch (IOException e) 
		{
			set = false;			
		}
		// try playing from file path
		if (!set)
		{
			try
			{
				if (TextUtils.isEmpty(track.filePath))
					track.filePath = MediaNames.resolvePath(context, track.getUri());
				if (!TextUtils.isEmpty(track.filePath))
				{
					File file = new File(track.filePath);
					// The file must exist on disk before it is offered to the player; otherwise
					// the media-store search runs next.
					if (file.exists())
					{
						player.setDataSource(context, Uri.fromFile(file));
						set = true;
					}
				}				
			}
			catch (Exception e)
			{
				set = false;
			}
		}
		// try playing from media store
		if (!set)
		{
			try
			{
				Track foundTrack = findTrackInMediaStore(context, track);
				if (foundTrack != null)
				{
					player.setDataSource(context, foundTrack.getUri());
					set = true;					
				}					
			}
			catch (Exception e)
			{
				set = false;
			}
		}
		
		if (!set)
			result = false;
		
		return result;
	}
	public static float getScreenRatio(Display display)
	{
		Point screenSize = new Point();
		display.getSize(screenSize);
		// The long side is always divided by the short side, so the result is at least 1 in either
		// orientation; 1080x2400 gives about 2.22.
		return (float)Math.max(screenSize.x, screenSize.y) / (float)Math.min(screenSize.x, screenSize.y);
	}
	public static int getActivityOrientation(Activity parent)
	{
		return getOrientation(parent.getWindowManager().getDefaultDisplay());
	}
	public static int getPlayerPosition(Track track)
	{
		// -1 is the sentinel that getNextPlayable and getPreviousPlayable treat as having no
		// current track.
		return (track != null) ? track.position : -1;
	}
	public static Drawable getThemeDrawable(Resources.Theme theme, int id)
	{
		TypedArray attributes = theme.obtainStyledAttributes(new int[] { id });
		// Returns null when the theme attribute holds no drawable.
		Drawable drawable = attributes.getDrawable(0);
		attributes.recycle();
		return drawable;
	}
	/**
	 * Mirrors getNextPlayable going backwards, with the same broken-track skipping and the same
	 * cap of 10 recursive steps or the queue size if smaller.
	 */
	public static Track getPreviousPlayable(int position, int recursionCount)
	{
		Track track = null;		
		QueueState queueState = PlaybackManager.queueState;
		int queueSize;
		int previousPosition;
		int recursionLimit;
		
		previousPosition = -1;

		if (queueState.songs != null && (position != -1) && (queueSize = queueState.songs.size()) > 0)
		{
			if (UserSettings.isShuffle())
			{
				// test if the playing track is the first track in shuffled playlist
				boolean isFirst = (queueState.order.position == 0);					
				if (!isFirst || UserSettings.isContinuous())
					previousPosition = queueState.order.previous();
			}
			else
			{
				// Linear order: with 5 tracks, position 0 wraps to 4 only under continuous play.
				if (position != 0)
					previousPosition = position - 1;
				else 
				if (UserSettings.isContinuous())
					previousPosition = queueSize - 1;
			}					
		}
		
		track = getTrack(previousPosition);
		
		if (track != null)
		{
			if (!track.broken)
				return track;
			else
			{
				ArrayList list = PlaybackManager.queue;
				recursionLimit = Math.min((list != null) ? list.size() : 10, 10);
				if (recursionCount < recursionLimit)
					return getPreviousPlayable(track.position, recursionCount + 1);
			}
		}
		
		return null;
	}
	/**
	 * Changes the wording of an 'added' message for Russian and Ukrainian by checking for key
	 * nouns in the text; other languages get the string back unchanged.
	 */
	public static String localizeAddedMessage(String source)
	{
		String language = Locale.getDefault().getLanguage();
		String substitute;
		
		if (language.equals("ru"))
		{
			substitute = "добавлены";
			// The noun groups are checked in order, so when nouns from both groups appear, the
			// first group decides the substitute.
			if (source.contains("альбом ")||
				source.contains("артист ") ||
				source.contains("жанр "))
				substitute = "добавлен";
			else
			if (source.contains("песня ") || source.contains("папка "))
				substitute = "добавлена";
			
			source = source.replace("добавлены", substitute);
		}
		else
		if (language.equals("uk"))
		{
			// The Ukrainian text is only changed when one of its two keywords is present.
			if (source.contains("пісня ") || source.contains("папка "))
				source = source.replace("\u0434\u043e\u0434\u0430\u043do", "додана");
		}
		
		return source;
	}
	public static ArrayList<FolderInfo> getFolders()
	{
		return folders;
	}
	/**
	 * Drops the current background, then applies the theme's landscape or default background
	 * attribute based on the current display orientation.
	 */
	public static void applyThemeBackground(Activity activity, View view)
	{
		int orientation;
		Resources.Theme theme = null;
		int backgroundId = -1;
		
		// The old background is detached before the new drawable is set, so it keeps no callback
		// to this view.
		releaseBackground(view);
		
		orientation = getOrientation(activity.getWindowManager().getDefaultDisplay());
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			theme = activity.getTheme();
			backgroundId = app.views.R.attr.attrBackgroundLandscape;
		}
		else
		{
			theme = activity.getTheme();
			backgroundId = app.views.R.attr.attrBackground;
		}

		setBackgroundCompat(view, PlayerUtils.getThemeDrawable(theme, backgroundId));
	}
	/**
	 * Walks the view tree depth-first, detaching background callbacks and clearing ImageView
	 * bitmaps so the tree holds fewer drawable and bitmap references.
	 */
	public static void clearViewTree(View view)
	{
		if (view == null)
			return;

		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView)
			((ImageView)view).setImageBitmap(null);
		else
		if (view instanceof ViewGroup)
		{
			
			// Children are cleared before their parent removes them, and the loop reads the child
			// count each time.
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				clearViewTree(((ViewGroup)view).getChildAt(i));
			// AdapterView does not support removeAllViews, so its children are cleared but stay
			// attached.
			if (!(view instanceof AdapterView))
				((ViewGroup)view).removeAllViews();
		}
	}
	public static void saveScrollPosition(AbsListView view, String listId, int itemKey)
	{
		ScrollPosition order = null;
		
		if (view != null)
		{
			// Stores the first visible position and the first child's top edge relative to the
			// list padding, which is negative when that row is partly scrolled off. The offset
			// stays 0 if the list has no children.
			order = new ScrollPosition(itemKey, view.getFirstVisiblePosition(), 0);
			View firstListItem = view.getChildAt(0);
			if (firstListItem != null)
				order.offset = firstListItem.getTop() - view.getPaddingTop();
			
			// save scroll to storage				
			if (listId != null && !listId.isEmpty())
			{
				SharedPreferences.Editor editor = PlaybackStore.prefs.edit();
				editor.putInt(listId + "Key", order.key);
				editor.putInt(listId + "Top", order.top);
				editor.putInt(listId + "Offset", order.offset);
				// apply writes asynchronously, so a restoreScrollPosition right after this still
				// sees the new values, which are already in the in-memory preferences.
				editor.apply();				
			}
		}
	}
	/**
	 * Uses the same key layout as restoreScroll, so save and restore calls for a page must pass
	 * the same listId and pageMode.
	 */
	public static void saveScroll(AbsListView view, String listId, PageMode pageMode, int itemKey)
	{
		if (pageMode == PageMode.FullContent)
			saveScrollPosition(view, listId, ScrollPosition.DEFAULT_KEY);
		else
			saveScrollPosition(view, listId + "Details", itemKey);
	}
	public static void setArtists(ArrayList<Artist> list)
	{
		artists = list;
	}
	public static boolean isBackgroundRestricted(Context context)
	{
		// Before API 28 there is no background restriction query, so false is returned; null
		// context also gives false.
		if ((context != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P))
		{
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			return manager.isBackgroundRestricted();
		}
		
		return false;
	}
	/**
	 * Returns 0 when the attribute is missing or does not hold a resource reference.
	 */
	public static int getThemeResourceId(Resources.Theme theme, int id)
	{
		TypedArray attributes = theme.obtainStyledAttributes(new int[] { id });
		int resourceId = attributes.getResourceId(0, 0);
		attributes.recycle();
		return resourceId;
	}
	public static void notifyServiceMessage(String instruction)
	{
		// Does nothing when no PlayerApi is registered; otherwise the registered object must be a
		// PlayerCommander.
		PlayerApi api = ServiceLocator.get(PlayerApi.class);
		if (api != null)
			((PlayerCommander)api).sendAction(instruction);
	}
	public static void setFolders(ArrayList<FolderInfo> list)
	{
		folders = list;
	}
	public static boolean hasDisplayCutout()
	{
		// True whenever hiding the navigation bar is enabled, on any API level; the notch setting
		// only counts from API 28.
		return (UserSettings.isHideNavigationBar()) ||
			((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (UserSettings.isHideNotchArea()));
	}
	public static boolean isHighContrastImpression(Context ctx)
	{
		TypedArray attributes = ctx.getTheme().obtainStyledAttributes(new int[] { app.views.R.attr.attrImpressionHighContrast });
		// Defaults to false when the theme does not define the attribute.
		boolean highContrast = attributes.getBoolean(0, false);
		attributes.recycle();
		return highContrast;
	}
	public static PlayerHost getPlayerService()
	{
		return ServiceLocator.getInstance(PlayerHost.class);
	}
	public static void setGenres(ArrayList<Genre> list)
	{
		genres = list;
	}
	public static boolean hasRecordAudioPermission(Context context)
	{
		// A null context counts as no permission.
		return context != null && android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
	}
}
