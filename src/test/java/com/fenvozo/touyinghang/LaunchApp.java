/*
 * Runs the app's start-up chain in Robolectric as a manual check rather than an asserting test.
 * Starting from the manifest's launcher activity, it follows each started Intent and builds every
 * screen in turn, until a screen starts nothing more or six hops pass. waitForNext moves the
 * looper clock so that delayed posts fire, and passGuide gets through the first-run guide. The
 * final screen's visible texts and a PNG of its window are written out.
 */
package com.fenvozo.touyinghang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: `mvn -B test -Dtest=LaunchApp`. Does the host's part only: starts the replacement server, finds the
 * launcher activity in the manifest and drives it as Android would (an activity that finishes in onCreate goes no
 * further, an Intent it starts is followed, the splash delay is let pass), then prints the screen it ends on and saves
 * target/screenshots/launch.png. Run as a later start (the first-run flag is already written, as after the guide);
 * with -Dlaunch.firstRun=true it starts with no preferences (guide first, its button is pressed as a user would).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Harness.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Server: " + System.getProperty("touyinghang.server"));
        System.out.println("Application: " + app.getClass().getName());
        // Boolean.getBoolean is true only when the system property is the string true, so by
        // default the guide is skipped.
        if (!Boolean.getBoolean("launch.firstRun")) {
            // a later start: the first run has already written this flag
            app.getSharedPreferences("check", 0).edit().putBoolean("isFirstUse", false).commit();
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; with no launcher entry, get(0) throws.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        String cls = found.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + cls);
        // Keeps the MAIN action and the LAUNCHER category and adds FLAG_ACTIVITY_NEW_TASK, as a
        // launcher start does.
        Intent intent = new Intent(launch).setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity shown = null;
        // Six hops bound a chain of screens that keep starting each other.
        for (int step = 0; step < 6 && intent != null; step++) {
            // Each hop loads the class named by the component that the previous screen set on its
            // Intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Activity activity = controller.create().get();
            System.out.println("Started: " + type.getSimpleName() + (activity.isFinishing() ? " (finished in onCreate)" : ""));
            if (!activity.isFinishing()) {
                // A screen that finished in onCreate is only created, as Android skips the rest of
                // its lifecycle.
                controller.start().postCreate(null).resume().visible();
            }
            Intent next = waitForNext(activity);
            // The guide waits for the user, so it is pressed through only when it starts nothing
            // on its own.
            if (next == null && type == GuideActivity.class) {
                next = passGuide(activity);
            }
            if (next == null) {
                shown = activity;
                break;
            }
            if (activity.isFinishing()) {
                // Finished screens are torn down before the next is built; one still open stays
                // alive beneath it.
                controller.pause().stop().destroy();
            }
            intent = next;
        }

        System.out.println("Screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "  ");
        save(shown.getWindow().getDecorView());
    }

    /** Idles the main looper (letting time pass for delayed posts) until the activity starts another one. */
    private static Intent waitForNext(Activity activity) throws Exception {
        // Each pass sleeps 20 ms of real time and moves the looper clock by 100 ms, so the 8 s
        // limit covers at most about 40 s of delayed posts.
        long deadline = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < deadline) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** The first run's guide: turn its pages and press its button, as a user would. */
    private static Intent passGuide(Activity guide) throws Exception {
        System.out.println("Guide screen:");
        print(guide.getWindow().getDecorView(), "  ");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Moves to the last page, where paging through would end, before pressing start.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_start).performClick();
        return waitForNext(guide);
    }

    private static void print(View v, String indent) {
        // Skips hidden or off-screen views together with all their children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list in child order.
                print(g.getChildAt(i), indent);
            }
        }
    }

    private static void save(View decor) throws Exception {
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File out = new File(dir, "launch.png");
        // The bitmap takes the decor view's laid-out size; at the configured xhdpi density of 2x,
        // 360 dp is 720 pixels wide.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: " + out.getPath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }
}
