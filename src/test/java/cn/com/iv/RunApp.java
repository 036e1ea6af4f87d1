/*
 * Starts the splash, follows the intent it fires after its delay into whichever activity that
 * intent names, and waits until that screen has more than one category tab and a filled list. It
 * then walks the visible view tree depth first and collects every non-empty text under the
 * activity's class name.
 */
package cn.com.iv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.com.iv.activity.SplashActivity;
import cn.com.talsavia.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's command to start the app in its host. Robolectric creates the
 * Application and the launcher activity with the backend stand-in running; the screen the app
 * reaches is printed with the texts it shows.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class RunApp extends AppTestBase {
    @Test
    public void run() throws ClassNotFoundException {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // 600 ms runs past the splash's delayed hand-off, so its next intent has been recorded.
        idleFor(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> reached = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the splash's own intent so the activity gets its extras; visible() attaches
        // the window, so views count as shown in print.
        Activity main = Robolectric.buildActivity(reached, next).setup().visible().get();
        TabLayout categories = main.findViewById(R.id.tablayout);
        waitFor(() -> categories.getTabCount() > 1 && hasRows(main.getWindow().getDecorView()));
        StringBuilder screen = new StringBuilder("Screen: " + main.getClass().getName() + "\n");
        print(main.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static boolean hasRows(View view) {
        // Only the list with id recyclerview counts, and only with more than three rows laid out;
        // the first match anywhere in the tree ends the search.
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerview) {
            return ((RecyclerView) view).getChildCount() > 3;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view, StringBuilder out) {
        // Skips hidden or off-screen views together with their subtrees; the tall screen qualifier
        // on the class lets more rows pass.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
