/*
 * Runs on the save thread and writes one value with Java serialization into the file whose full
 * path is the key. Any earlier file at that path is replaced, and errors are only printed.
 */
package com.quavivik.common.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

class DirectSaveTask implements Runnable {
    final DiskObjectCache owner;
    final String key;
    final Object value;
    DirectSaveTask(DiskObjectCache owner, String key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
    @Override
    public void run() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File file = new File(key);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            // The value and everything it references must be Serializable; otherwise writeObject
            // throws, the exception is printed, and the newly created file is left empty or
            // partial.
            oos.writeObject(value);
            file.setLastModified(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
