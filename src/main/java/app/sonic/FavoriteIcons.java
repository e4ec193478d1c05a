/*
 * Reads and updates the launcher's shortcut ("favorites") rows through its content provider, and
 * builds a badged shortcut icon. Both isFavorite and findFavoriteId query the favorites table by
 * title and only accept a result of exactly one row. saveFavoriteIcon looks up the provider
 * authority, resolves the row id, encodes the icon as PNG into that row, then notifies observers
 * of the table. createRecommendIcon works on its own, compositing a bitmap under an overlay
 * drawable.
 */
package app.sonic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FavoriteIcons
{

    public static Bitmap createRecommendIcon(Bitmap icon)
    {
        // With no icon, the app's own icon is scaled to launcher size and returned without the
        // overlay.
        if (icon == null)
            return ImageUtils.scaleToLauncherIcon(BitmapUtils.drawableToBitmap(Config.getAppContext().getResources().getDrawable(R.drawable.sonic_icon)),
                    Config.getAppContext());

        int size = ImageUtils.getLauncherIconSize(Config.getAppContext());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable foreground = Config.getAppContext().getResources().getDrawable(R.drawable.sonic_icon_recommend);

        // The source icon is stretched into the middle third horizontally and the lower part
        // vertically. For size 192: left 64, right 128, top (int) 112.5 = 112, bottom 192, a 64×80
        // box.
        int originLeft = size / 3;
        int originRight = size * 2 / 3;
        int originTop = (int) (size * 0.5859375f);
        int originBottom = size;

        icon = BitmapUtils.normalizeBitmap(icon);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                new Rect(originLeft, originTop, originRight, originBottom), new Paint());

        // The foreground is drawn after the icon, over the full square, so it covers the icon.
        Rect bounds = new Rect(0, 0, size, size);
        foreground.setBounds(bounds);
        foreground.draw(canvas);
        return bitmap;
    }

    static boolean isFavorite(Context context, String value)
    {
        if (TextUtils.isEmpty(value))
            return false;

        String authority = LauncherProviderFinder.findProviderAuthority(context, "READ_SETTINGS");
        if (TextUtils.isEmpty(authority))
            return false;

        Uri uri = Uri.parse(String.format("content://%s/favorites?notify=true", authority));
        Cursor cursor = null;
        try
        {
            // Zero or several rows with this title both give false, as does any exception from the
            // query.
            cursor = context.getContentResolver().query(uri, null, "title=?", new String[]{value}, null);
            return cursor != null && cursor.getCount() == 1;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    static boolean saveFavoriteIcon(Context context, String title, Bitmap icon)
    {
        if (context == null || TextUtils.isEmpty(title))
            return false;

        String authority = LauncherProviderFinder.findProviderAuthority(context, "READ_SETTINGS");
        if (TextUtils.isEmpty(authority))
            return false;

        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse(String.format("content://%s/favorites?notify=true", authority));
        // A result of -1 means no unique row was found, so nothing is written.
        int favoriteId = findFavoriteId(context, title, authority);
        if (favoriteId == -1)
            return false;

        Uri itemUri = Uri.parse(String.format("content://%s/favorites/%d?notify=true", authority, favoriteId));
        ContentValues values = new ContentValues();
        // If the icon is null or the title no longer matches exactly one row, the values stay
        // empty, but the update below is still issued.
        if (isFavorite(context, title) && icon != null)
        {
            // The initial buffer size is the raw ARGB size, 4 bytes per pixel. A 48×48 icon gives
            // 9216 bytes; the stream grows past that if needed.
            int capacity = 4 * icon.getWidth() * icon.getHeight();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(capacity);
            try
            {
                icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                bytes.flush();
                byte[] data = bytes.toByteArray();
                values.put("icon", data);
            }
            catch (IOException ignored)
            {
                return false;
            }
            finally
            {
                try
                {
                    bytes.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        try
        {
            // Only SecurityException is caught here, and it skips the notification. Other runtime
            // exceptions propagate to the caller.
            resolver.update(itemUri, values, null, null);
        }
        catch (SecurityException ignored)
        {
            return false;
        }
        // Observers are notified on the table URI, not the single item URI.
        resolver.notifyChange(uri, null);
        return true;
    }

    private static int findFavoriteId(Context context, String title, String authority)
    {
        Cursor cursor = null;
        try
        {
            Uri uri = Uri.parse(String.format("content://%s/favorites?notify=true", authority));
            if (!TextUtils.isEmpty(title))
                cursor = context.getContentResolver().query(uri, null, "title = ?", new String[]{title}, null);

            // The "_id" column is read only when exactly one row matches; otherwise the result is
            // -1.
            if (cursor != null && cursor.getCount() == 1)
            {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex("_id"));
            }
            else
            {
                return -1;
            }
        }
        catch (Exception e)
        {
            return -1;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
