// Stand-in for the Realm mobile database, written for this app: the real library needs an Android
// native library and a build-time bytecode transformer, which a JVM host cannot run. It keeps the
// stored objects in memory and writes them as JSON to the file at getPath() on every commit.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per process. Queries hand back the stored objects themselves, so setter calls made
 * inside a transaction are kept. Each class holds at most one object per primary key. The file is
 * read on init, and read again when it was replaced by someone else (a restored backup).
 */
public class Realm implements Closeable {
    private static File file;
    private static final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();
    private static long fileLength;
    private static long fileModified;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        load();
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        reloadIfReplaced();
        return new Realm();
    }

    public String getPath() {
        return file.getPath();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Runs the block and writes the data file; a block that throws leaves the file's data. */
    public void executeTransaction(Transaction transaction) {
        // A call made while another transaction is running just runs inside it here, whereas Realm
        // throws IllegalStateException when a write transaction is begun on an instance already in
        // one.
        reloadIfReplaced();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            load();
            throw e;
        }
        save();
    }

    /** Stores a copy of the object; fails when its primary key is already stored. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // No open transaction is needed here, unlike Realm, which throws IllegalStateException
        // when copyToRealm runs outside a write transaction; a duplicate key gives
        // IllegalArgumentException rather than Realm's RealmPrimaryKeyConstraintException.
        if (find(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + get(object, primaryKey(object.getClass()).getName()));
        }
        E copy = newInstance(object.getClass());
        copyFields(object, copy);
        table(object.getClass()).add(copy);
        return copy;
    }

    /** Stores a copy of the object, or copies its fields onto the stored one with its key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        E stored = find(object);
        if (stored == null) {
            return copyToRealm(object);
        }
        copyFields(object, stored);
        return stored;
    }

    /**
     * Does nothing, so the instance stays usable after close, unlike Realm, which releases the
     * instance and throws IllegalStateException when a closed one is used.
     */
    @Override
    public void close() {
    }

    static List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static void delete(RealmObject object) {
        table(object.getClass()).removeIf(stored -> stored == object);
    }

    static Object get(RealmObject object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E find(E object) {
        String key = primaryKey(object.getClass()).getName();
        Object value = get(object, key);
        for (RealmObject stored : table(object.getClass())) {
            if (value.equals(get(stored, key))) {
                return (E) stored;
            }
        }
        return null;
    }

    private static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    /** The stored fields of a class, looked up once: every query reads them for every object. */
    private static List<Field> fields(Class<?> clazz) {
        return fieldsByClass.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        });
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<?> clazz) {
        try {
            return (E) clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a public no-argument constructor.", e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reloadIfReplaced() {
        if (file.length() != fileLength || file.lastModified() != fileModified) {
            load();
        }
    }

    private static void load() {
        tables.clear();
        try {
            if (file.exists()) {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                    String name = names.next();
                    Class<?> clazz = Class.forName(name, true, Realm.class.getClassLoader());
                    JSONArray rows = data.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        RealmObject object = newInstance(clazz);
                        for (Field field : fields(clazz)) {
                            if (row.has(field.getName())) {
                                field.set(object, fromJson(field.getType(), row.get(field.getName())));
                            }
                        }
                        table(clazz).add(object);
                    }
                }
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Unreadable Realm file " + file, e);
        }
        fileLength = file.length();
        fileModified = file.lastModified();
    }

    private static Object fromJson(Class<?> type, Object value) {
        if (value == JSONObject.NULL) {
            return null;
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static void save() {
        try {
            JSONObject data = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        Object value = field.get(object);
                        row.put(field.getName(), value == null ? JSONObject.NULL : value);
                    }
                    rows.put(row);
                }
                data.put(table.getKey().getName(), rows);
            }
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write Realm file " + file, e);
        }
        fileLength = file.length();
        fileModified = file.lastModified();
    }
}
