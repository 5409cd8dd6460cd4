/*
 * Reads a whole file into a byte array, resolving the name against the base directory when one was
 * given and otherwise against the working directory.
 */
package com.fn.repway;

import java.io.File;
import java.io.FileInputStream;
import java.io.DataInputStream;

// reading raw data from local files
public class FileDataLoader implements DataLoader {
    // constructor without arguments 
    public FileDataLoader () {
        this.baseDir = null;
    }

    // constructor with base directory
    public FileDataLoader (File baseDir) {
        this.baseDir = baseDir;
    }

    // load file
    public byte[] load(String name) throws RepException {
        byte[] data = null;

        try {
            File file;

            if (baseDir != null)
                file = new File(baseDir, name);
            else
                file = new File(name);

            if (!file.exists()) {
                throw new RepException("File not found");
            }

            // Files over Integer.MAX_VALUE / 8 bytes, 268435455, are refused before the buffer is
            // allocated.
            if (file.length() > Integer.MAX_VALUE / 8) {
                throw new RepException("File is too large");
            }

            int size = (int)file.length();

            data = new byte[size];
            DataInputStream input = new DataInputStream(new FileInputStream(file));
            try {
                // readFully fills exactly size bytes or throws, and the stream is closed either
                // way.
                input.readFully(data, 0, size);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            // The not-found and too-large exceptions land here too, so a missing a.png reads
            // "Error loading file 'a.png': File not found".
            throw new RepException("Error loading file '"
                + name + "': " + e.getMessage());
        }
        return data;
    }
    // local directory
    private File baseDir;
}
