/*
 * Lists the album folders inside the hidden audio folder, each shown with its file count.
 */
package com.qualeza.notepadvault.Audio;

import com.qualeza.notepadvault.HiddenListActivity;

import java.util.ArrayList;

public class AudioFoldersActivity extends HiddenListActivity {

    @Override
    protected ArrayList<String> loadRows() {
        return listFolders("audios");
    }
}
