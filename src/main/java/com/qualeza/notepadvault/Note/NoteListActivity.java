/*
 * Lists every stored note as a two-line row, with its text above its date.
 */
package com.qualeza.notepadvault.Note;

import com.qualeza.notepadvault.HiddenListActivity;
import com.qualeza.notepadvault.Notepad.Note;
import com.qualeza.notepadvault.Notepad.NoteDatabase;

import java.util.ArrayList;

public class NoteListActivity extends HiddenListActivity {

    @Override
    protected ArrayList<String> loadRows() {
        // init opens the store when it is not open yet, so getInstance below is not null.
        NoteDatabase.init(this);
        ArrayList<String> rows = new ArrayList<>();
        for (Note note : NoteDatabase.getInstance().getAllNotes()) {
            rows.add(note.getDetails() + "\n" + note.getDate());
        }
        return rows;
    }
}
