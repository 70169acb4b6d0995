/*
 * Main list screen for notes, with multi-select deletion. onResume loads the notes through
 * LoadNotesTask only after signup is recorded; before that it shows a hint bubble instead.
 * NotepadAdapter shows the notes in a two-column staggered grid, and long presses there switch
 * this activity into selection mode. The adapter keeps the public selectedCount up to date.
 * DeleteNotesTask then removes every note whose mode is VISIBLE and shows progress in a dialog.
 * The notes field is a scratch buffer: each step fills it, hands it to adapter.setNotes, which
 * copies it, and clears it again.
 */
package com.qualeza.notepadvault.Notepad;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appnext.base.Appnext;
import com.qualeza.notepadvault.LoginActivity;
import com.qualeza.notepadvault.MasterActivity;
import com.qualeza.notepadvault.R;
import com.qualeza.notepadvault.SignupActivity;
import com.qualeza.notepadvault.Utility.AdsManager;
import com.qualeza.notepadvault.Utility.AppDirectories;
import com.qualeza.notepadvault.Utility.Prefs;
import com.cpiz.android.bubbleview.BubbleTextView;

import java.util.ArrayList;

public class NotepadActivity extends MasterActivity implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Scratch list shared by loading, selection and deletion. adapter.setNotes copies its
     * elements, so clearing it afterwards does not empty the grid.
     */
    private ArrayList<Note> notes;
    private NotepadAdapter adapter;
    private NoteDatabase noteStore;

    //views
    ImageView addButton;
    RecyclerView notesList;
    RelativeLayout loginArea;
    TextView emptyView;
    BubbleTextView bubbleHint;
    LinearLayout selectionBar,selectAllButton,deleteButton;

    boolean selectionMode = false;
    /**
     * Count of notes whose mode is VISIBLE. NotepadAdapter changes it directly on taps and long
     * presses, and DeleteNotesTask uses it as the progress maximum.
     */
    public int selectedCount = 0;

    //Prefs
    Prefs prefs;
    AppDirectories appDirectories;

    private void bindViews()
    {
        notesList = findViewById(R.id.notes_list);
        loginArea = findViewById(R.id.area_login);
        emptyView = findViewById(R.id.empty_notes);
        selectionBar = findViewById(R.id.selection_bar);
        selectAllButton = findViewById(R.id.select_all);
        deleteButton = findViewById(R.id.delete);
        bubbleHint = findViewById(R.id.hind_bubble);
        addButton = findViewById(R.id.add);
    }

    /**
     * Runs on LoadNotesTask's background thread. It replaces notes with a new list filled from
     * getAllNotes, after init has bound the NoteDatabase singleton.
     */
    private void loadNotes()
    {
        NoteDatabase.init(this);
        noteStore = NoteDatabase.getInstance();
        if(notes!=null)
        {
            notes.clear();
        }
        notes = new ArrayList<>();
        notes.addAll(noteStore.getAllNotes());
    }

    /**
     * Resets the count, the adapter's flag and both bars. invalidateOptionsMenu makes the options
     * menu rebuild for the normal state.
     */
    public void exitSelectionMode()
    {
        selectedCount = 0;
        adapter.disableSelection();
        selectionMode = false;
        selectionBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    public void enterSelectionMode()
    {
        adapter.enableSelection();
        selectionMode = true;
        selectionBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Marks every note held by the adapter as selected by setting its mode to VISIBLE, which
     * onBindViewHolder uses as the check icon's visibility. setNotes copies the notes back and
     * redraws the grid. With no notes the loop body never runs and selectedCount keeps its old
     * value.
     */
    private void selectAll()
    {
        notes.clear();
        notes.addAll(adapter.getNotes());
        for(Note note: notes)
        {
            note.setMode(View.VISIBLE);
            selectedCount = notes.size();
        }
        adapter.setNotes(notes);
        notes.clear();
    }

    /**
     * Mirror of selectAll: every mode becomes INVISIBLE, the count drops to 0 and the grid is
     * redrawn without check icons.
     */
    private void deselectAll()
    {
        notes.clear();
        notes.addAll(adapter.getNotes());
        for(Note note: notes)
        {
            note.setMode(View.INVISIBLE);
            selectedCount = 0;
        }
        adapter.setNotes(notes);
        notes.clear();
    }

    /**
     * Shows a wait dialog that cannot be cancelled and loads the notes off the main thread. Back
     * on the main thread it dismisses the dialog and either builds the adapter and grid on the
     * first run or refreshes the existing adapter.
     */
    private class LoadNotesTask extends AsyncTask<Void,Void,Void>
    {
        AlertDialog.Builder loadingBuilder;
        AlertDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBuilder = new AlertDialog.Builder(NotepadActivity.this,R.style.DialogBackgroundStyle);
            View dialogView=getLayoutInflater().inflate(R.layout.dialog_please_wait,null);
            loadingBuilder.setView(dialogView);
            loadingDialog=loadingBuilder.create();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            if(notes==null)
            {
                notes = new ArrayList<>();
            }else {
                notes.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadNotes();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if(loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
            }catch (Exception e)
            {

            }
            // The adapter and layout manager are created once per activity instance; each later
            // onResume only swaps the data.
            if(adapter == null)
            {
                adapter = new NotepadAdapter(NotepadActivity.this);
                adapter.setNotes(notes);
                notesList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                notesList.setAdapter(adapter);
            }else
            {
                adapter.setNotes(notes);
            }
            // The empty-state label is chosen from the buffer before it is cleared, while it still
            // holds the loaded notes.
            if(notes.size() > 0) {
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }
            notes.clear();
            invalidateOptionsMenu();
        }
    }

    /**
     * Progress values are sent as strings holding the running count of deleted notes, such as "2".
     */
    private class DeleteNotesTask extends AsyncTask<Void,String,Void>{
        AlertDialog.Builder progressBuilder;
        TextView progressText,percentText;
        ProgressBar progressBar;

        AlertDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBuilder = new AlertDialog.Builder(NotepadActivity.this);
            progressBuilder.setMessage("Please wait..");
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_notes,null);
            progressBuilder.setView(dialogView);

            progressBar = dialogView.findViewById(R.id.progress_bar);
            progressText = dialogView.findViewById(R.id.progress_text);
            percentText = dialogView.findViewById(R.id.percent_text);
            // selectedCount is read when the task starts, so the bar's maximum equals the number
            // of checked notes.
            progressText.setText("0/"+selectedCount);
            percentText.setText("0%");
            progressBar.setMax(selectedCount);

            progressDialog = progressBuilder.create();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try
            {
                progressBar.setProgress(Integer.parseInt(values[0]));
                progressText.setText(values[0]+"/"+selectedCount);
                // Example: with 4 selected and 3 deleted, the label reads 3/4 and the percent is
                // 300/4 = 75.
                int percent=(Integer.parseInt(values[0])*100)/selectedCount;
                percentText.setText(""+percent+"%");
            }catch (Exception e)
            {

            }
        }


        @Override
        protected Void doInBackground(Void... voids){
          int count=0;
             // Walks the adapter's list and deletes each note with mode VISIBLE by its id. The
             // same Note object is removed from notes, which confirmDelete filled from
             // adapter.getNotes, so notes ends up holding only the unselected notes.
             for (int i = 0; i < adapter.notes.size(); i++) {
                if(adapter.notes.get(i).getMode() == View.VISIBLE)
                {
                    noteStore.deleteNote(String.valueOf(adapter.notes.get(i).getId()));
                    notes.remove(adapter.notes.get(i));
                    count++;
                    publishProgress(""+count);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try
            {
                if(progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }catch (Exception e)
            {

            }
            // Shows the remaining notes, leaves selection mode, then calls release on the store
            // once the loop has finished.
            adapter.setNotes(notes);
            if(notes.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
            exitSelectionMode();
            notes.clear();
            noteStore.release();
        }
    }

    /**
     * Offers deletion only when at least one note is checked. The Delete button refills notes with
     * the adapter's contents before starting the task, because DeleteNotesTask removes the deleted
     * notes from that buffer.
     */
    private void confirmDelete()
    {
        if(selectedCount>0)
        {
            AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(NotepadActivity.this);
            deleteBuilder.setMessage("sure want to delete?");
            deleteBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(notes == null)
                    {
                        notes = new ArrayList<>();
                    }else {
                        notes.clear();
                    }
                    notes.addAll(adapter.getNotes());
                    new DeleteNotesTask().execute();
                }
            });
            deleteBuilder.setNegativeButton("cancel", null);
            deleteBuilder.show();
        }
        else {
            AdsManager.showShortToast(this,"Select notes first");
        }
    }

    private void bindListeners()
    {
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loginArea.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.add:
                startActivity(new Intent(this,CreateActivity.class));
                break;
            case R.id.delete:
                confirmDelete();
                break;
            case R.id.select_all:
                // When every note is already checked, the button clears all checks; otherwise it
                // checks all of them.
                if(selectedCount == adapter.notes.size())
                {
                    deselectAll();
                }else {
                    selectAll();
                }
                break;
        }
    }


    /**
     * In selection mode, back clears the checks and leaves selection mode instead of closing.
     * Otherwise it resets two AdsManager flags and closes the whole task: finishAndRemoveTask
     * above API 21, finishAffinity on API 21 and below.
     */
    @Override
    public void onBackPressed() {
        if(selectionMode)
        {
            deselectAll();
            exitSelectionMode();
        }
        else {
            AdsManager.initialised=false;
            AdsManager.videoLoaded=false;
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP)
            {
                finishAndRemoveTask();
            }
            else {
                finishAffinity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notepad);
        prefs = Prefs.getInstance(this);
        appDirectories = new AppDirectories(this);
        // Folders are created on every start until the firstTimeFolderCreateKey preference is
        // true; this class only reads that flag.
        if(!prefs.getBoolean(Prefs.firstTimeFolderCreateKey,false))
        {
            appDirectories.createAlbumFolders();
        }
        bindViews();
        bindListeners();
    }

    /**
     * Long-pressing the login area opens SignupActivity until signup is recorded, and
     * LoginActivity afterwards. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if(v.getId()==R.id.area_login)
        {
            if(!prefs.getBoolean(Prefs.signupDoneKey,false))
            {
                startActivity(new Intent(this, SignupActivity.class));
            }else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }
        return false;
    }

    /**
     * Runs every time the screen comes back, for example after CreateActivity or ViewActivity
     * finishes, so the list is reloaded each time. The add button only gets its listener after
     * signup, so before that tapping it does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!prefs.getBoolean(Prefs.signupDoneKey,false))
        {
            bubbleHint.setVisibility(View.VISIBLE);
        }
        else {
            Appnext.init(getApplicationContext());
            AdsManager.setActivity(this);
            AdsManager.initTapdaq();
            bubbleHint.setVisibility(View.GONE);
            new LoadNotesTask().execute();
            addButton.setOnClickListener(this);
        }
    }
}
