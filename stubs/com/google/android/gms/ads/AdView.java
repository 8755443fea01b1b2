package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view. No network: a load answers onAdLoaded on the main
 * looper, and a loaded banner draws a plain placeholder, a solid rectangle of its AdSize with the
 * word "Ad". The view measures to its AdSize from the start.
 */
public class AdView extends View {

    private static final int FILL_COLOR = 0xFF546E7A;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;

    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        super(context);
        fillPaint.setColor(FILL_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setContentDescription("Ad");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    /** True once a load has answered. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Releases the banner: it drops its listener, so a load under way reports to no one. */
    public void destroy() {
        adListener = null;
    }

    /**
     * Requests a banner. The answer, onAdLoaded, comes later on the main looper, as from a real
     * network load.
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // Always loads here; the SDK may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                invalidate();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * The SDK's AdView is a ViewGroup sized by its ad child; this view measures itself.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        int width;
        if (adSize.isFullWidth() && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // A full-width banner takes all the width its parent offers.
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = adSize.getWidthInPixels(getContext());
        }
        int height = adSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, fillPaint);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(Math.min(height * 0.5f, 20 * density));
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText("Ad", width / 2f, baseline, textPaint);
    }
}
