/*
 * Checks the vault's home and settings screens under Robolectric: which screen each tile, menu
 * item and settings row starts, how the rating dialog changes the stored counter and opt-out flag,
 * and what the folder and note lists show for folders and files made on disk first. Static
 * AdsManager flags and the preferences carry state into the screens, so each case sets them before
 * start.
 */
package com.qualeza.notepadvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualeza.notepadvault.Audio.AudioFoldersActivity;
import com.qualeza.notepadvault.Image.ImageFoldersActivity;
import com.qualeza.notepadvault.Note.NoteListActivity;
import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.AppDirectories;
import com.qualeza.notepadvault.Utility.Prefs;
import com.qualeza.notepadvault.Video.VideoFoldersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class VaultTest extends AppTest {
    static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.qualeza.notepadvault";

    static ListAdapter rows(Activity list) {
        return ((ListView) list.findViewById(R.id.list_items)).getAdapter();
    }

    @Test
    public void vaultHomeOpensTilesAndSettingsUnlessDummy() {
        VaultActivity vault = start(VaultActivity.class);
        // Paired by index with screens: tiles[i] must open screens[i], so both arrays keep the
        // same order and length.
        int[] tiles = {R.id.ll_images, R.id.ll_videos, R.id.ll_audios, R.id.ll_notes};
        Class<?>[] screens = {ImageFoldersActivity.class, VideoFoldersActivity.class,
                AudioFoldersActivity.class, NoteListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(vault, tiles[i]);
            assertOpened(vault, screens[i]);
        }
        assertFalse(shown(vault, R.id.bannerView));
        shadowOf(vault).clickMenuItem(R.id.item_settings);
        assertOpened(vault, SettingsActivity.class);

        // Set only after the first menu click, so one screen checks both cases; while the flag is
        // set, the settings item must start no screen.
        AdsManager.dummyLogin = true;
        shadowOf(vault).clickMenuItem(R.id.item_settings);
        assertNull(shadowOf(vault).getNextStartedActivity());
    }

    @Test
    public void vaultHomeAsksForRatingFromTheFourthVisitElseShowsVideoOnce() {
        // A count of 4 brings up the rating dialog on start; showing it sets the count back to 0
        // and leaves the loaded video unshown.
        prefs().putInt(Prefs.counterForLikeUsKey, 4);
        AdsManager.videoLoaded = true;
        VaultActivity vault = start(VaultActivity.class);
        assertEquals("Support us by giving 5 star on play store.", dialogMessage());
        assertEquals(0, prefs().getInt(Prefs.counterForLikeUsKey, -1));
        assertTrue(AdsManager.videoLoaded);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(vault).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean(Prefs.neverAskAgainKey, false));

        shadowOf(vault.getApplication()).checkActivities(true);
        // Set again because the previous dialog reset it to 0. With checkActivities on,
        // Robolectric throws ActivityNotFoundException for an intent no activity resolves, and the
        // screen must turn that into a toast.
        prefs().putInt(Prefs.counterForLikeUsKey, 4);
        start(VaultActivity.class);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No app can open this link", toast());
        shadowOf(vault.getApplication()).checkActivities(false);

        prefs().putInt(Prefs.counterForLikeUsKey, 4);
        start(VaultActivity.class);
        ((CheckBox) dialog().findViewById(R.id.cb_dont_show_again)).setChecked(true);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean(Prefs.neverAskAgainKey, false));

        // Opted out: from now on the loaded video shows instead, once.
        prefs().putInt(Prefs.counterForLikeUsKey, 4);
        // No new dialog may be counted after this start, and the cleared videoLoaded flag shows
        // the video was used instead.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(VaultActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(AdsManager.videoLoaded);
        assertTrue(AdsManager.initialised);
    }

    @Test
    public void hiddenContentListsShowFoldersWithCountsAndNotes() throws Exception {
        NotepadTest.signedUpNotepad("hello");
        // Holiday holds two files and Work none, so their rows read "Holiday (2)" and "Work (0)",
        // in that order.
        File album = new File(AppDirectories.getFolder("images"), "Holiday");
        album.mkdirs();
        new File(album, "a.jpg").createNewFile();
        new File(album, "b.jpg").createNewFile();
        new File(AppDirectories.getFolder("images"), "Work").mkdirs();
        VaultActivity vault = start(VaultActivity.class);

        click(vault, R.id.ll_images);
        Activity images = follow(vault, ImageFoldersActivity.class);
        assertEquals(2, rows(images).getCount());
        assertEquals("Holiday (2)", rows(images).getItem(0));
        assertEquals("Work (0)", rows(images).getItem(1));
        assertFalse(shown(images, R.id.list_empty));

        click(vault, R.id.ll_videos);
        Activity videos = follow(vault, VideoFoldersActivity.class);
        // The videos folder got no albums, so the list is empty and the empty view shows.
        assertTrue(shown(videos, R.id.list_empty));
        assertEquals(0, rows(videos).getCount());

        click(vault, R.id.ll_notes);
        String note = (String) rows(follow(vault, NoteListActivity.class)).getItem(0);
        // The row text is the failure message; the row must start with the note text passed to
        // signedUpNotepad, then a newline.
        assertTrue(note, note.startsWith("hello\n"));
    }

    @Test
    public void settingsRowsDoTheirJobs() {
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, 2131231076);
        assertOpened(settings, ChangePincodeActivity.class);
        click(settings, 2131231086);
        assertOpened(settings, SetDummyPincodeActivity.class);
        click(settings, 2131231084);
        assertEquals(STORE_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, 2131231087);
        // The share goes through a chooser, whose EXTRA_INTENT carries the send intent that holds
        // the text.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE.substring(7)));
        click(settings, 2131231083);
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://docs.google.com/"));
        // With no app for a link, help and rate say so instead of crashing.
        shadowOf(settings.getApplication()).checkActivities(true);
        for (int row : new int[]{2131231083, 2131231084}) {
            // Cleared before each click so toast() reads this row's toast, not the one left by the
            // previous row.
            ShadowToast.reset();
            click(settings, row);
            assertEquals("No app can open this link", toast());
        }
        click(settings, 2131231089);
        // The default 0 differs from -1, so this proves the row wrote -1 rather than that the key
        // was missing.
        assertEquals(-1, prefs().getInt(Prefs.videoPlayerKey, 0));
        assertEquals("cleared", toast());
    }

    @Test
    public void settingsFingerprintSwitchNeedsAnEnrolledFingerprint() {
        SettingsActivity settings = start(SettingsActivity.class);
        // With 0 fingerprints, turning the switch on must leave it off, store false and ask the
        // user to register one; the default true at the read proves false was written.
        PinTest.fingerprint(0);
        click(settings, 2131231079);
        assertFalse(((android.widget.Switch) settings.findViewById(2131231148)).isChecked());
        assertFalse(prefs().getBoolean(Prefs.fingerLockKey, true));
        assertEquals("Register your Fingerprint", dialogMessage());

        // With one fingerprint, the same click stores true; the default false proves it was
        // written.
        PinTest.fingerprint(1);
        click(settings, 2131231079);
        assertTrue(prefs().getBoolean(Prefs.fingerLockKey, false));
    }
}
