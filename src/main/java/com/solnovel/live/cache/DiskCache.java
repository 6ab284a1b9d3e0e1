/*
 * CacheStore in which each key names a file in dir and the value is that file's whole content in
 * UTF-8. put overwrites the file and get reads it back.
 */
package com.solnovel.live.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A CacheStore in a folder, one file per key, so values outlive the process.
 */
public class DiskCache implements CacheStore {

    private final File dir;

    public DiskCache(File dir) {
        this.dir = dir;
    }

    @Override
    public String get(String key) {
        File file = new File(dir, key);
        // A missing key, or a key that names a folder, reads as null.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file length, and the loop keeps reading until it is
                // full, because one read may return fewer bytes.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    // If the file shrank while being read, the bytes read so far are decoded.
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void put(String key, String value) {
        // The folder is created on the first write; reads never create it.
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write is only logged, so the caller cannot tell it failed.
            e.printStackTrace();
        }
    }
}
