// Stand-in for BadgeView's Badge under its obfuscated name (q.rorbin.badgeview.a_2): bindTarget, setBadgeText, hide.
package q.rorbin.badgeview;

import android.view.View;

public interface a_2 {
    a_2 a(View target);

    a_2 a(String text);

    void g(boolean animate);
}
