package soltator.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the app as its users start it: boots MyApplication with the replacement backend (stubs/)
 * serving its api_base_url, starts the launcher or the screen
 * that -Dstart names (as "am start" takes it: -n package/.Activity, -e/--es, --ei, --el, --ez
 * key value), and saves a screenshot of each started screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void appStartsAndShowsItsScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TestBackend.start(RuntimeEnvironment.getApplication());
        boolean launcher = System.getProperty("start", "").trim().isEmpty();
        Activity activity = start(parse(System.getProperty("start", "").trim()));
        if (launcher) {
            assertTrue(activity instanceof LauncherActivity);
            assertTrue(activity.getWindow().getDecorView().isShown());
            // Each section button opens its screen.
            ViewGroup sections = activity.findViewById(R.id.sections);
            for (int i = 1; i < sections.getChildCount(); i++) {
                assertTrue(sections.getChildAt(i).performClick());
                Intent opened = shadowOf(activity).getNextStartedActivity();
                assertNotNull(opened.getComponent());
                start(opened);
            }
        }
        // Follows the screens that the started one opens in turn.
        for (int i = 0; i < 5 && activity != null; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As Android does, a screen that finishes while it is created is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        screenshot(activity);
        assertEquals(intent.getComponent().getClassName(), activity.getClass().getName());
        return activity;
    }

    static Intent parse(String spec) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String component = "soltator.web.app/.LauncherActivity";
        String[] args = spec.isEmpty() ? new String[0] : spec.split("\\s+");
        for (int i = 0; i < args.length; i++) {
            String flag = args[i];
            if (flag.equals("-n")) {
                component = args[++i];
            } else if (flag.equals("-e") || flag.equals("--es")) {
                intent.putExtra(args[++i], args[++i]);
            } else if (flag.equals("--ei")) {
                intent.putExtra(args[++i], Integer.parseInt(args[++i]));
            } else if (flag.equals("--el")) {
                intent.putExtra(args[++i], Long.parseLong(args[++i]));
            } else if (flag.equals("--ez")) {
                intent.putExtra(args[++i], Boolean.parseBoolean(args[++i]));
            } else {
                throw new IllegalArgumentException("unknown option " + flag);
            }
        }
        intent.setComponent(ComponentName.unflattenFromString(component));
        return intent;
    }

    private static void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
