/*
 * Tests the notepad screens end to end. It covers first-run folder setup and the route to sign-up
 * or login, the notes list and its empty text, and writing, viewing, editing, sharing and deleting
 * a note. It also covers selecting notes for a bulk delete. Notes are created the way a user
 * would, through the add button and the create screen, and the store is read back through
 * NoteDatabase to check what was saved.
 */
package com.qualeza.notepadvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeza.notepadvault.Notepad.CreateActivity;
import com.qualeza.notepadvault.Notepad.Note;
import com.qualeza.notepadvault.Notepad.NoteDatabase;
import com.qualeza.notepadvault.Notepad.NotepadActivity;
import com.qualeza.notepadvault.Notepad.ViewActivity;
import com.qualeza.notepadvault.Utility.AppDirectories;
import com.qualeza.notepadvault.Utility.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;

public class NotepadTest extends AppTest {

    /** The notepad after sign-up, with the given notes written through the create screen. */
    static NotepadActivity signedUpNotepad(String... texts) {
        // Marking sign-up done first makes the screen act as for a returning user, with no sign-up
        // hint.
        prefs().putBoolean(Prefs.signupDoneKey, true);
        // A controller is kept instead of using start, so the screen can be paused and resumed
        // after each save.
        ActivityController<NotepadActivity> controller = Robolectric.buildActivity(NotepadActivity.class).setup();
        NotepadActivity notepad = controller.get();
        for (String text : texts) {
            click(notepad, R.id.add);
            CreateActivity create = (CreateActivity) follow(notepad, CreateActivity.class);
            type(create, R.id.new_note, text);
            shadowOf(create).clickMenuItem(R.id.save);
            assertTrue(create.isFinishing());
            // Pausing and resuming is what the return from the create screen looks like, and it
            // makes the new note show up in the list.
            controller.pause().resume();
            idle();
        }
        return notepad;
    }

    static View item(NotepadActivity notepad, int position) {
        RecyclerView list = notepad.findViewById(R.id.notes_list);
        // A RecyclerView binds its rows only during a measure and layout pass, so this exact 480
        // by 800 pass is what lets findViewHolderForAdapterPosition find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // For a position with no bound row, the view holder is null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static ArrayList<String> stored() {
        // init reopens the store when a test has released it, as
        // notesListShowsEveryNoteOrTheEmptyText does.
        NoteDatabase.init(org.robolectric.RuntimeEnvironment.getApplication());
        ArrayList<String> texts = new ArrayList<>();
        for (Note note : NoteDatabase.getInstance().getAllNotes()) {
            texts.add(note.getDetails());
        }
        return texts;
    }

    @Test
    public void firstRunMakesFoldersOnceAndLeadsToSignupOrLogin() {
        // First start with empty storage: all four folders are made and the first-run key is set.
        NotepadActivity notepad = start(NotepadActivity.class);
        for (String name : new String[]{"notepad", "images", "videos", "audios"}) {
            assertTrue(name, AppDirectories.getFolder(name).isDirectory());
        }
        assertTrue(prefs().getBoolean(Prefs.firstTimeFolderCreateKey, false));
        assertTrue(shown(notepad, R.id.hind_bubble));
        // With signupDoneKey still false, the long press on area_login leads to sign-up.
        notepad.findViewById(R.id.area_login).performLongClick();
        assertOpened(notepad, SignupActivity.class);

        // Deleting images and starting again shows that the folders are not made a second time
        // once firstTimeFolderCreateKey is set.
        delete(AppDirectories.getFolder("images"));
        prefs().putBoolean(Prefs.signupDoneKey, true);
        notepad = start(NotepadActivity.class);
        assertFalse(AppDirectories.getFolder("images").exists());
        assertFalse(shown(notepad, R.id.hind_bubble));
        notepad.findViewById(R.id.area_login).performLongClick();
        assertOpened(notepad, LoginActivity.class);
    }

    @Test
    public void notesListShowsEveryNoteOrTheEmptyText() {
        NotepadActivity notepad = signedUpNotepad();
        assertTrue(shown(notepad, R.id.empty_notes));

        // A second notepad on the same store adds two notes; the first call added none, so the
        // list holds exactly two.
        notepad = signedUpNotepad("first", "second");
        assertFalse(shown(notepad, R.id.empty_notes));
        assertEquals(2, ((RecyclerView) notepad.findViewById(R.id.notes_list)).getAdapter().getItemCount());
        // Position 1 holds the note written second, so the list keeps the order in which notes
        // were inserted.
        assertEquals("second", text(item(notepad, 1), R.id.note_detail));

        // An update that raises the store's version keeps the notes.
        NoteDatabase.getInstance().release();
        SQLiteDatabase older = SQLiteDatabase.openDatabase(
                AppDirectories.getFolder("notepad") + "/notes.db", null, SQLiteDatabase.OPEN_READWRITE);
        // The version is written into the file while it is closed, so the next init goes through
        // the helper's version handling before stored() reads the notes.
        older.setVersion(2);
        older.close();
        assertEquals("[first, second]", stored().toString());

        // With nothing selected, back closes the screen.
        notepad.onBackPressed();
        assertTrue(notepad.isFinishing());
    }

