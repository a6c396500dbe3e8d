/*
 * Holds serializable values by key in a HashMap that is loaded from the file once, at
 * construction. Every set rewrites the whole map to the file, so the file holds a full snapshot
 * after each successful save. With a null file the store lives only in memory. Public access is
 * synchronized on the instance, so writes and their saves do not interleave.
 */
package com.helpshift.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/** Key/value store kept in memory and, when given a file, written through to it. */
public class StorageBridge {
    private final File file;
    private final HashMap<String, Serializable> values;

    public StorageBridge(File file) {
        this.file = file;
        this.values = load(file);
    }

    public synchronized void set(String key, Serializable value) {
        // A null value deletes the key, since a missing key and a null value read the same through
        // get.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        save();
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Serializable> load(File file) {
        if (file != null && file.exists()) {
            ObjectInputStream in = null;
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(file);
                in = new ObjectInputStream(fileIn);
                return (HashMap<String, Serializable>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                // An unreadable file starts the store empty.
            } finally {
                close(in);
                close(fileIn);
            }
        }
        return new HashMap<String, Serializable>();
    }

    private void save() {
        if (file == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            // The file is truncated and rewritten in full on each call.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(values);
        } catch (IOException e) {
            // The value stays in memory for this run.
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
