/*
 * Stand-in for the Firebase Realtime Database client (the server can't be had here): a real
 * in-memory tree in this process. Paths use "/", children keep Firebase's key order, push() keys
 * sort in time order and listeners are called back later on the main looper. The tree may start
 * from a JSON file named by the system property "firebase.database.json".
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** The system property that names a JSON file for the tree to start from. */
    public static final String DATA_FILE_PROPERTY = "firebase.database.json";

    private static FirebaseDatabase instance;

    final Map<String, Object> root = newNode();
    private boolean readsDenied;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty(DATA_FILE_PROPERTY);
            if (file != null) {
                try {
                    instance.getReference("").setValue(fromJson(new JSONObject(
                            new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return instance;
    }

    /** Stand-in's own: forgets the tree, so the next getInstance starts anew. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Stand-in's own: every later read ends in onCancelled, as a read the server refuses. */
    public void setReadsDenied(boolean readsDenied) {
        this.readsDenied = readsDenied;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void deliver(final String key, final String[] path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (readsDenied) {
                    listener.onCancelled(new DatabaseError("Permission denied"));
                } else {
                    listener.onDataChange(new DataSnapshot(key, copy(read(path))));
                }
            }
        });
    }

    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        // A ServerValue.increment grows a whole number in place; any other value gives way to it.
        if (value instanceof Map && ((Map<?, ?>) value).get(".sv") instanceof Map) {
            Object delta = ((Map<?, ?>) ((Map<?, ?>) value).get(".sv")).get("increment");
            Object current = read(path);
            // A stored double is replaced by delta, where Firebase would add to it.
            value = current instanceof Long ? (Long) current + (Long) delta : delta;
        }
        if (path.length == 0) {
            root.clear();
            // A leaf written at the root is dropped, leaving an empty tree, where Firebase would
            // store it.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        Map<String, Object> parent = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object child = parent.get(path[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = newNode();
                parent.put(path[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        if (value == null) {
            parent.remove(path[path.length - 1]);
            prune(root, path, 0);
        } else {
            parent.put(path[path.length - 1], value);
        }
    }

    /** Drops the maps that a removal left empty, as the server keeps no empty node. */
    private static boolean prune(Map<?, ?> node, String[] path, int depth) {
        if (depth < path.length && node.get(path[depth]) instanceof Map
                && prune((Map<?, ?>) node.get(path[depth]), path, depth + 1)) {
            node.remove(path[depth]);
        }
        return node.isEmpty();
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(new KeyOrder());
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = newNode();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = newNode();
            Iterator<String> keys = ((JSONObject) json).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            Map<String, Object> map = newNode();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                map.put(String.valueOf(i), fromJson(((JSONArray) json).get(i)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** Keys that are 32-bit integers come first in numeric order, then the others as strings. */
    private static class KeyOrder implements java.util.Comparator<String> {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a), y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }

        private static Integer asInt(String key) {
            try {
                return key.matches("-?[0-9]+") ? Integer.valueOf(key) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
