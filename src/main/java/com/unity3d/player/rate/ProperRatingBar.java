/*
 * Shows five star glyphs in a horizontal row and keeps the rating the user picked. The constructor
 * builds each star as a TextView. A star's click handler writes its own value into the shared
 * rating field, repaints every star through paintStars and then calls the listener, if one is set.
 * The listener reads the new value back through getRating.
 */
package com.unity3d.player.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; tapping star i sets the rating to i + 1, fills the stars up to it and tells
 * the listener.
 */
public class ProperRatingBar extends LinearLayout {
    /**
     * Fixes the length of the stars array, the number of views the constructor adds, and the upper
     * bound of the rating.
     */
    public static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    private final TextView[] stars = new TextView[STAR_COUNT];
    private int rating;
    private RateListener listener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each star's click handler keeps a copy of its own value, 1 to 5, so tapping the
            // third star (i = 2) always sets the rating to 3.
            final int value = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            star.setGravity(Gravity.CENTER);
            star.setPadding(8, 0, 8, 0);
            star.setContentDescription(value + "/" + STAR_COUNT);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating is set before the repaint and before the callback, so both of
                    // them see the new value.
                    rating = value;
                    paintStars();
                    if (listener != null) {
                        listener.onRatingSelected(ProperRatingBar.this);
                    }
                }
            });
            // Each star is kept in the array so that paintStars can recolour it without searching
            // the child views.
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The rating is still 0 here, so all five stars start grey.
        paintStars();
    }

    private void paintStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars with an index below the rating are filled: with a rating of 3, stars 0 to 2
            // turn amber and stars 3 and 4 stay grey.
            stars[i].setTextColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
        }
    }

    /**
     * @return the number of the last star tapped, 0 before any tap
     */
    public int getRating() {
        return rating;
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }
}
