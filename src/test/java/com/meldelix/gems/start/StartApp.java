/*
 * Starts the game server and the app's manifest launcher in Robolectric, then follows the screens
 * the app opens, for at most ten steps. Each started intent is built as a new activity. A
 * CLEAR_TOP intent for a screen already seen instead brings that controller back with the new
 * intent. A class that cannot be loaded is printed and skipped, and the current screen is paused
 * and resumed. The last screen's visible texts are printed, and its view tree is drawn into a
 * 480×800 PNG.
 */
package com.meldelix.gems.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command's host part (not a test of behaviour): starts the stand-in game server, then
 * the app in Robolectric from the manifest's launcher, follows the screens it opens, and prints what the last one shows. A screen
 * whose class is not in this build yet is reported and left, as a user would press back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The stand-in game server, in this process on 127.0.0.1 and a free port.
        com.meldelix.gems.TestServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> current = build(launcher, null);
        Map<String, ActivityController<? extends Activity>> shown =
                new HashMap<String, ActivityController<? extends Activity>>();
        shown.put(launcher, current);
        // The ten-step cap stops screens that keep opening each other from looping forever.
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            // A screen that has started nothing else is where the walk ends.
            if (next == null) {
                break;
            }
            String name = next.getComponent().getClassName();
            System.out.println("started: " + name);
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && shown.containsKey(name)) {
                // An earlier screen comes back to the front, the screens above it closed.
                current = shown.get(name).pause().newIntent(next).resume();
                continue;
            }
            ActivityController<? extends Activity> opened = build(name, next);
            if (opened == null) {
                System.out.println("  (not in this build yet; back)");
                // Pausing and resuming the current screen stands for the user pressing back from
                // the screen that could not open.
                current.pause().resume();
            } else {
                current = opened;
                shown.put(name, opened);
            }
        }
        show(current.get());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(String name, Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A null result tells the caller that the class is not in this build.
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The output path can be set with the start.png system property.
        String file = System.getProperty("start.png", "target/screen.png");
        try {
            // The decor view is measured and laid out at exactly 480×800 so it can be drawn into a
            // bitmap of that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: " + file);
        } catch (Throwable t) {
            System.out.println("png: not saved (" + t + ")");
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // An empty field shows its hint in brackets instead, and a view with neither text nor
            // hint prints nothing.
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + (view instanceof EditText ? "field" : "text") + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
