/*
 * Makes a four-character code from an alphabet without look-alike characters and draws it on a
 * 200×70 bitmap. The drawing uses random colours, skew, vertical jitter and four noise lines. The
 * single shared instance holds the current code. generateBitmap replaces the code before drawing,
 * and getCaptchaText returns it so input can be checked against the picture shown last. Both
 * methods lock the same instance.
 */
package cn.cydatia.com.mita.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机生成 4 位字母数字验证码并画成图片。
 * getCaptchaText() returns the code of the bitmap that generateBitmap() drew last (a code exists
 * from construction, before any bitmap is drawn).
 */
public class CaptchaGenerator {

    /** 去掉了易混淆的 0/O、1/I/l */
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int FONT_SIZE = 48;
    private static final int LINE_COUNT = 4;

    private static CaptchaGenerator instance;

    private final Random random = new Random();
    private String code;

    private CaptchaGenerator() {
        code = newCode();
    }

    public static synchronized CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    /**
     * 当前（最近一次画出的）验证码
     */
    public synchronized String getCaptchaText() {
        return code;
    }

    /**
     * 生成新的验证码并返回它的图片
     */
    public synchronized Bitmap generateBitmap() {
        code = newCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Each character gets an equal cell of 200 / 4 = 50 px and is centred in that cell by its
        // measured width.
        int cell = WIDTH / CODE_LENGTH;
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // The skew is random in [-0.5, 0.5), so characters lean either way.
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            float x = i * cell + (cell - paint.measureText(String.valueOf(code.charAt(i)))) / 2;
            // The baseline is 35 + 16 - 7 plus nextInt(14), so it lies between 44 and 57 px. The
            // FONT_SIZE / 3 term drops the baseline so the glyphs sit around the middle.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(HEIGHT / 5) - HEIGHT / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            // Both endpoints are random anywhere in the bitmap, so lines may cross the characters.
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private String newCode() {
        StringBuilder sb = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    /** 偏深的随机颜色，保证在浅色背景上看得清 */
    private int randomColor() {
        // Each channel stays below 160 of 255, well under the 238 grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
