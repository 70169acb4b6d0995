/*
 * Lists the album folders inside the hidden videos folder, each shown with its file count.
 */
package com.qualeza.notepadvault.Video;

import com.qualeza.notepadvault.HiddenListActivity;

import java.util.ArrayList;

public class VideoFoldersActivity extends HiddenListActivity {

    @Override
    protected ArrayList<String> loadRows() {
        return listFolders("videos");
    }
}
