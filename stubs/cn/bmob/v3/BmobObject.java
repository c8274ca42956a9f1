// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * A row of a server table. The server keeps its rows in memory, per table (the class's simple name;
 * every BmobUser subclass shares the user table "_User"), as copies of the field values: an object
 * changes the server only through save / update / delete. Answers are posted to the main thread.
 */
public class BmobObject implements Serializable {
    static final String USER_TABLE = "_User";
    /** Hidden row keys holding createdAt / updatedAt as milliseconds (for conditions and order). */
    static final String MILLIS = "#millis";
    private static final Map<String, Map<String, Map<String, Object>>> TABLES = new HashMap<>();
    private static long lastMillis;

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getCreatedAt() {
        return createdAt;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /** Inserts this object as a new row; answers its new objectId. */
    public void save(final SaveListener<String> listener) {
        final String id = insert(this).get("objectId").toString();
        post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /** Copies the non-null fields of this object onto the stored row with that id. */
    public void update(String objectId, final UpdateListener listener) {
        BmobException error = null;
        synchronized (BmobObject.class) {
            Map<String, Object> row = table(tableOf(getClass())).get(objectId);
            if (row == null) {
                error = notFound(objectId);
            } else {
                for (Field f : fields(getClass())) {
                    Object value = get(f, this);
                    if (value != null && f.getDeclaringClass() != BmobObject.class) {
                        row.put(f.getName(), copyValue(value));
                    }
                }
                stamp(row, "updatedAt");
                if (objectId.equals(this.objectId)) {
                    updatedAt = (String) row.get("updatedAt");
                }
            }
        }
        answer(listener, error);
    }

    public void delete(UpdateListener listener) {
        delete(objectId, listener);
    }

    public void delete(String objectId, UpdateListener listener) {
        answer(listener, deleteRow(this, objectId));
    }

    // ---- the server side ----

    static BmobException deleteRow(BmobObject object, String objectId) {
        synchronized (BmobObject.class) {
            return table(tableOf(object.getClass())).remove(objectId) == null ? notFound(objectId) : null;
        }
    }

    /** Stores a copy of the object as a new row and gives the object its id and times. */
    static Map<String, Object> insert(BmobObject object) {
        synchronized (BmobObject.class) {
            Map<String, Map<String, Object>> table = table(tableOf(object.getClass()));
            String id;
            do {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            } while (table.containsKey(id));
            object.objectId = id;
            Map<String, Object> row = new LinkedHashMap<>();
            for (Field f : fields(object.getClass())) {
                row.put(f.getName(), copyValue(get(f, object)));
            }
            stamp(row, "createdAt");
            row.put("updatedAt", row.get("createdAt"));
            row.put("updatedAt" + MILLIS, row.get("createdAt" + MILLIS));
            object.createdAt = (String) row.get("createdAt");
            object.updatedAt = object.createdAt;
            table.put(id, row);
            return row;
        }
    }

    /** The stored rows of a table, in the order they were created (read them out with fromRow). */
    static List<Map<String, Object>> rows(String table) {
        synchronized (BmobObject.class) {
            return new ArrayList<>(table(table).values());
        }
    }

    static Map<String, Object> row(String table, String objectId) {
        synchronized (BmobObject.class) {
            return objectId == null ? null : table(table).get(objectId);
        }
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? USER_TABLE : type.getSimpleName();
    }

    private static Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> table = TABLES.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(name, table);
        }
        return table;
    }

    private static void stamp(Map<String, Object> row, String key) {
        long now = Math.max(System.currentTimeMillis(), lastMillis + 1);
        lastMillis = now;
        row.put(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)));
        row.put(key + MILLIS, now);
    }

    private static BmobException notFound(String objectId) {
        return new BmobException(101, "object not found for " + objectId);
    }

    // ---- copies between objects and rows ----

    /** A new object of that class holding a copy of the row (the password stays on the server). */
    static <T> T fromRow(Map<String, Object> row, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            copyInto(row, object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type, e);
        }
    }

    static void copyInto(Map<String, Object> row, Object object) {
        for (Field f : fields(object.getClass())) {
            Object value = row.get(f.getName());
            if (!row.containsKey(f.getName()) || "password".equals(f.getName())
                    || (value == null && f.getType().isPrimitive())) {
                continue;
            }
            try {
                f.set(object, copyValue(value));
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // a column of another type than this class's field: left as it is
            }
        }
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Values that can change (files, lists, ...) are copied through serialization. */
    private static Object copyValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum || !(value instanceof Serializable)) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + value, e);
        }
    }

    // ---- answers ----

    /** The class named by the listener's type argument (new FindListener<X>() {..}), else fallback. */
    static Class<?> typeArgument(Object listener, Class<?> fallback) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType) {
                arg = ((ParameterizedType) arg).getRawType();
            }
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return fallback;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static void answer(final UpdateListener listener, final BmobException error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }
}
