package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: boots the app under Robolectric from its manifest, starts the launcher (or
 * the activity named on the command line, with extras as am start takes them: --es/--ei/--el/--ez
 * name value), then acts as the phone's user from lines on standard input:
 * show | tap ID | type ID TEXT | start ACTIVITY [extras] | back | allow | wait MS | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Screens opened by the start command: no screen below started them, so none gets their result. */
    private final java.util.Set<Activity> commanded = new java.util.HashSet<>();

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\u0001", args));
        Result result = JUnitCore.runClasses(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args", "").isEmpty()
                ? new String[0] : System.getProperty("start.args").split("\u0001");
        Context context = RuntimeEnvironment.getApplication();
        // The user allows what the app asks for (camera, storage, location, ...).
        String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        start(intentFor(context, args), -1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].equals("quit")) {
                    break;
                } else if (words[0].equals("show")) {
                    show();
                } else if (words[0].equals("tap")) {
                    tap(find(words[1]));
                } else if (words[0].equals("type")) {
                    ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                } else if (words[0].equals("start")) {
                    // As am start on a phone where the app runs: the screen opens over the current one.
                    start(intentFor(top(), line.trim().substring(6).trim().split(" +")), -1);
                    commanded.add(top());
                } else if (words[0].equals("back")) {
                    top().onBackPressed();
                } else if (words[0].equals("allow")) {
                    // The user answers the system's permission prompt with "allow"; the screen resumes.
                    ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                    if (request != null) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                                new int[request.requestedPermissions.length]);
                        stack.peek().pause().resume();
                    }
                } else if (words[0].equals("wait")) {
                    settle(Long.parseLong(words[1]));
                } else if (words[0].equals("shot")) {
                    View root = root();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(words[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + words[1]);
                } else if (!words[0].isEmpty()) {
                    System.out.println("commands: show | tap ID | type ID TEXT | start ACTIVITY [--es NAME VALUE ...] | back | allow | wait MS | shot FILE.png | quit");
                }
                settle(300);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** The launcher's intent for no args; else args[0] with the extras that follow, as am start takes them. */
    private static Intent intentFor(Context context, String[] args) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (args.length == 0) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(context, found.get(0).activityInfo.name));
        } else {
            intent.setComponent(new ComponentName(context, args[0]));
            for (int i = 1; i + 2 < args.length + 1; i += 3) {
                String type = args[i], name = args[i + 1], value = args[i + 2];
                if (type.equals("--ei")) intent.putExtra(name, Integer.parseInt(value));
                else if (type.equals("--el")) intent.putExtra(name, Long.parseLong(value));
                else if (type.equals("--ez")) intent.putExtra(name, Boolean.parseBoolean(value));
                else intent.putExtra(name, value);
            }
        }
        return intent;
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
        System.out.println("started " + type.getName());
        settle(300);
    }

    /** Runs the main looper while background work (network) goes on, then follows starts and finishes. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's clock moves on with real time, so animations and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity shadow = shadowOf(top());
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
        } else if (top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            System.out.println("finished " + finished.getClass().getName());
            if (!stack.isEmpty()) {
                if (!commanded.remove(finished)) {
                    shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                System.out.println("back in " + top().getClass().getName());
            }
        }
    }

    /** The window on top: the latest dialog that shows, else the activity's. */
    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** A finger down and up on the middle of the view, through the window's touch handling. */
    private void tap(View view) {
        // As a user scrolls to a view before touching it.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        root().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private View find(String idName) {
        Context context = top();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(idName, "id", "android");
        }
        View view = root().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    private void show() {
        // A frame is drawn first: scrolling views (a pager changing page) move on as they draw.
        root().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        System.out.println("activity " + top().getClass().getName());
        print(root(), "  ");
    }

    private void print(View view, String indent) {
        // Only what shows on the screen: not hidden, and not on a pager's page beside the current one.
        if (!view.isShown() || (view.getParent() instanceof ViewPager
                && view.getLeft() != ((ViewPager) view.getParent()).getScrollX())) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
