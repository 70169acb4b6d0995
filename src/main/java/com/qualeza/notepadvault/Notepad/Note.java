/*
 * Holds one note as read from or written to the notes store: its row id, its text, its date text,
 * and a check-mark visibility used while notes are being selected.
 */
package com.qualeza.notepadvault.Notepad;

import android.view.View;

public class Note {
    /**
     * getAllNotes fills this from the store's note_id column; a Note built fresh keeps 0 until
     * then.
     */
    private int id;
    private String details;
    private String date;
    // Visibility of the note's check mark: View.VISIBLE when selected.
    private int mode = View.INVISIBLE;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
