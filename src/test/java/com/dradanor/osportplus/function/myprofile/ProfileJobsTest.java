/*
 * Drives the profile screen of a paired watch end to end under Robolectric. Each test starts from
 * a fresh app with a stored paired watch and a saved profile, then opens the screen from the
 * Settings tab and works its pickers, fields and toolbar save button. It then checks the
 * preferences, the MyProfile table, the command the watch last received, the broadcasts and the
 * toasts. The avatar test also steps through PortraitSetActivity, feeding it a gallery result and
 * then a cropper result.
 */
package com.dradanor.osportplus.function.myprofile;

import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.setportrait.PortraitSetActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.ConnectedMtkWatch;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.view.NumberPickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import data.greendao.bean.MyProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The user profile (Settings → Profile) of a paired MTK2502 watch (type 0, UI 1000, firmware 2.05):
 * stored in the preferences and the MyProfile table, and sent as the watch's SET,10 command; the
 * avatar picked from the gallery through PortraitSetActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Robolectric's application, shared by every test for resources, popups, broadcasts and
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: AppProcess.fresh() comes first, then the paired watch and the stored
     * profile that the screen loads and the assertions expect.
     */
    @Before
    public void pairedWatchAndProfile() {
        AppProcess.fresh();
        ConnectedMtkWatch.storePairedWatch(2.05f);
        AppProcess.storeUserProfile();
    }

    /**
     * Reaches the screen the way a user does and asserts that the Settings row starts
     * MyProfileActivity. It then builds that activity from the very intent the row sent, so any
     * extras it carries arrive, and setup() takes it through create, start and resume.
     */
    private ActivityController<MyProfileActivity> openProfile() {
        MainActivity main = Screens.settingsTab();
        main.findViewById(R.id.ll_settings_profile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyProfileActivity.class, intent).setup();
    }

    @Test
    public void job21_editedProfileIsStoredAndSentToTheWatch() {
        MyProfileActivity profile = openProfile().get();
        // The first weight unit label; the saved weight, the shown label and the table row are all
        // expected in this unit.
        String kg = app.getResources().getStringArray(R.array.my_weight_unit_arr)[0];
        assertEquals("Alex", text(profile, R.id.ed_my_name));
        // Index 1 of the gender array is the gender the stored profile holds.
        assertEquals(app.getResources().getStringArray(R.array.my_gender_arr)[1], text(profile, R.id.tv_my_gender));
        assertEquals("70.5 " + kg, text(profile, R.id.tv_my_weight));

        // The weight row opens a popup with two pickers, whole part then tenths; setting 72 and 3
        // and pressing OK gives 72.3.
        profile.findViewById(R.id.rl_my_weight).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item1)).setValue(72);
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item2)).setValue(3);
        popup.getContentView().findViewById(R.id.bt_my_ppw_item_ok).performClick();
        ((EditText) profile.findViewById(R.id.ed_my_name)).setText("Sam");
        // The toolbar's right menu is the save button; with a complete profile it finishes the
        // screen.
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(profile.isFinishing());
        assertEquals("72.3 " + kg, text(profile, R.id.tv_my_weight));
        // The preference keeps the whole part, a dash and the fraction, so 72 and .3 are stored as
        // "72-.3", while the label and the table show "72.3".
        assertEquals("72-.3", PreferencesUtils.getString(app, "USER_WEIGTH", ""));
        assertEquals("Sam", PreferencesHelper.getInstance().getName());
        // Exactly one row holds the profile, tied to the paired watch's address and carrying the
        // new weight and its unit.
        List<MyProfile> rows = DBHelper.getInstance(app).getMyProfileDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(ConnectedMtkWatch.ADDRESS, rows.get(0).getBleMac());
        assertEquals("72.3", rows.get(0).getWeight());
        assertEquals(kg, rows.get(0).getWeightUnit());
        // steps goal | gender | height | weight | metres | kcal | seconds | birthday, behind its length
        String command = "SET,10,7000|1|175|72|5000.0|350|1800|1990-03-07";
        // The command carries only the weight's whole part, 72. The prefix states the command's
        // length, 47 characters here, before the text itself, and index 0 is the latest command.
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command, ConnectedMtkWatch.lastCommand(0));
    }

    @Test
    public void job21_bloodPressureBaselinePickedIsStoredAndKeptOnTheNextSave() {
        Dashboard.zhWatch(app, "D1:5A:20:3C:44:7E");
        MyProfileActivity profile = openProfile().get();
        // The blood pressure row opens the same two-picker popup, here for the diastolic and
        // systolic values.
        profile.findViewById(R.id.rl_my_bloodpressure).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // 85 / 130 mmHg: the pickers start at 60 and 90.
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item1)).setValue(25);
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_my_ppw_item2)).setValue(40);
        popup.getContentView().findViewById(R.id.bt_my_ppw_item_ok).performClick();
        // Saving stores the picked pair; the screen is then opened again to show that the values
        // were kept.
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();

        profile = openProfile().get();
        String mmHg = app.getString(R.string.str_main_mmhg);
        // The label stacks diastolic over systolic on two lines, each with the mmHg unit.
        assertEquals("85 " + mmHg + "\n130 " + mmHg, text(profile, R.id.tv_my_bloodpressure));
        // A second save with nothing touched; the checks below prove that a plain save keeps 85
        // and 130.
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertEquals("85", PreferencesHelper.getInstance().getDiastolicStr());
        assertEquals("130", PreferencesHelper.getInstance().getSystolicStr());
    }

    @Test
    public void incompleteProfileIsRefusedAndNothingIsSent() {
        ActivityController<MyProfileActivity> controller = openProfile();
        MyProfileActivity profile = controller.get();
        // Counts the broadcasts already sent during setup, so the later check sees only what the
        // refused save would add.
        int sent = shadowOf(app).getBroadcastIntents().size();
        ((EditText) profile.findViewById(R.id.ed_my_name)).setText("");
        // An empty name makes the profile incomplete, so this save must be refused.
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();

        // The screen stays open, a toast explains the refusal, no broadcast goes out, and the
        // stored name is still the one from setUp.
        assertFalse(profile.isFinishing());
        assertEquals(app.getString(R.string.my_profile_incomplete), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
        assertEquals("Alex", PreferencesHelper.getInstance().getName());
    }

    @Test
    public void job21_avatarPickedFromTheGalleryIsCroppedSavedAndShown() throws Exception {
        ActivityController<MyProfileActivity> controller = openProfile();
        MyProfileActivity profile = controller.get();
        // Tapping the portrait starts PortraitSetActivity, which is built below from that same
        // intent.
        profile.findViewById(R.id.img_my_portrait).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(PortraitSetActivity.class.getName(), open.getComponent().getClassName());
        PortraitSetActivity portrait = Robolectric.buildActivity(PortraitSetActivity.class, open).setup().get();

        // The gallery hands back a picture by content URI; the system cropper then writes its result.
        portrait.findViewById(R.id.bt_portrait_gallery).performClick();
        Intent pick = shadowOf(portrait).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 640 by 640 JPEG is registered for this content URI, so reading the picked picture
        // through the content resolver yields real image bytes.
        Uri picture = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        // Handing back the pick result makes the screen start the system cropper, asking for an
        // output 480 pixels wide.
        shadowOf(portrait).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(portrait).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(480, crop.getIntExtra("outputX", 0));
        // An empty result Intent from the cropper is enough for the screen to go on to save.
        shadowOf(portrait).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Save finishes the portrait screen and records the picture file's path in the
        // USER_PORTRAIT_FILE preference.
        portrait.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(portrait.isFinishing());
        String saved = PreferencesUtils.getString(app, "USER_PORTRAIT_FILE", "");
        // The path doubles as the failure message and must name an existing file.
        assertTrue(saved, new File(saved).isFile());
        // Pausing and resuming the profile screen makes it show the saved picture, which the
        // avatar's bitmap then proves.
        controller.pause().resume();
        ImageView avatar = profile.findViewById(R.id.img_my_portrait);
        assertNotNull(((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }
}
