/*
 * Opens the SQLite file holding the notes at a fixed path under external storage. It creates a
 * single note table with an autoincrement id, required details text and a date column that has no
 * declared type.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class NoteDbHelper extends SQLiteOpenHelper {

    private static final String databasePath = Environment.getExternalStorageDirectory().toString()+"/.VaultNotepad/files/notepad/notes.db";
    private static final int currentVersion = 3;
    private static final String createTableSql =
            String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL , %s )",
                    "note",
                    "note_id",
                    "note_details",
                    "note_date");

    private static final String[] createStatements = {createTableSql};

    /**
     * Passing a full path as the name makes SQLiteOpenHelper open that file rather than one in the
     * app's own database folder.
     */
    public NoteDbHelper(Context context){
        super(context, databasePath, null, currentVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for(String createString : createStatements){
            try {
                db.execSQL(createString);
            }catch (Exception e)
            {

            }
        }
    }

    /**
     * An upgrade just reruns onCreate. CREATE TABLE fails on an existing table and onCreate
     * swallows that error, so existing rows and the schema stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
