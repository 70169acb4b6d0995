/*
 * Keeps one shared connection to the note table and does its reads and writes. init must run
 * before getInstance, which otherwise returns null. init makes a new connection when none exists
 * or the last one was closed by release, and it uses the application context so that no screen is
 * held. Rows carry note_details and note_date as text, with note_id as the key.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The notes store over NoteDbHelper. init opens it, and opens it again after release().
 */
public class NoteDatabase {
    private static NoteDatabase instance;
    private final SQLiteDatabase database;

    private NoteDatabase(Context context) {
        database = new NoteDbHelper(context).getWritableDatabase();
    }

    public static synchronized void init(Context context) {
        // Checking isOpen means a caller that ran release() gets a new connection here instead of
        // the closed one.
        if (instance == null || !instance.database.isOpen()) {
            instance = new NoteDatabase(context.getApplicationContext());
        }
    }

    public static NoteDatabase getInstance() {
        return instance;
    }

    public void insertNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("note_details", note.getDetails());
        values.put("note_date", note.getDate());
        database.insert("note", null, values);
    }

    public ArrayList<Note> getAllNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        // The null arguments select every row and column, with no ORDER BY.
        Cursor cursor = database.query("note", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Note note = new Note();
                note.setId(cursor.getInt(cursor.getColumnIndexOrThrow("note_id")));
                note.setDetails(cursor.getString(cursor.getColumnIndexOrThrow("note_details")));
                note.setDate(cursor.getString(cursor.getColumnIndexOrThrow("note_date")));
                notes.add(note);
            }
        } finally {
            // Closing in finally frees the cursor even when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
        return notes;
    }

    /**
     * The id is bound into the where clause as text; an id that matches no row deletes nothing.
     */
    public void deleteNote(String id) {
        database.delete("note", "note_id = ?", new String[]{id});
    }

    public void updateNote(String details, int id, String date) {
        ContentValues values = new ContentValues();
        values.put("note_details", details);
        values.put("note_date", date);
        // Overwrites both the text and the date of the row with that id; the id itself is left
        // unchanged.
        database.update("note", values, "note_id = ?", new String[]{String.valueOf(id)});
    }

    public void release() {
        // The held instance stays closed; the next init sees this and opens a new connection.
        database.close();
    }
}
