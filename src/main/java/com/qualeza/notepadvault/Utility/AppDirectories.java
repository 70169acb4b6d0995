/*
 * Builds paths under a hidden .VaultNotepad/files folder on external storage and makes the four
 * fixed folders there, then records in Prefs that this was done.
 */
package com.qualeza.notepadvault.Utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's hidden tree under external storage: the notepad's database folder and one folder
 * for each kind of hidden media, where that kind's albums go.
 */
public class AppDirectories {
    private static final String[] folderNames = {"notepad", "images", "videos", "audios"};
    private final Context context;

    public AppDirectories(Context context) {
        this.context = context;
    }

    public static File getFolder(String name) {
        // Does not create anything: getFolder("images") names .VaultNotepad/files/images whether
        // or not it exists.
        return new File(Environment.getExternalStorageDirectory(), ".VaultNotepad/files/" + name);
    }

    public void createAlbumFolders() {
        for (String name : folderNames) {
            // mkdirs also makes missing parents; its false result is ignored, so a folder that
            // already exists causes no problem.
            getFolder(name).mkdirs();
        }
        Prefs.getInstance(context).putBoolean(Prefs.firstTimeFolderCreateKey, true);
    }
}
