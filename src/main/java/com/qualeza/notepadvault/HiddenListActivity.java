/*
 * Shows one list screen for hidden content. onCreate sets the layout, puts the activity title in
 * the header, asks the subclass for its rows through loadRows and binds them to a plain one-line
 * list. The empty text shows only when no rows come back. A subclass either builds its rows itself
 * or calls listFolders with a kind's folder name, which turns each subfolder into a "name (count)"
 * row.
 */
package com.qualeza.notepadvault;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeza.notepadvault.Utility.AppDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One list of the vault's hidden content: its title (the manifest label), one row an item, and
 * a short text when there are none.
 */
public abstract class HiddenListActivity extends MasterActivity {

    /**
     * Called once from onCreate, after the layout is set; it must not return null, because isEmpty
     * is called on the result.
     */
    protected abstract ArrayList<String> loadRows();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_list);
        ((TextView) findViewById(R.id.list_title)).setText(getTitle());
        ArrayList<String> rows = loadRows();
        findViewById(R.id.list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = findViewById(R.id.list_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The album folders inside one kind's hidden folder, each with the number of files in it.
     */
    protected ArrayList<String> listFolders(String kind) {
        ArrayList<String> rows = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, so a kind whose folder
        // was never made yields no rows and the empty text.
        File[] folders = AppDirectories.getFolder(kind).listFiles(File::isDirectory);
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                File[] files = folder.listFiles(File::isFile);
                // Only plain files are counted, not nested folders: an album with 3 files and 1
                // subfolder shows as "name (3)".
                rows.add(folder.getName() + " (" + (files == null ? 0 : files.length) + ")");
            }
        }
        return rows;
    }
}
