/*
 * Shows the note stored in AdsManager.currentNote and lets the user edit, share or delete it. In
 * reading mode the labels and edit bar are visible. startEditing swaps in an EditText, the
 * keyboard and the save menu item, and saveChanges writes the text with a fresh date before
 * returning to reading mode through stopEditing. Pressing back while editing asks whether to
 * cancel. Delete and share work directly from reading mode.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.qualeza.notepadvault.MasterActivity;
import com.qualeza.notepadvault.R;
import com.qualeza.notepadvault.Utility.AdsManager;

import java.util.Date;

public class ViewActivity extends MasterActivity implements View.OnClickListener{
    Toolbar toolbar;
    /**
     * Reloaded from AdsManager.currentNote on every stopEditing. Because it is the same object,
     * the fields saveChanges sets on it show up when stopEditing reloads it.
     */
    Note note;
    NoteDatabase noteStore;
    boolean editing=false;

    //views
    TextView contentText,dateText;
    LinearLayout viewLayout;
    EditText editText;
    LinearLayout editBar,editButton,shareButton,deleteButton;

    private void bindViews()
    {
        toolbar = findViewById(R.id.toolbar);
        contentText = findViewById(R.id.content_lbl);
        dateText = findViewById(R.id.date_lbl);
        viewLayout = findViewById(R.id.view_area);
        editText = findViewById(R.id.note);
        editBar = findViewById(R.id.edit_bar);
        editButton=findViewById(R.id.edit_btn);
        shareButton=findViewById(R.id.share_btn);
        deleteButton=findViewById(R.id.delete_btn);
    }

    /**
     * Deletes by the note's id. The delete button sits in the edit bar, which is hidden while
     * editing, so editing is false here and onBackPressed simply closes the screen.
     */
    private void confirmDelete()
    {
        NoteDatabase.init(this);
        noteStore = NoteDatabase.getInstance();
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
        deleteBuilder.setMessage("Are you sure want to delete?");
        deleteBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noteStore.deleteNote(String.valueOf(note.getId()));
                onBackPressed();
            }
        });
        deleteBuilder.setNegativeButton("cancel", null);
        deleteBuilder.show();
    }


    private void startEditing()
    {
        editText.setVisibility(View.VISIBLE);
        viewLayout.setVisibility(View.GONE);
        editText.setText(note.getDetails());
        // Places the caret after the last character of the loaded text.
        editText.setSelection(editText.getText().toString().length());
        editing=true;

        //show keyboard
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.editText,InputMethodManager.SHOW_IMPLICIT);
        editBar.setVisibility(View.GONE);

        // Makes onCreateOptionsMenu run again so that the save item becomes visible.
        invalidateOptionsMenu();
    }

    private void stopEditing()
    {
        viewLayout.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        editing=false;
        // Re-reading from the shared field means unsaved text in the editor is dropped; the labels
        // always show the stored note.
        note = AdsManager.currentNote;
        contentText.setText(note.getDetails());
        dateText.setText(note.getDate());
        //hide keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editBar.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();
    }


    @Override
    public void onBackPressed() {
        // "Yes" and "Discard" both go back to reading mode without saving. "No" keeps editing and
        // asks for the keyboard again after 500 ms.
        if(editing)
        {
            AlertDialog.Builder saveChanges = new AlertDialog.Builder(ViewActivity.this);
            saveChanges.setMessage("Cancel your changes ?");
            saveChanges.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    stopEditing();
                }
            });
            saveChanges.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try
                    {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                editText.callOnClick();
                                editText.requestFocus();
                                InputMethodManager inputMethodManager=(InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 500);
                    }catch (Exception e)
                    {

                    }
                }
            });
            saveChanges.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    stopEditing();
                }
            });
            saveChanges.show();
        }
        else {
            super.onBackPressed();
        }
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
    }

    private void bindListeners()
    {
        viewLayout.setOnClickListener(this);
        contentText.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Empty text is rejected with a toast. Otherwise the in-memory note and the database row,
     * matched by id, get the same text and the same date string.
     */
    private void saveChanges()
    {
        if(!editText.getText().toString().isEmpty())
        {
            String date = DateFormat.format(getResources().getString(R.string.date_format),new Date()).toString();
            note.setDate(date);
            note.setDetails(editText.getText().toString());
            NoteDatabase.init(this);
            noteStore = NoteDatabase.getInstance();
            noteStore.updateNote(editText.getText().toString(),note.getId(),date);
            stopEditing();
        }
        else {
            AdsManager.showLongToast(this,"Can't save empty note");
        }
    }

    private void shareNote()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares the label's text, which holds the last saved content, not unsaved editor text.
        sendIntent.putExtra(Intent.EXTRA_TEXT,contentText.getText());
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent,"Share with");
        startActivity(shareIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Tapping the text, the view area or the edit button all start editing.
            case R.id.content_lbl:
                startEditing();
                break;
            case R.id.view_area:
                startEditing();
                break;
            case R.id.edit_btn:
                startEditing();
                break;
            case R.id.share_btn:
                shareNote();
                break;
            case R.id.delete_btn:
                confirmDelete();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_view);

        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        bindViews();
        setupToolbar();
        bindListeners();
        // Loads the note from AdsManager.currentNote and starts the screen in reading mode.
        stopEditing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        // The first item of menu_view is shown only while editing. CreateActivity inflates the
        // same menu without hiding anything.
        if(editing)
        {
            menu.getItem(0).setVisible(true);
        }else {
            menu.getItem(0).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                saveChanges();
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