    @Test
    public void writeNoteStoresTextWithDateAndRefusesEmpty() {
        NotepadActivity notepad = signedUpNotepad();
        click(notepad, R.id.add);
        CreateActivity create = (CreateActivity) follow(notepad, CreateActivity.class);
        // Saving with no text shows a toast and keeps the screen open.
        shadowOf(create).clickMenuItem(R.id.save);
        assertEquals("Can't save empty note", toast());
        assertFalse(create.isFinishing());

        type(create, R.id.new_note, "shopping list");
        // The date is formatted both before and after the save, so a save that crosses a change in
        // the formatted time still matches one of the two.
        String before = DateFormat.format(create.getString(R.string.date_format), new Date()).toString();
        shadowOf(create).clickMenuItem(R.id.save);
        String after = DateFormat.format(create.getString(R.string.date_format), new Date()).toString();
        assertTrue(create.isFinishing());
        Note note = NoteDatabase.getInstance().getAllNotes().get(0);
        assertEquals("shopping list", note.getDetails());
        assertTrue(note.getDate(), note.getDate().equals(before) || note.getDate().equals(after));
    }

    @Test
    public void viewNoteEditsSharesAndDeletes() {
        NotepadActivity notepad = signedUpNotepad("old text");
        // A tap on a row, outside selection mode, opens that note in the view screen.
        item(notepad, 0).performClick();
        ViewActivity view = (ViewActivity) follow(notepad, ViewActivity.class);
        assertEquals("old text", text(view, R.id.content_lbl));
        assertFalse(text(view, R.id.date_lbl).isEmpty());

        // Tapping the text switches the screen to the edit field.
        click(view, R.id.content_lbl);
        assertTrue(shown(view, R.id.note));
        type(view, R.id.note, "new text");
        shadowOf(view).clickMenuItem(R.id.save);
        assertEquals("new text", text(view, R.id.content_lbl));
        assertEquals("[new text]", stored().toString());

        // Back while editing asks "Cancel your changes ?": No keeps editing, Yes and Discard drop.
        click(view, R.id.edit_btn);
        type(view, R.id.note, "draft");
        view.onBackPressed();
        // The negative button keeps the editor open; the neutral and positive buttons both end
        // editing and show the saved text.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(view, R.id.note));
        view.onBackPressed();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("new text", text(view, R.id.content_lbl));
        click(view, R.id.edit_btn);
        type(view, R.id.note, "draft");
        view.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("new text", text(view, R.id.content_lbl));
        // Neither way of dropping the draft wrote it to the store.
        assertEquals("[new text]", stored().toString());

        click(view, R.id.share_btn);
        // Share goes through a chooser, so the send intent sits in the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("new text", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Confirming the delete closes the view screen and removes the row from the store.
        click(view, R.id.delete_btn);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void selectAndDeleteMany() {
        NotepadActivity notepad = signedUpNotepad("a", "b", "c");
        // A long press starts selection mode and selects the row that was pressed.
        item(notepad, 0).performLongClick();
        assertTrue(shown(notepad, R.id.selection_bar));
        assertTrue(shown(item(notepad, 0), R.id.check_icon));

        // select_all toggles: the first press checks all three rows, and the second clears every
        // check mark.
        click(notepad, R.id.select_all);
        assertTrue(shown(item(notepad, 2), R.id.check_icon));
        click(notepad, R.id.select_all);
        assertFalse(shown(item(notepad, 0), R.id.check_icon));
        click(notepad, R.id.delete);
        // Delete with nothing selected only shows a toast.
        assertEquals("Select notes first", toast());

        // In selection mode, taps toggle rows: 0 and 2 end up selected, while 1 is selected and
        // then cleared, which leaves a and c to delete.
        item(notepad, 0).performClick();
        item(notepad, 2).performClick();
        item(notepad, 1).performClick();
        item(notepad, 1).performClick();
        click(notepad, R.id.delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // The progress dialog counts the deleted notes, here 2 of 2.
        assertEquals("2/2", text(dialog().getWindow().getDecorView(), R.id.progress_text));
        assertEquals("[b]", stored().toString());
        assertEquals(1, ((RecyclerView) notepad.findViewById(R.id.notes_list)).getAdapter().getItemCount());
        assertFalse(shown(notepad, R.id.selection_bar));

        item(notepad, 0).performLongClick();
        // Back during selection leaves selection mode and does not close the screen.
        notepad.onBackPressed();
        assertFalse(shown(notepad, R.id.selection_bar));
        assertFalse(notepad.isFinishing());
    }
}
