/*
 * Rounds a FrameLayout's corners when it draws. draw() renders the layout into an offscreen
 * bitmap, clears the corner areas with a cached alpha mask, and copies the result onto the real
 * canvas. init, which every constructor runs, sets the radius and the two paints that createMask
 * and draw depend on.
 */
package com.galsavik.jioads.xrayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A FrameLayout that rounds its corners by drawing its content into an offscreen
 * bitmap and clearing everything outside a rounded rectangle with a mask.
 *
 * The corner radius is fixed at 40dp.
 */
public class RoundedCornerLayout extends FrameLayout {

    /**
     * Kept between draws, and rebuilt by draw whenever the canvas size changes.
     */
    public Bitmap maskBitmap;
    /**
     * Held in pixels, so at a display density of 2.0 the 40dp default becomes 80.
     */
    public float cornerRadius;
    public Paint layerPaint;
    public Paint maskPaint;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Fills the mask fully opaque, then the CLEAR paint empties the rounded rectangle, leaving
     * alpha only in the four corners outside it. cornerRadius must already be set by init.
     * Bitmap.createBitmap throws for a width or height of zero.
     */
    public final Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return mask;
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        final float defaultRadius = 40f;
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                defaultRadius,
                context.getResources().getDisplayMetrics()
        );
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A FrameLayout without a background is marked as not drawing, which would let the
        // framework skip this draw override and draw only the children.
        setWillNotDraw(false);
    }



    @Override
    public void draw(Canvas canvas) {
        // The whole layout, background and children, is drawn into this offscreen bitmap first.
        // That way the corners can be cleared without erasing what is already on the real canvas.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        super.draw(tempCanvas);

        // Built at the canvas size and reused on later draws until that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        // Because maskPaint uses CLEAR mode, only the mask's opaque corner areas are cleared from
        // the offscreen content.
        tempCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
    }
}
