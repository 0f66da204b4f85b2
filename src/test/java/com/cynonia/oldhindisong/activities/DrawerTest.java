/*
 * Robolectric tests of the main screen's drawer and menu actions. They run against BackendStub,
 * which records each backend request as a line of the form "Method Key=Value ...". The helpers in
 * TestSupport start activities, click drawer items by index and idle until a condition holds. Each
 * test checks either the toasts a form shows for bad input or the exact request line it sends.
 * Other tests check the intents started for sharing, rating and other apps, and the shared state
 * left after exit.
 */
package com.cynonia.oldhindisong.activities;

import static com.cynonia.oldhindisong.activities.TestSupport.drawerClick;
import static com.cynonia.oldhindisong.activities.TestSupport.fragment;
import static com.cynonia.oldhindisong.activities.TestSupport.idleUntil;
import static com.cynonia.oldhindisong.activities.TestSupport.start;
import static com.cynonia.oldhindisong.activities.TestSupport.startMain;
import static com.cynonia.oldhindisong.activities.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.cynonia.oldhindisong.R;
import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.fragments.DisclamerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        // AppData's fields are static and would carry over from one test to the next, so each test
        // starts from TestSupport.reset.
        TestSupport.reset();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * The request is sent asynchronously, so this waits for the exact recorded line rather than
     * checking it at once.
     */
    static void waitRecorded(String line) {
        idleUntil(() -> BackendStub.recorded.contains(line));
    }

    @Test
    public void requestSongSendsTheChosenPanelOrTheNewCategory() {
        MainActivity activity = startMain();
        idleUntil(() -> AppData.PanelList.size() == 4);
        drawerClick(activity, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner panels = dialog.findViewById(R.id.panelSpinner);
        assertEquals(5, panels.getCount());
        assertEquals("New Category", panels.getItemAtPosition(4));

        dialog.findViewById(R.id.addBtn).performClick();
        assertEquals("Field is Empty", ShadowToast.getTextOfLatestToast());

        // Choosing index 2 fills the panel field with that panel's name. The request then sends
        // the panel's ID, 3, as Penal.
        panels.setSelection(2);
        idleUntil(() -> "Lata Mangeshkar".equals(((EditText) dialog.findViewById(R.id.panelEt)).getText().toString()));
        type(dialog, R.id.songName, "Aaja Re");
        dialog.findViewById(R.id.addBtn).performClick();
        waitRecorded("SongSuggesstion AppID=1 Penal=3 Song=Aaja Re deviceID=");

        drawerClick(activity, 5);
        Dialog next = ShadowDialog.getLatestDialog();
        Spinner nextPanels = next.findViewById(R.id.panelSpinner);
        // Choosing "New Category" enables the panel field, and whatever is typed there is sent as
        // Penal.
        nextPanels.setSelection(4);
        idleUntil(() -> next.findViewById(R.id.panelEt).isEnabled());
        type(next, R.id.panelEt, "Ghazals");
        type(next, R.id.songName, "Chupke Chupke");
        next.findViewById(R.id.addBtn).performClick();
        waitRecorded("SongSuggesstion AppID=1 Penal=Ghazals Song=Chupke Chupke deviceID=");

        // With no panels loaded, the typed panel name is sent as Penal.
        AppData.PanelList = new ArrayList<>();
        drawerClick(activity, 5);
        Dialog noPanels = ShadowDialog.getLatestDialog();
        type(noPanels, R.id.panelEt, "Qawwali");
        type(noPanels, R.id.songName, "Na To Karvan");
        noPanels.findViewById(R.id.addBtn).performClick();
        waitRecorded("SongSuggesstion AppID=1 Penal=Qawwali Song=Na To Karvan deviceID=");
    }

    @Test
    public void disclaimerClosesOnOk() {
        MainActivity activity = startMain();
        // Drawer item 7 shows the disclaimer, and its OK button removes the fragment.
        drawerClick(activity, 7);
        DisclamerDialog disclaimer = fragment(activity, DisclamerDialog.class);
        disclaimer.getView().findViewById(R.id.btnOk).performClick();
        idleUntil(() -> !disclaimer.isAdded());
    }

    @Test
    public void contactFormSendsFeedback() {
        MainActivity activity = startMain();
        // Drawer item 8 starts ContactUsActivity. "asha@example" passes the empty check but fails
        // the email check.
        drawerClick(activity, 8);
        ContactUsActivity contact = start(ContactUsActivity.class, waitStarted());
        ((EditText) contact.findViewById(R.id.nameEt)).setText("Asha");
        ((EditText) contact.findViewById(R.id.emailEt)).setText("asha@example");
        ((EditText) contact.findViewById(R.id.etComment)).setText("An app for my shop");
        contact.findViewById(R.id.addBt).performClick();
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.emailEt)).setText("asha@example.com");
        contact.findViewById(R.id.addBt).performClick();
        waitRecorded("FeedBack AppID=1 Name=Asha Email=asha@example.com Message=An app for my shop");
        // Also checks that the feedback endpoint was called over HTTPS.
        assertTrue(BackendStub.overHttps.contains("/DataCollector.asmx/FeedBack"));
    }

    @Test
    public void shareRateAndMoreAppsStartTheirIntents() {
        MainActivity activity = startMain();
        // Drawer item 9 wraps the share text in a chooser. The text ends in the store link built
        // from AppData.packagename.
        drawerClick(activity, 9);
        Intent share = waitStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cynonia.oldhindisong"));

        drawerClick(activity, 10);
        assertEquals("https://play.google.com/store/apps/details?id=com.cynonia.oldhindisong", waitStarted().getDataString());
        // Drawer item 12 opens the developer page named by AppData.storename.
        drawerClick(activity, 12);
        assertEquals("https://play.google.com/store/apps/developer?id=Cynonia", waitStarted().getDataString());
    }

    @Test
    public void suggestionChecksTheEmailFirstThenSends() {
        MainActivity activity = startMain();
        drawerClick(activity, 11);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addBt).performClick();
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.emailEt, "ravi@example.com");
        dialog.findViewById(R.id.addBt).performClick();
        assertEquals("Field is Empty", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.nameEt, "Ravi");
        type(dialog, R.id.etComment, "More Rafi please");
        dialog.findViewById(R.id.addBt).performClick();
        waitRecorded("FeedBack AppID=1 Name=Ravi Email=ravi@example.com Message=More Rafi please");
        assertTrue(BackendStub.overHttps.contains("/DataCollector.asmx/FeedBack"));
    }

    @Test
    public void reviewMenusCheckTheFieldsBeforeTheEmailAndSend() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.review);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.emailEt, "meena@example");
        type(dialog, R.id.nameEt, "Meena");
        dialog.findViewById(R.id.addBt).performClick();
        assertEquals("Field is Empty", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.etComment, "Lovely");
        dialog.findViewById(R.id.addBt).performClick();
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());

        SongsActivity songs = start(SongsActivity.class, SongsActivityTest.songs("Rafi"));
        shadowOf(songs).clickMenuItem(R.id.review);
        Dialog songsDialog = ShadowDialog.getLatestDialog();
        type(songsDialog, R.id.nameEt, "Meena");
        type(songsDialog, R.id.etComment, "Lovely");
        type(songsDialog, R.id.emailEt, "meena@example.com");
        songsDialog.findViewById(R.id.addBt).performClick();
        waitRecorded("FeedBack AppID=1 Name=Meena Email=meena@example.com Message=Lovely");
    }

    @Test
    public void exitClearsTheSharedStateAndCloses() {
        MainActivity activity = startMain();
        // The lists must be loaded first, so the test can show that exit (item 13) empties them
        // and resets firsttimeE and row.
        idleUntil(() -> AppData.PanelList.size() == 4 && AppData.Playlists.size() == 3);
        AppData.firsttimeE = false;
        AppData.row = 2;
        drawerClick(activity, 13);
        assertTrue(AppData.PanelList.isEmpty());
        assertTrue(AppData.Playlists.isEmpty());
        assertTrue(AppData.firsttimeE);
        assertEquals(0, AppData.row);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.cynonia.oldhindisong", waitStarted().getDataString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("firstTime", true));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
