/*
 * Gives ViewPager page changes a depth effect: the left page slides normally, while the right page
 * stays in place, fading and shrinking to 75% as it moves away.
 */
package drametec.news.thearunachaltimes18;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE =0.75f;

    @Override
    public void transformPage(View view, float v) {
        int pageWidth=view.getWidth();
        if(v< -1){
            view.setAlpha(0);
        }
        else if(v<=0){
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }
        else if(v<=1){
            view.setAlpha(1-v);
            view.setTranslationX(pageWidth* -v);
            // At v = 0.5 the page is half transparent, scaled to 0.875 and shifted back by half
            // its width.
            float scaleFactor=MIN_SCALE+(1-MIN_SCALE)*(1-Math.abs(v));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
        else {
            view.setAlpha(0);
        }
    }
}
