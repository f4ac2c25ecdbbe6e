package com.dradanor.osportplus.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the user sees and taps: the main screen's tabs, the screens a tap opens, the texts shown. */
public final class Screens {
    private Screens() {
    }

    /** MainActivity with its Settings tab open. */
    public static MainActivity settingsTab() {
        return openSettingsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    public static MainActivity openSettingsTab(MainActivity main) {
        // Before every tap, since an earlier test may have left ButterKnife's clicks off.
        enableBoundClicks();
        main.findViewById(R.id.tv_main_tab_settings).performClick();
        AppProcess.idle();
        return main;
    }

    /** Taps a view and returns the screen it opens, started with the intent the app sent. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        enableBoundClicks();
        from.findViewById(viewId).performClick();
        AppProcess.idle();
        Intent intent = nextStarted(from);
        // A null intent means the tap started nothing; the message shows what was started instead.
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent + " instead of " + screen.getSimpleName());
        }
        // The screen gets the app's own intent, extras included.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppProcess.runFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The next screen the app started, past the system's permission dialogs that screens ask for. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Permission requests are skipped; the loop ends at the first other intent, or null when
        // none is left.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * ButterKnife ignores a click until a post on the main looper re-enables clicks; a test that ends
     * right after a bound click leaves that post unrun (the looper is reset), so clicks stay off.
     */
    private static void enableBoundClicks() {
        // Set directly, because the post that would turn clicks back on may never run.
        AppProcess.setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The activity the system reports on top of the task, as the app asks before it opens the camera. */
    public static void setTopActivity(Class<? extends Activity> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
        // Replaces the reported tasks with this single task.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The list laid out on a tall screen, so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        // MeasureSpec 0 is UNSPECIFIED for both sides; the 1080 x 4000 layout then creates only
        // the rows that fit in 4000 px.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text as drawn, its view's alpha included, has a contrast of at least 4.5 on the background. */
    public static void assertReadable(TextView text, int background) {
        int color = text.getCurrentTextColor();
        // A text colour of alpha 255 in a view of alpha 0.5 is drawn at alpha 128, since 127.5
        // rounds up.
        int drawn = ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * text.getAlpha()));
        assertReadable(text.getText().toString(), drawn, background);
    }

    /** What is drawn in this colour has a contrast of at least 4.5 on the background. */
    public static void assertReadable(String what, int color, int background) {
        // Strictly greater: a contrast of exactly 4.5 fails.
        assertTrue(what, ColorUtils.calculateContrast(color, background) > 4.5);
    }

    /** The texts a user sees in this view. */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // Texts "Steps" and "9650" give "Steps | 9650"; an empty view gives "".
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so they add no separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
