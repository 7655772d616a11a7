/*
 * Stand-in for the Firebase Realtime Database client: a reference to one path of the in-memory
 * tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter;

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        this.path = keys.toArray(new String[0]);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", this.path) + "/" + path);
    }

    /** A child under a new key: 8 characters of the time, then 12 of a counter within it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        long count;
        synchronized (DatabaseReference.class) {
            // The library fills the last 12 characters with random ones and bumps them only within
            // one millisecond. Here a counter from 0 takes their place, so same-millisecond keys
            // differ only in that counter.
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            count = pushCounter;
        }
        return child(encode(now, 8) + encode(count, 12));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, toNode(value));
        // The write is already done and the task complete on return, unlike the library, whose
        // task completes once the server accepts the write.
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(getKey(), path, listener);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        return new String(chars);
    }

    /** Strings, booleans and numbers are leaves; maps, lists and beans (by getters) are nodes. */
    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        Map<String, Object> node = FirebaseDatabase.newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                put(node, String.valueOf(i), ((List<?>) value).get(i));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (start > 0 && name.length() > start && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class) {
                    try {
                        put(node, Character.toLowerCase(name.charAt(start)) + name.substring(start + 1),
                                method.invoke(value));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalArgumentException("Cannot read " + name, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            node.put(key, child);
        }
    }
}
