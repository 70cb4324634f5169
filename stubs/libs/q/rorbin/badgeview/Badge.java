// Stand-in for BadgeView 1.1 (q.rorbin:badgeview), not served here: a badge (a number, a text or a dot)
// drawn at a corner of the view it is bound to.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeText(String badgeText);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);

    void hide(boolean animate);

    Badge bindTarget(View view);
}
