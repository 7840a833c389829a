package com.lanbedex.dm.framework.networking;

import android.content.Context;

import com.lanbedex.dm.framework.LanbedexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded documents (such as payment receipts) in one folder of the app's files dir.
 */
public class DocumentDownloadManager {
    private static final String FOLDER = "documents";
    private static DocumentDownloadManager instance;

    public static synchronized DocumentDownloadManager getInstance() {
        if (instance == null) {
            instance = new DocumentDownloadManager();
        }
        return instance;
    }

    /** Writes a downloaded document and returns its path. */
    public String save(Context context, String fileName, byte[] data) {
        File folder = new File(context.getFilesDir(), FOLDER);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    /** Deletes the documents downloaded earlier. */
    public void clear() {
        File[] files = new File(LanbedexApplication.getInstance().getFilesDir(), FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
