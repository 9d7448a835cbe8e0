/*
 * Starts MainActivity under Robolectric and checks the status text it shows for a fresh install.
 */
package com.valmeno.hlpossystem;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start: also the README's start command, which prints what the screen shows. */
    @Test
    public void startShowsDbStatus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's only content view is the status TextView, so it is child 0.
        String screen = ((TextView) content.getChildAt(0)).getText().toString();
        System.out.println(screen);

        // Each check ends with a space, so that, for example, version 3 cannot also match 30.
        assertTrue(screen.contains("DB Version: 3 "));
        assertTrue(screen.contains("App Version: 1 "));
        assertTrue(screen.contains("user: 0 "));
    }
}
