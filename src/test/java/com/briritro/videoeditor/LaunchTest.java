/*
 * Checks the launcher screen and the question asked before the app closes, with neither ad field
 * set. The first test dumps the layout to standard output through print. It then asserts that the
 * start button leads to startActivity with every entry of its BUTTONS array shown. The second test
 * checks three things: back opens BackDialogActivity instead of closing, No only dismisses it, and
 * Yes finishes it.
 */
package com.briritro.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edit.vedio.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launcher screen, and the question before the app closes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        App.goOffline();
    }

    /** Prints the view tree: each view's class, its id name and its text. */
    private static void print(View view, String indent) {
        // NO_ID has no entry name, and getResourceEntryName would throw for it, so views without
        // an id print no id part.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Recurses depth-first and adds two spaces per level, so the printed indentation
            // mirrors the nesting.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void launcherIntentOpensFirstStartActivity() {
        FirstStartActivity first = App.launch();
        print(first.findViewById(android.R.id.content), "");
        assertNull(first.bannerAd);
        assertNull(first.nativeAd);

        first.findViewById(R.id.startbtn).performClick();
        Activity home = App.next(first);
        assertTrue(home instanceof startActivity);
        for (int button : startActivity.BUTTONS) {
            assertTrue(home.findViewById(button).isShown());
        }
    }

    @Test
    public void backAsksBeforeTheAppCloses() {
        FirstStartActivity first = App.launch();
        first.onBackPressed();
        // Back does not finish the launcher. Instead it starts the question activity, which
        // App.next picks up.
        assertFalse(first.isFinishing());
        Activity question = App.next(first);
        assertEquals(BackDialogActivity.class, question.getClass());
        question.findViewById(R.id.btn_no).performClick();
        assertTrue(question.isFinishing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        question = App.next(first);
        question.findViewById(R.id.btn_yes).performClick();
        assertTrue(question.isFinishing());
    }
}
