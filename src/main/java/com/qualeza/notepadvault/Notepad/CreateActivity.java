/*
 * Lets the user type a new note and store it. onCreate binds the toolbar and editor, then a
 * delayed task focuses the editor and asks for the soft keyboard. The toolbar's save item runs
 * saveNote, which stamps the text with the current formatted date, inserts it through the
 * NoteDatabase singleton and leaves the screen. Empty text only raises a toast.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.qualeza.notepadvault.MasterActivity;
import com.qualeza.notepadvault.R;
import com.qualeza.notepadvault.Utility.AdsManager;

import java.util.Date;

public class CreateActivity extends MasterActivity {
    private NoteDatabase noteStore;
    //views
    Toolbar toolbar;
    EditText noteText;

    private void initViews()
    {
        toolbar =findViewById(R.id.toolbar_create);
        noteText = findViewById(R.id.new_note);
    }

    /**
     * Also installs the toolbar as the action bar, so the items from onCreateOptionsMenu appear on
     * it. The focus and keyboard request runs 500 ms later through a Handler on the main thread,
     * after onCreate has set the layout; exceptions from posting are ignored.
     */
    private void showKeyboardOnStart()
    {
        setSupportActionBar(toolbar);
        try
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    noteText.callOnClick();
                    noteText.requestFocus();
                    InputMethodManager inputMethodManager=(InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(noteText,InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);
        }catch (Exception e)
        {

        }
    }

    private void saveNote()
    {
        // Only a completely empty string is rejected, so text made only of spaces or newlines
        // passes and is saved.
        if(!noteText.getText().toString().isEmpty())
        {
            String date = DateFormat.format(getResources().getString(R.string.date_format),new Date()).toString();
            Note note = new Note();
            note.setDate(date);
            note.setDetails(noteText.getText().toString());
            // init must run before getInstance to bind the singleton to a context. After
            // insertNote, onBackPressed returns to the previous screen, which reloads its list in
            // onResume.
            NoteDatabase.init(this);
            noteStore = NoteDatabase.getInstance();
            noteStore.insertNote(note);
            onBackPressed();
        }
        else {
            AdsManager.showLongToast(this,"Can't save empty note");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);
        initViews();
        showKeyboardOnStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass call, so the returned value always comes
        // from the superclass.
        switch (item.getItemId()) {
            case R.id.save:
                saveNote();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
