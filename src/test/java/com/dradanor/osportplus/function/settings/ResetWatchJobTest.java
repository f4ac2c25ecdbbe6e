package com.dradanor.osportplus.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.tnet.FakeBand;
import com.dradanor.osportplus.tnet.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetWatchJobTest {

    @Test
    public void job37_confirmedResetIsSentToTheBand() throws Exception {
        Jobs.paired(8, 1011, "SB1321H");
        FakeBand band = FakeBand.connect();
        Jobs.settle(500);
        MainActivity main = Jobs.settings();

        main.findViewById(R.id.ll_settings_reset).performClick();
        AlertDialog dialog = (AlertDialog) Jobs.lastDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.settle(500);

        assertEquals(1, band.received(4, 2).size());
    }

    @Test
    public void resetAsksForAConnectedWatchAndCancelSendsNothing() throws Exception {
        Jobs.paired(8, 1011, "SB1321H");
        FakeBand band = FakeBand.connect();
        Jobs.settle(500);
        MainActivity main = Jobs.settings();

        main.findViewById(R.id.ll_settings_reset).performClick();
        ((AlertDialog) Jobs.lastDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        band.close();
        main.findViewById(R.id.ll_settings_reset).performClick();
        Jobs.settle(300);

        assertTrue(band.received(4, 2).isEmpty());
        assertEquals(Jobs.string(R.string.no_connect), ShadowToast.getTextOfLatestToast());
    }
}
