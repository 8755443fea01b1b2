package com.unity3d.player.rate;

/**
 * Told when the user taps a star on a ProperRatingBar.
 */
public interface RateListener {

    /**
     * @param ratingBar the bar that was tapped; getRating() holds the new rating
     */
    void onRatingSelected(ProperRatingBar ratingBar);
}
