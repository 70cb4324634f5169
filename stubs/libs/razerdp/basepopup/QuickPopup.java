// Stand-in for BasePopup 2.x (razerdp, com.github.razerdp:BasePopup; only 3.x is served, whose API differs):
// a BasePopupWindow of a layout, set up by a QuickPopupConfig.
package razerdp.basepopup;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import java.util.Map;

/**
 * Stores the layout id and config before its deferred init runs, because creating the content
 * needs them. It then inflates the layout and wraps the click of each configured view: the view
 * calls its listener, then dismisses the popup when flagged.
 */
public class QuickPopup extends BasePopupWindow {

    private final int layoutId;
    private final QuickPopupConfig config;

    QuickPopup(Context context, int layoutId, QuickPopupConfig config) {
        super(context, true);
        this.layoutId = layoutId;
        this.config = config;
        delayInit();
        setPopupGravity(config.gravity);
        setOffsetY(config.offsetY);
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(layoutId);
        for (Map.Entry<Integer, Pair<View.OnClickListener, Boolean>> entry : config.clickListeners.entrySet()) {
            View view = contentView.findViewById(entry.getKey());
            if (view == null) {
                continue;
            }
            final Pair<View.OnClickListener, Boolean> click = entry.getValue();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click.first != null) {
                        click.first.onClick(v);
                    }
                    if (click.second) {
                        dismiss();
                    }
                }
            });
        }
        return contentView;
    }
}
