package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ClassFileHelper {

    public ClassFileHelper(Context context) {
    }

    public String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Copies, then deletes the source: a rename can't cross from internal to external storage.
     */
    public void moveFileTo(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.delete(from.toPath());
    }
}
