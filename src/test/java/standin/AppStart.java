/*
 * Starts FileServer on stubs/server-files, builds AppConfig and waits for the activity it
 * launches. It then builds that activity with its intent and prints each visible TextView's text,
 * or its hint in brackets when the text is empty, walking the view tree depth first.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.splash.AppConfig;

/** The README's start command: the stand-in server, then the launcher under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the await call first loads TestServer, whose initializer starts a server
        // on the same port and ignores a BindException.
        FileServer.start(new File("stubs/server-files"), FileServer.PORT);
        Robolectric.buildActivity(AppConfig.class).setup();
        Intent next = TestServer.await(() -> shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Started " + main.getClass().getSimpleName() + "; it shows:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so a GONE or INVISIBLE parent ends the walk
        // there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
