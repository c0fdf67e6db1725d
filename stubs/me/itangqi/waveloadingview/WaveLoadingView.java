/*
 * Stand-in for the WaveLoadingView library, which no registry reachable here serves. Written from
 * the app's calls alone: a round view filled with a wave up to the progress value, the wave as
 * high as the amplitude ratio, and a title under the centre.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private int progressValue;
    private int amplitudeRatio;
    private String bottomTitle = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();

    /**
     * Passes attrs only to View and reads none of its own, so wave colour or titles set in layout
     * XML have no effect here, unlike the library, which reads its styled attributes.
     */
    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 0 to 100: how far up the wave fills the view. */
    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /** 0 to 100: the wave's height as a share of a tenth of the view. */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = Math.max(0, Math.min(100, amplitudeRatio));
        invalidate();
    }

    public int getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        invalidate();
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    /**
     * The wave is drawn still, unlike the library, whose wave moves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) / 2f;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x3381C784);
        canvas.drawCircle(w / 2f, h / 2f, radius, paint);

        float level = h - h * progressValue / 100f;
        float amplitude = h / 10f * amplitudeRatio / 100f;
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w));
        }
        wave.lineTo(w, h);
        wave.close();
        paint.setColor(0xFF4CAF50);
        canvas.drawPath(wave, paint);
        canvas.restore();

        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(h / 12f);
        canvas.drawText(bottomTitle, w / 2f, h * 3 / 4f, paint);
    }
}
