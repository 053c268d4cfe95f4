// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview): a view laid over its target that draws the badge at the top right.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private String text;

    public QBadgeView(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        background.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * dp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    @Override
    public QBadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // If the target has no parent, or its parent is not a ViewGroup, the badge is left unbound
        // and returned as is; the library throws IllegalStateException instead.
        ViewParent parent = target.getParent();
        if (parent instanceof Container) {
            ((Container) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            Container container = new Container(getContext());
            if (group instanceof RelativeLayout) {
                container.setId(target.getId());
            }
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(container, index, params);
        }
        return this;
    }

    @Override
    public QBadgeView setBadgeText(String text) {
        this.text = text;
        update();
        return this;
    }

    @Override
    public QBadgeView setBadgeNumber(int number) {
        return setBadgeText(number == 0 ? null : number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number));
    }

    /**
     * The animate flag is ignored, and the text is cleared at once; the library plays an explode
     * animation first when it is true.
     */
    @Override
    public void hide(boolean animate) {
        setBadgeText(null);
    }

    private void update() {
        setVisibility(text == null ? GONE : VISIBLE);
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) {
            return;
        }
        if (text.isEmpty()) {
            canvas.drawCircle(getWidth() - 5 * dp, 5 * dp, 4 * dp, background);
            return;
        }
        float height = 16 * dp;
        RectF rect = new RectF(getWidth() - Math.max(height, textPaint.measureText(text) + 8 * dp), 0, getWidth(), height);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}
