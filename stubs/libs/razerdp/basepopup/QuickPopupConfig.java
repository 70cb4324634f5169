// Stand-in for BasePopup 2.x (razerdp, com.github.razerdp:BasePopup; only 3.x is served, whose API differs):
// how a QuickPopup is placed and which of its views do what when tapped.
package razerdp.basepopup;

import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuickPopupConfig {

    int gravity = Gravity.CENTER;
    int offsetY;
    final Map<Integer, Pair<View.OnClickListener, Boolean>> clickListeners = new LinkedHashMap<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** a tap on the view calls the listener, and dismisses the popup if dismissWhenClick */
    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismissWhenClick) {
        clickListeners.put(viewId, Pair.create(listener, dismissWhenClick));
        return this;
    }
}
