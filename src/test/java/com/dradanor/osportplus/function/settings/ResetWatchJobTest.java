/*
 * Robolectric tests that tap the Settings tab's reset row with a SimulatedBand paired, then answer
 * the confirmation dialog. Confirming must put exactly one command under band.count(4, 2).
 * Cancelling must leave that count at zero.
 */
package com.dradanor.osportplus.function.settings;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetWatchJobTest {

    @Test
    public void job37_confirmedResetIsSentToTheBand() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        MainActivity main = Screens.settingsTab();

        main.findViewById(R.id.ll_settings_reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the click lets the work the click scheduled run before the band's count
        // is read; without it the count could still read zero.
        AppProcess.settle(500);

        assertEquals(1, band.count(4, 2));
    }

    @Test
    public void resetCancelSendsNothing() {
        SimulatedBand band = SimulatedBand.fresh().pair();
        MainActivity main = Screens.settingsTab();

        main.findViewById(R.id.ll_settings_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Settling before the check means a command sent late after cancelling would still be
        // counted and fail the zero assertion.
        AppProcess.settle(300);

        assertEquals(0, band.count(4, 2));
    }
}
