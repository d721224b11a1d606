/*
 * Runs the screens inside MainActivity under Robolectric. Each test opens its fragment with
 * Screens.show, drives views by id and reads what they show. The cases cover: the notification
 * launch and menu navigation; storing an offer in preferences before handing its store link to a
 * chooser; the newest-first message list; and the order in which the profile and feedback forms
 * reject missing or bad input. Text boxes report an error on the field, while picker-filled views
 * report a toast.
 */
package com.pt.mobileCharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pt.mobileCharge.activity.MainActivity;
import com.pt.mobileCharge.database.DatabaseHelper;
import com.pt.mobileCharge.fragment.FragmentAppDownload;
import com.pt.mobileCharge.fragment.FragmentFeedBack;
import com.pt.mobileCharge.fragment.FragmentMessage;
import com.pt.mobileCharge.fragment.FragmentProfile;
import com.pt.mobileCharge.helper.SharedPreferenceUtility;
import com.pt.mobileCharge.modelclass.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the same shared preferences the screens write, through the application context.
     */
    private final SharedPreferenceUtility preferences = new SharedPreferenceUtility(RuntimeEnvironment.getApplication());

    private static Fragment shown(MainActivity main) {
        // Returns the fragment in the container after any committed swap.
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void mainOpensMessagesForNotificationAndMenuScreens() {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        assertTrue(shown(main) instanceof FragmentMessage);
        // The shown screen sets the activity's titletool text, so this also checks that the
        // messages screen created its view.
        assertEquals("Message", ((TextView) main.findViewById(R.id.titletool)).getText().toString());

        // The menu click goes through onOptionsItemSelected, but the replace happens only when the
        // looper idles.
        shadowOf(main).clickMenuItem(R.id.menu_profile);
        Screens.idle();
        assertTrue(shown(main) instanceof FragmentProfile);
    }

    @Test
    public void offerDownloadStoresOfferAndOpensChooser() {
        Bundle offer = new Bundle();
        offer.putString("appName", "Notes Plus");
        offer.putString("playStoreId", "https://play.google.com/store/apps/details?id=com.example.notesplus");
        offer.putString("appUrl", "https://play.google.com/store/apps/details?id=com.example.notesplus");
        offer.putString("appId", "1");
        offer.putString("appAmount", "10");
        Fragment download = new FragmentAppDownload();
        download.setArguments(offer);
        MainActivity main = Screens.show(download);
        // The amount argument 10 appears after the prefix in the expected string.
        assertEquals("\u20B9 10", ((TextView) main.findViewById(R.id.tv_app_install_amount)).getText().toString());

        // One click saves the offer's id, name, amount and playStoreId in preferences, sets the
        // downloading flag and starts a chooser. The stored package name is the whole playStoreId
        // string as given.
        main.findViewById(R.id.btn_download).performClick();
        assertEquals("1", preferences.getAppId());
        assertEquals("Notes Plus", preferences.getAppName());
        assertEquals("10", preferences.getAppAmount());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notesplus", preferences.getPackageName());
        assertTrue(preferences.getDownloadingFlag());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and that intent's data is the offer's
        // store link.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notesplus", view.getDataString());
    }

    @Test
    public void messagesListNewestFirstAndTapOpensMain() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.insertNotificationMessage("first offer");
        // Inserted oldest first, so the screen must reverse them.
        database.insertNotificationMessage("second offer");
        MainActivity main = Screens.show(new FragmentMessage());
        ListView messages = main.findViewById(R.id.lv_message);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("second offer", ((MessageItem) messages.getAdapter().getItem(0)).getMessage());
        assertEquals("second offer", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_message)).getText().toString());

        // A click on a row, here position 1 with id 1, must start MainActivity.
        messages.performItemClick(null, 1, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileChecksFieldsInOrderAndPickersFillViews() {
        MainActivity main = Screens.show(new FragmentProfile());
        EditText name = main.findViewById(R.id.et_name);
        EditText email = main.findViewById(R.id.et_email);
        // With every field empty, saving stops at the first check, the name, and sets the error on
        // that EditText.
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter name", name.getError().toString());

        name.setText("Asha");
        main.findViewById(R.id.btn_save).performClick();
        // DOB is a TextView that only the picker fills, so its check reports through a toast, not
        // a field error.
        assertEquals("Please Select DOB", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.tv_dob).performClick();
        Screens.idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is May, and the fragment writes 1990-05-17.
        datePicker.updateDate(1990, 4, 17);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("1990-05-17", ((TextView) main.findViewById(R.id.tv_dob)).getText().toString());

        EditText city = main.findViewById(R.id.et_city);
        // The city check follows DOB, so once DOB is set an empty city is the first failure. State
        // must also be filled before the gender check is reached.
        city.setText("");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter city", city.getError().toString());
        city.setText("Pune");
        ((EditText) main.findViewById(R.id.et_state)).setText("MH");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Select gender", ShadowToast.getTextOfLatestToast());

        // Each picker opens an AlertDialog list, and item 1, the second option, is chosen. For
        // gender that is Female and for status Married, the values asserted below.
        int[] pickers = {R.id.tv_gender, R.id.tv_occupation, R.id.tv_qualification, R.id.tv_income, R.id.tv_status};
        for (int picker : pickers) {
            main.findViewById(picker).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(1);
        }
        assertEquals("Female", ((TextView) main.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("Married", ((TextView) main.findViewById(R.id.tv_status)).getText().toString());
        // With every picker set, the e-mail check is reached, and a value with nothing after the @
        // gets a field error.
        email.setText("asha@");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("invalid email id", email.getError().toString());
    }

    @Test
    public void feedbackChecksDescriptionThenType() {
        MainActivity main = Screens.show(new FragmentFeedBack());
        EditText description = main.findViewById(R.id.et_description);
        main.findViewById(R.id.btn_feedback).performClick();
        // The description is checked before the feedback type, so an empty form reports on the
        // text field.
        assertEquals("Please Write description", description.getError().toString());

        description.setText("Recharge took two days");
        main.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Please Select Feedback Type", ShadowToast.getTextOfLatestToast());
    }
}
