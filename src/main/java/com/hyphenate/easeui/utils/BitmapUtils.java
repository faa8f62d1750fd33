package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

/**
 * The app's image loader for contact avatars: the xUtils loader, plus a default avatar drawn from
 * a user's name.
 */
public class BitmapUtils extends com.lidroid.xutils.BitmapUtils {
    private static final int AVATAR_SIZE = 120;
    private static final int[] AVATAR_COLORS = {
            0xff38a3ee, 0xff3cb371, 0xfff0a030, 0xffe57373, 0xff9575cd, 0xff4db6ac, 0xff7986cb, 0xffa1887f
    };

    public BitmapUtils(Context context) {
        super(context);
    }

    /**
     * A round avatar showing the last one or two characters of the name, on a colour that depends
     * on the name, so one person always gets the same one. Null for an empty name.
     */
    public static Bitmap createDefaultUserBitmap(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String text = name.length() > 2 ? name.substring(name.length() - 2) : name;
        Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AVATAR_COLORS[(name.hashCode() & 0x7fffffff) % AVATAR_COLORS.length]);
        canvas.drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(text.length() > 1 ? AVATAR_SIZE * 0.34f : AVATAR_SIZE * 0.45f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = AVATAR_SIZE / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, AVATAR_SIZE / 2f, baseline, paint);
        return bitmap;
    }
}
