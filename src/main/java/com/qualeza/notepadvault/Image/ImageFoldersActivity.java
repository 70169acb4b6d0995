/*
 * Lists the album folders inside the hidden images folder, each shown with its file count.
 */
package com.qualeza.notepadvault.Image;

import com.qualeza.notepadvault.HiddenListActivity;

import java.util.ArrayList;

public class ImageFoldersActivity extends HiddenListActivity {

    @Override
    protected ArrayList<String> loadRows() {
        return listFolders("images");
    }
}
