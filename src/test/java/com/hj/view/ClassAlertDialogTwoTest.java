/*
 * Shows ClassAlertDialogTwo with a title, a message and two buttons, checks that each text reached
 * its view and that the message is visible, then clicks the first button to see its listener run.
 */
package com.hj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hj.spread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassAlertDialogTwoTest {

    @Test
    public void showsItsTextsAndRunsTheFirstButtonsListener() {
        Application app = RuntimeEnvironment.getApplication();
        ClassAlertDialogTwo dialog = new ClassAlertDialogTwo(app);
        // A one-element array lets the anonymous listener set a flag the test can read.
        final boolean[] clicked = {false};
        dialog.setTitleAndMessage("Update", "A new version is ready");
        dialog.setButton1("Install", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        // The second button gets its label with no listener.
        dialog.setButton2("Later", null);
        dialog.show();

        assertEquals("Update", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        TextView message = (TextView) dialog.findViewById(R.id.message);
        assertEquals("A new version is ready", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        Button button1 = (Button) dialog.findViewById(R.id.button1);
        assertEquals("Install", button1.getText().toString());
        assertEquals("Later", ((Button) dialog.findViewById(R.id.button2)).getText().toString());

        // performClick calls the listener directly, so the flag is set before the assertion.
        button1.performClick();
        assertTrue(clicked[0]);
    }
}
