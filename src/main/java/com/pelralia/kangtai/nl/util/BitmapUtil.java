/*
 * Turns an RF device's icon number into a decoded bitmap, and crops any bitmap to rounded corners;
 * both methods are static and share no state.
 */
package com.pelralia.kangtai.nl.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.pelralia.kangtai.nl.R;

/**
 * RF device icons: the icon number picks a drawable of R.array.rf_icons.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	public static Bitmap getBitmap(Context context, int icon) {
		TypedArray icons = context.getResources().obtainTypedArray(R.array.rf_icons);
		// The icon number is clamped into the array's range, so with five icons 9 picks index 4
		// and -1 picks index 0.
		int resId = icons.getResourceId(Math.max(0, Math.min(icon, icons.length() - 1)), 0);
		icons.recycle();
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** A copy with rounded corners; what lies outside them is transparent. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, so the
		// corners outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
