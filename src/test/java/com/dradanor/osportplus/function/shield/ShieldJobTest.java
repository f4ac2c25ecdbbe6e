/*
 * Robolectric tests of ShieldActivity, the notice naming the company a watch belongs to. In the
 * first test, a local XdeviceServer maps the watch name to a company and a page. A KCT reconnect
 * then makes the app start the notice. The test checks the underlined name, its link to
 * WebViewActivity and the OK button back to MainActivity. The second test builds the notice with
 * no page and expects no link.
 */
package com.dradanor.osportplus.function.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.utils.Constants;
import com.valbelia.bluetooth.FakeKctWatch;

import localservers.XdeviceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShieldJobTest {

    private static ShieldActivity shield(String name, String url) {
        // Builds the notice straight from CompanyName and CompanyUrl extras, with no server or
        // watch involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShieldActivity.class)
                .putExtra("CompanyName", name).putExtra("CompanyUrl", url);
        return Robolectric.buildActivity(ShieldActivity.class, intent).setup().get();
    }

    @Test
    public void job43_aWatchOfAnotherCompanyOpensTheNoticeThatNamesItAndLinksToItsPage() throws Exception {
        Intent notice;
        try (XdeviceServer server = new XdeviceServer()) {
            server.register(AppProcess.KCT_WATCH_NAME, "hctaWyalpO", "https://www.customer-one.example/");
            FakeKctWatch.reconnected();
            // peekNextStartedActivity leaves the intent queued, so polling does not consume it and
            // getNextStartedActivity below still returns it.
            AppProcess.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The server is closed by now; the intent captured inside the block is all the screen is
        // built from.
        assertEquals(ShieldActivity.class.getName(), notice.getComponent().getClassName());
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, notice).setup().get();
        TextView message = shield.findViewById(R.id.tv_message);

        CharSequence text = message.getText();
        String shown = RuntimeEnvironment.getApplication().getString(R.string.shield_tip, "OplayWatch");
        assertEquals(shown, text.toString());
        // Takes the first UnderlineSpan; its start and end must bound exactly the company name
        // inside the formatted shield_tip text.
        UnderlineSpan link = ((Spanned) text).getSpans(0, text.length(), UnderlineSpan.class)[0];
        assertEquals("OplayWatch", text.subSequence(((Spanned) text).getSpanStart(link), ((Spanned) text).getSpanEnd(link)).toString());

        message.performClick();
        Intent web = shadowOf(shield).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.customer-one.example/", web.getStringExtra(Constants.Intent_URI));
        shield.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(shield).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeWithoutAPageHasNoLink() {
        ShieldActivity shield = shield("hctaWyalpO", null);
        TextView message = shield.findViewById(R.id.tv_message);

        message.performClick();

        assertTrue(!message.getText().toString().contains("OplayWatch"));
        // With a null page the click must start nothing, so the next started activity is null.
        assertEquals(null, shadowOf(shield).getNextStartedActivity());
    }
}
