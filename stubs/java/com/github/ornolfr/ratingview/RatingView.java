/*
 * Stand-in for the RatingView widget, which is not served: five stars filled up to the rating. As
 * an indicator a touch is a plain click; otherwise a touch sets the rating from the star it falls
 * on and tells the OnRatingChangedListener.
 */
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingView extends View {

    private static final int STARS = 5;

    public interface OnRatingChangedListener {
        void onRatingChange(float oldRating, float newRating);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;
    private boolean isIndicator;
    private OnRatingChangedListener listener;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float width = getWidth() > 0 ? getWidth() : STARS;
        float newRating = Math.max(1, Math.min(STARS, (float) Math.ceil(event.getX() * STARS / width)));
        float oldRating = rating;
        setRating(newRating);
        if (listener != null) {
            listener.onRatingChange(oldRating, newRating);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < Math.round(rating) ? Color.rgb(255, 179, 0) : Color.rgb(189, 189, 189));
            canvas.drawPath(star(i * size + size / 2, getHeight() / 2f, size / 2), paint);
        }
    }

    private static Path star(float cx, float cy, float radius) {
        Path path = new Path();
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 2 + point * Math.PI / 5;
            float r = point % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (point == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
