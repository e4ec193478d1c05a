/*
 * Answers WallpaperManager.getDrawable with a new 72 by 128 ARGB bitmap on every call. The top
 * half is one flat colour and the bottom half another, so whatever reads the wallpaper gets the
 * same two-part picture on each run.
 */
package com.brarofen.sonic;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the phone's wallpaper. Robolectric 4.18.1's own WallpaperManager shadow cannot
 * load on SDK 35 (it names a class that SDK 35 lacks), so this one stands in for it in every test
 * and in the start (robolectric.properties), as a plain two-colour picture.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap wallpaper = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(38, 70, 110));
        // Only rows 64 to 127 are repainted, which puts the seam between the two colours at
        // exactly half the height.
        for (int y = 64; y < 128; y++) {
            for (int x = 0; x < 72; x++) {
                wallpaper.setPixel(x, y, Color.rgb(120, 60, 90));
            }
        }
        return new BitmapDrawable(wallpaper);
    }
}
