// Stand-in for BasePopup 2.x (razerdp, com.github.razerdp:BasePopup; only 3.x is served, whose API differs):
// builds and shows a QuickPopup of a layout.
package razerdp.basepopup;

import android.content.Context;
import android.view.View;

public class QuickPopupBuilder {

    private final Context context;
    private int contentViewLayoutid;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int resId) {
        this.contentViewLayoutid = resId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public QuickPopup show() {
        return show(null);
    }

    public QuickPopup show(View anchorView) {
        QuickPopup popup = new QuickPopup(context, contentViewLayoutid, config);
        popup.showPopupWindow(anchorView);
        return popup;
    }
}
