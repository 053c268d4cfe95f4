// Stand-in for the phone: the host's part. It starts the app's launcher under Robolectric, keeps the stack of
// started activities (as the system would), and acts on the screen as a user would. Used by Device (typed
// commands) and by the tests.
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    public static final String PACKAGE = "com.dp.chongpet";

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** What the app asked other apps to do (SMS, share, dialer, browser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** How many of them the last dump had seen. */
    private int outsideShown;
    /** The picture picker a screen opened and that waits for `pick`: the screen, and the request intent. */
    private Activity pickFrom;
    private Intent pickIntent;
    /** Wall-clock time of the last tap: a user's taps are at least half a second apart. */
    private long lastTap;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Phone start() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, // the user allows
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_CONTACTS);
        new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs(); // the camera's folder
        for (String pkg : System.getProperty("chongpet.installed", "").split(",")) {
            if (!pkg.isEmpty()) { // other apps on the phone, e.g. com.tencent.mobileqq
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = pkg;
                shadowOf(app().getPackageManager()).installPackage(info);
            }
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch(launch);
        settle();
        return this;
    }

    /** The host starts a declared screen: class name relative to the app package or full, string extras. */
    public Activity open(String name, String... extras) {
        String cls = name.startsWith(PACKAGE + ".") ? name : PACKAGE + (name.startsWith(".") ? "" : ".") + name;
        try {
            Class.forName(cls);
        } catch (ClassNotFoundException notOfTheApp) {
            cls = name; // a full name outside the app's package
        }
        Intent intent = new Intent().setComponent(new ComponentName(PACKAGE, cls));
        for (String kv : extras) {
            int i = kv.indexOf('=');
            intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        launch(intent);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        String cls = intent.getComponent().getClassName();
        Activity current = top();
        int mode = launchMode(intent.getComponent()); // a declared singleTask / singleTop keeps one instance
        if (current != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass().getName().equals(cls)) {
                    if (i == stack.size() - 1) { // already on top: it only gets the intent
                        stack.get(i).controller.newIntent(intent);
                        return;
                    }
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    stack.get(i).controller.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (current != null && current.getClass().getName().equals(cls)
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
            stack.get(stack.size() - 1).controller.newIntent(intent);
            return;
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            if (current != null) {
                stack.get(stack.size() - 1).controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
            stack.add(new Screen(controller, intent));
            tasks();
            controller.setup();
            if (current != null && !current.isFinishing()) {
                stack.get(stack.indexOf(find(current))).controller.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no such screen: " + cls, e);
        }
    }

    private int launchMode(ComponentName c) {
        try {
            return app().getPackageManager().getActivityInfo(c, 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private Screen find(Activity a) {
        for (Screen s : stack) {
            if (s.controller.get() == a) {
                return s;
            }
        }
        return null;
    }

    /** Runs the main looper and lets pending requests come back, for about ms of screen time. */
    public Phone waitFor(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
            for (int i = 0; i < 500 && requestsInFlight() > 0; i++) { // the network is real time
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        ShadowLooper.idleMainLooper();
        settle();
        return this;
    }

    /** Requests the app and its web pages have sent and that have not come back yet. */
    private static int requestsInFlight() {
        return runningCalls(com.dp.chongpet.common.httpsutil.request.HttpRequest.class)
                + runningCalls(com.github.lzyzsd.jsbridge.BridgeWebView.class);
    }

    private static int runningCalls(Class<?> owner) {
        try {
            Field f = owner.getDeclaredField("client");
            f.setAccessible(true);
            return ((okhttp3.OkHttpClient) f.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** Launches what the app started, pops what finished and hands results back, until nothing changes. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            tasks();
            ShadowLooper.idleMainLooper();
            for (View root : windows()) {
                scroll(root);
            }
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null || !PACKAGE.equals(next.getComponent().getPackageName())) {
                    outside.add(next);
                    continue; // an outside app (dialer, browser, market, share): nothing to run here
                }
                if (next.getComponent().getClassName().equals("com.luck.picture.lib.PictureSelectorActivity")) {
                    pickFrom = top();
                    pickIntent = next;
                    continue;
                }
                launch(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                Activity a = s.controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    stack.remove(i);
                    if (!a.isDestroyed()) {
                        s.controller.pause().stop().destroy();
                    }
                    if (i > 0 && i == stack.size()) {
                        Screen parent = stack.get(i - 1);
                        Intent data = parcelled(shadowOf(a).getResultIntent());
                        try {
                            shadowOf(parent.controller.get()).receiveResult(s.intent,
                                    shadowOf(a).getResultCode(), data);
                        } catch (RuntimeException notForResult) {
                            // the screen was not started for a result
                        }
                        parent.controller.restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /** What ActivityManager.getRunningTasks tells the app: its task, with the top screen. */
    private void tasks() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = stack.isEmpty() ? null : stack.get(stack.size() - 1).intent.getComponent();
        shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** A result crosses the system as a parcel: the caller gets a copy of its extras, not the same objects. */
    private static Intent parcelled(Intent data) {
        if (data == null) {
            return null;
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            data.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Answers the open picture picker with these files, as the picker's screen would. */
    public Phone pick(String... paths) {
        if (pickIntent == null) {
            throw new IllegalStateException("no picture picker is open");
        }
        List<LocalMedia> picked = new ArrayList<>();
        for (String p : paths) {
            String path = new File(p).getAbsolutePath();
            boolean video = path.toLowerCase().endsWith(".mp4");
            LocalMedia m = new LocalMedia(path, video ? 10000 : 0, video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(),
                    video ? "video/mp4" : "image/jpeg");
            if (pickIntent.getBooleanExtra("compress", false)) {
                m.setCompressed(true);
                m.setCompressPath(path);
            }
            if (pickIntent.getBooleanExtra("enableCrop", false)) {
                m.setCut(true);
                m.setCutPath(path);
            }
            picked.add(m);
        }
        shadowOf(pickFrom).receiveResult(pickIntent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        pickIntent = null;
        settle();
        return this;
    }

    /** The user taps a push notification whose extras are these (a JSON object of strings). */
    public Phone push(String json) throws org.json.JSONException {
        org.json.JSONObject o = new org.json.JSONObject(json);
        UMessage msg = new UMessage();
        msg.after_open = "go_activity";
        msg.extra = new java.util.HashMap<>();
        for (java.util.Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            msg.extra.put(key, o.getString(key));
        }
        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), msg);
        settle();
        return this;
    }

    /** Calls a handler that the open web page registered, as the page would; returns what it answered. */
    public String js(String handler, String data) {
        BridgeWebView web = first(top().getWindow().getDecorView(), BridgeWebView.class);
        if (web == null) {
            throw new IllegalStateException("no web page is open");
        }
        String[] answer = new String[1];
        if (!web.callHandler(handler, data, a -> answer[0] = a)) {
            throw new IllegalArgumentException("the page registered no handler " + handler);
        }
        settle();
        return answer[0];
    }

    /** Lets running scrolls (a pager's page change) move on with the clock, as the screen's frames would. */
    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the screen ----

    /** The windows of the top activity, top-most last: its content, then dialogs and popups over it. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        try {
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()))) {
                if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && activityOf(v.getContext()) == top) {
                    out.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (out.isEmpty() && top != null) {
            out.add(top.getWindow().getDecorView());
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The view with this id name or this visible text, in the top-most window that has it. */
    public View find(String key) {
        int id = app().getResources().getIdentifier(key, "id", PACKAGE);
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id != 0 ? byId(roots.get(i), id) : null;
            if (v != null) {
                return v;
            }
            v = byText(roots.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Shown and on the screen (not a pager's page beside the current one). */
    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The first shown view with this id (a list's rows share their ids; a flipper hides all rows but one). */
    private static View byId(View v, int id) {
        if (v.getId() == id && visible(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!visible(v)) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View need(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("not on the screen: " + key);
        }
        return v;
    }

    /** Taps the view; a text inside a clickable row taps the row. */
    public Phone tap(String key) {
        View v = need(key);
        View row = null; // a row of a list, whose touch the list turns into an item click
        while (!v.isClickable() && v.getParent() instanceof View) { // a touch goes to the nearest clickable view
            row = v.getParent() instanceof android.widget.AdapterView ? v : row;
            v = (View) v.getParent();
        }
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        pause();
        if (row != null && row.getParent() == v) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (v.isClickable() && v.isEnabled() && !v.performClick() && v instanceof android.widget.CompoundButton) { // a disabled view ignores it
            ((android.widget.CompoundButton) v).toggle();
        }
        settle();
        return this;
    }

    /** A finger's down and up at the view's centre, given to its window: for lists whose item touch listener reads them. */
    public Phone touch(String key) {
        View v = need(key);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        long gap = lastTap + 510 - System.currentTimeMillis();
        if (gap > 0) {
            try {
                Thread.sleep(gap);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        lastTap = System.currentTimeMillis(); // after the app read the clock
        settle();
        return this;
    }

    /** Scrolls the nearest list or scroll view that holds the view (or is it) by most of its height, as a finger would. */
    public Phone scroll(String key, boolean up) {
        View list = null; // the nearest one that can move, else the nearest
        for (View v = need(key); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            boolean moves = v.canScrollVertically(1) || v.canScrollVertically(-1);
            if ((v instanceof android.widget.AbsListView || v instanceof android.widget.ScrollView
                    || v instanceof android.support.v4.view.ScrollingView) && (list == null || moves)) {
                list = v;
                if (moves) {
                    break;
                }
            }
        }
        if (list == null) {
            throw new IllegalArgumentException("no list or scroll view holds " + key);
        }
        return drag(list, !up);
    }

    /** On the refresh layout that holds the view (or is it), pulls down to refresh or up to load more, as a finger would. */
    public Phone pull(String key, boolean up) {
        View v = need(key);
        while (!(v instanceof SmartRefreshLayout) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!(v instanceof SmartRefreshLayout)) {
            throw new IllegalArgumentException("no refresh layout holds " + key);
        }
        return drag(v, up);
    }

    /** A finger slides over three quarters of the view's shown height, upwards or down, and stops before it lets go. */
    private Phone drag(View v, boolean upwards) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        float x = r.exactCenterX(), from = r.top + r.height() * (upwards ? 7 : 1) / 8f, by = r.height() * (upwards ? -3 : 3) / 4f;
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_MOVE, x, from + by, 0)); // no fling
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, from + by, 0));
        settle();
        return this;
    }

    /** A user's touches are at least half a second apart (the app's fast-click guard reads the wall clock). */
    private void pause() {
        long gap = lastTap + 510 - System.currentTimeMillis();
        if (gap > 0) {
            try {
                Thread.sleep(gap);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
    }

    public Phone type(String key, String text) {
        ((EditText) need(key)).setText(text);
        settle();
        return this;
    }

    /** Presses the keyboard's action key (send, search, ...) while this field has the focus. */
    public Phone send(String key) {
        EditText field = (EditText) need(key);
        pause();
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle();
        return this;
    }

    public Phone back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && activityOf(d.getContext()) == top()) {
            d.onBackPressed();
        } else if (top() != null) { // the back key, as the system delivers it: down, then up
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
        return this;
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text on the top screen, in order, with its view id name where it has one. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("screen: ").append(top == null ? "-" : top.getClass().getName()).append('\n');
        android.webkit.WebView web = top == null ? null : first(top.getWindow().getDecorView(), android.webkit.WebView.class);
        if (web != null && web.isShown()) { // it has no size here
            sb.append("web: ").append(web.getUrl()).append('\n');
        }
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                sb.append("-- over it (dialog or popup):\n");
            }
            dump(roots.get(i), sb, 1);
        }
        sb.append("toast: ").append(toast()).append('\n');
        if (outside.size() > outsideShown) {
            Intent o = outside.get(outside.size() - 1);
            Intent chosen = o.getParcelableExtra(Intent.EXTRA_INTENT); // what a chooser offers
            o = Intent.ACTION_CHOOSER.equals(o.getAction()) && chosen != null ? chosen : o;
            sb.append("outside: ").append(o.getAction()).append(' ')
                    .append(o.getData() != null ? o.getDataString() : o.getCharSequenceExtra(Intent.EXTRA_TEXT)).append('\n');
            outsideShown = outside.size();
        }
        return sb.toString();
    }

    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            dump(root, sb, 0);
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, int depth) {
        if (!visible(v)) {
            return;
        }
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app().getResources().getResourceEntryName(v.getId()) : null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t.length() > 0 || h != null || id != null) {
                sb.append("  ".repeat(depth)).append(id == null ? "" : "[" + id + "] ").append(t);
                if (t.length() == 0 && h != null) {
                    sb.append("(hint: ").append(h).append(')');
                }
                sb.append('\n');
            }
        } else if (id != null && v.hasOnClickListeners()) {
            sb.append("  ".repeat(depth)).append('[').append(id).append("] (button)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, depth + 1);
            }
        }
    }

    /** Draws the top screen (with its dialogs) to a PNG; needs native graphics. */
    public void shot(String file) throws Exception {
        List<View> roots = windows();
        View base = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View v : roots) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
