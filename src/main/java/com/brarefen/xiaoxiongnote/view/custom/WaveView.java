/*
 * Draws a horizontal line across the middle of the view, or, after setWaveEnable(true), a stroked
 * wave that scrolls to the right. onMeasure fixes the size and the wave's starting point. onDraw
 * builds the path, shifts the phase and schedules its own next frame 30 ms later, so the view
 * keeps redrawing without outside calls.
 */
package com.brarefen.xiaoxiongnote.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.brarefen.xiaoxiongnote.util.SizeUtil;

public class WaveView extends View {

    private int width, height;
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Wavelength in pixels; amplitude sets the control-point offset, and speed sets the shift per
     * frame.
     */
    private float length = 200;
    private float amplitude = 50;
    private float speed = 5;
    private PointF startPoint;

    private boolean enable;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#08BAC4"));
        paint.setStrokeWidth(SizeUtil.dp2px(getContext(), 3));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Each measure pass resets the phase to x = 0 at mid-height, and onDraw relies on this
        // having run before it draws the wave.
        startPoint = new PointF(0, height / 2f);
    }

    /**
     * No invalidate is needed here, because the next scheduled frame reads the flag.
     */
    public void setWaveEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (enable) {
            path.moveTo(startPoint.x, startPoint.y);
            // Example: width 1080 with length 200 gives 1080/200 + 2 = 7.4, so i runs from 0 to 7
            // and eight wavelengths (1600 px) are drawn from startPoint.x, which lies between -200
            // and 0, covering the view with room to spare.
            for (int i = 0; i < width / length + 2; i++) {
                //用二次贝塞尔曲线绘制正弦曲线
                path.quadTo(startPoint.x + length * (i + 0.25f), startPoint.y + amplitude,
                        startPoint.x + length * (i + 0.5f), startPoint.y);
                // The second half of the wavelength bends the other way and closes one period at i
                // + 1.
                path.quadTo(startPoint.x + length * (i + 0.75f), startPoint.y - amplitude,
                        startPoint.x + length * (i + 1), startPoint.y);
            }

            canvas.drawPath(path, paint);

            // Trace with speed 5: x starts at 0, drops to -200 and becomes -195. Later frames add
            // 5 until x reaches 0, and then it wraps again. The jump is exactly one wavelength, so
            // it is invisible, and x stays within -195 to 0.
            if (startPoint.x >= 0) {
                startPoint.x = startPoint.x - length;
            }
            startPoint.x = startPoint.x + speed;

            // Clearing the path stops each frame from redrawing every earlier wave.
            path.reset();
        } else {
            canvas.drawLine(0, height / 2f, width, height / 2f, paint);
        }
        postInvalidateDelayed(30);

    }
}
