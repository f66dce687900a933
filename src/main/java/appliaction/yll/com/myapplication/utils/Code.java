/*
 * Draws an image captcha from one shared instance. Each createBitmap call picks a new 4-character
 * code, stores it in the code field, and draws it on a white 160x60 bitmap. Each character gets a
 * random dark colour and a small vertical jitter, then three random lines are drawn over the text.
 * getCode returns whatever the latest createBitmap stored, so the check must use the same instance
 * and follow the draw.
 */
package appliaction.yll.com.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: createBitmap draws a new random code, getCode returns the code last drawn.
 */
public class Code {
    /**
     * The alphabet leaves out 0, 1, i, l and o.
     */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 160, HEIGHT = 60;

    private static Code bmpCode;
    private final Random random = new Random();
    private String code;

    /**
     * Created on first call; every later call returns that same object, so the code stored by
     * createBitmap is visible to getCode elsewhere.
     */
    public static Code getInstance() {
        if (bmpCode == null) {
            bmpCode = new Code();
        }
        return bmpCode;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Channels under 150 keep the text dark against the white background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // x is 12 + i*148/4 in integer math, giving 12, 49, 86 and 123. The baseline is 39
            // plus 0..11.
            canvas.drawText(String.valueOf(code.charAt(i)), 12 + i * (WIDTH - 12) / CODE_LENGTH,
                    HEIGHT * 0.65f + random.nextInt(HEIGHT / 5), paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
