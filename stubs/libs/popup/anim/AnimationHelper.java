// Stand-in for popup.anim.AnimationHelper (a helper of unknown origin beside BasePopup 2.x), not served here:
// a vertical slide of the view from fromY to toY pixels.
package popup.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    public static Animation createVerticalTranslate(int fromY, int toY, int duration) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }
}
