// Stand-in for BadgeView's Badge (q.rorbin.badgeview): a number or text badge on a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    Badge setBadgeText(String text);

    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
