/*
 * Tests the feedback screen opened from Settings, with a simulated band paired and phone-state
 * permission granted. With a description, submitting starts a send-multiple intent to the support
 * address. Its text carries the watch name and firmware, the phone brand and model, the Android
 * version and the message, and its attachment list is empty. Without a description nothing is
 * started and a toast asks for one.
 */
package com.dradanor.osportplus.function.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    private FeedbackActivity feedback;

    @Before
    public void openFeedback() {
        // The band is paired before the screen opens, so its name and firmware version 1.50 are
        // known when the form fills in.
        SimulatedBand.fresh().pair();
        // The permission is granted before the screen opens, so the screen runs as if the user had
        // already allowed reading phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        feedback = Screens.open(Screens.settingsTab(), R.id.ll_settings_feedback, FeedbackActivity.class);
    }

    @Test
    public void job39_feedbackIsMailedToSupportWithPhoneAndWatchDetails() {
        EditText model = feedback.findViewById(R.id.et_model);
        assertEquals("1.50", model.getText().toString());
        // The firmware field is filled in by the app and cannot be edited by touch; its label is
        // the first child of the same parent.
        assertFalse(model.isFocusableInTouchMode());
        assertEquals(Screens.string(R.string.feedback_firmware),
                ((TextView) ((ViewGroup) model.getParent()).getChildAt(0)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_message)).setText("Screen stays dark after sync");

        feedback.findViewById(R.id.cd_submit).performClick();

        // Screens.nextStarted gives the next started intent, or null when none was started, as the
        // second test relies on.
        Intent mail = Screens.nextStarted(feedback);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{Screens.string(R.string.remote_support_email_android)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Watch name:\tSB1321H V1.50"));
        assertTrue(text, text.contains("Phone model:\t" + Build.BRAND + " " + Build.MODEL));
        assertTrue(text, text.contains("Screen stays dark after sync"));
        assertTrue(text, text.contains("Android "));
        // EXTRA_STREAM is present but empty: no file is attached when the user adds none.
        assertTrue(mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }

    @Test
    public void feedbackWithoutADescriptionIsNotSent() {
        feedback.findViewById(R.id.cd_submit).performClick();

        assertNull(Screens.nextStarted(feedback));
        assertEquals(Screens.string(R.string.tip_describe), ShadowToast.getTextOfLatestToast());
    }
}
