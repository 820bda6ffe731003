package com.seltenia.NVPS;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * An implementation of {@link android.support.v4.view.ViewPager.PageTransformer} that changes the
 * top {@link android.view.View} depending on the current transition scroll position.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    /**
     * position is the page's offset from centre in page widths. At 0.5 the page gets alpha 0.5 and
     * scale 0.75 + 0.25 × 0.5 = 0.875, and is shifted left by half its width so it shrinks in
     * place.
     */
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Reset here, or a page reused after being in (0,1] keeps its old shift and scale.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
