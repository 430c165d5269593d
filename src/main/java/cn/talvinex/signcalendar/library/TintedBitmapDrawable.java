/*
 * A bitmap drawable drawn through a LightingColorFilter that multiplies each pixel's colour by a
 * tint, with the tint's alpha used as the paint alpha.
 */
package cn.talvinex.signcalendar.library;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class TintedBitmapDrawable extends BitmapDrawable {

    private int tint;
    private int tintAlpha;

    public TintedBitmapDrawable(Resources res, Bitmap bitmap, int color) {
        super(res, bitmap);
        tint = color;
        tintAlpha = Color.alpha(color);
    }

    public TintedBitmapDrawable(Resources res, int drawId, int color) {
        super(res, BitmapFactory.decodeResource(res, drawId));
        tint = color;
        tintAlpha = Color.alpha(color);
    }

    @Override
    public void setTint(int c) {
        tint = c;
        tintAlpha = Color.alpha(c);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint p = getPaint();
        // The filter and alpha are applied on the first draw whose paint has no filter, and then
        // kept for later draws.
        if (p.getColorFilter() == null) {
            // Multiplies by the tint and adds 0; for example, tint 0xFFFF0000 keeps only the red
            // channel of each pixel.
            p.setColorFilter(new LightingColorFilter(tint, 0));
            p.setAlpha(tintAlpha);
        }
        super.draw(canvas);
    }
}
