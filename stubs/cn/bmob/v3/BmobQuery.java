// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;

/**
 * Conditions, order and paging over one table. The table is the class named by the listener's type
 * argument (findObjects) or the class given (count). createdAt / updatedAt compare as times, so
 * BmobDate values work on them; numbers compare by value whatever their type.
 */
public class BmobQuery<T> {
    private final List<Object[]> conditions = new ArrayList<>();
    private String order;
    private int limit = 100;
    private int skip;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        return where(key, "=", value);
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        return where(key, "!=", value);
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        return where(key, "in", values);
    }

    public BmobQuery<T> addWhereGreaterThan(String key, Object value) {
        return where(key, ">", value);
    }

    public BmobQuery<T> addWhereLessThan(String key, Object value) {
        return where(key, "<", value);
    }

    public BmobQuery<T> addWhereGreaterThanOrEqualTo(String key, Object value) {
        return where(key, ">=", value);
    }

    /** "field" ascending, "-field" descending; several keys separated by commas. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        final Class<T> type = (Class<T>) BmobObject.typeArgument(listener, null);
        final List<T> found = new ArrayList<>();
        BmobException error = null;
        if (type == null) {
            error = new BmobException(9001, "unknown table");
        } else {
            List<Map<String, Object>> rows = select(type);
            for (int i = skip; i < rows.size() && i < skip + limit; i++) {
                found.add(BmobObject.fromRow(rows.get(i), type));
            }
        }
        final BmobException answer = error;
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                listener.done(answer == null ? found : null, answer);
            }
        });
    }

    /** The number of rows that meet the conditions (limit and skip do not apply). */
    public void count(Class<T> type, final CountListener listener) {
        final int count = select(type).size();
        BmobObject.post(new Runnable() {
            @Override
            public void run() {
                // This stub always answers with no error, whereas the real SDK passes a
                // BmobException when the request fails.
                listener.done(count, null);
            }
        });
    }

    private BmobQuery<T> where(String key, String op, Object value) {
        conditions.add(new Object[]{key, op, value});
        return this;
    }

    private List<Map<String, Object>> select(Class<?> type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Rows come from the in-process table kept by BmobObject, not from the cloud database that
        // the real SDK queries over the network, so only rows stored in this process can match.
        for (Map<String, Object> row : BmobObject.rows(BmobObject.tableOf(type))) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        if (order != null) {
            // sorting by each key from the last one keeps the earlier keys first (stable sort)
            String[] keys = order.split(",");
            for (int i = keys.length - 1; i >= 0; i--) {
                final String key = keys[i].trim();
                final boolean descending = key.startsWith("-");
                final String field = descending ? key.substring(1) : key;
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        Integer c = compareValues(value(a, field), value(b, field));
                        int result = c == null ? 0 : c;
                        return descending ? -result : result;
                    }
                });
            }
        }
        return rows;
    }

    private boolean matches(Map<String, Object> row) {
        for (Object[] condition : conditions) {
            Object value = value(row, (String) condition[0]);
            String op = (String) condition[1];
            Object wanted = condition[2] instanceof BmobDate ? ((BmobDate) condition[2]).getTime() : condition[2];
            boolean ok;
            if (op.equals("=")) {
                ok = same(value, wanted);
            } else if (op.equals("!=")) {
                ok = !same(value, wanted);
            } else if (op.equals("in")) {
                ok = false;
                for (Object each : (Collection<?>) wanted) {
                    ok |= same(value, each);
                }
            } else {
                Integer c = value == null || wanted == null ? null : compareValues(value, wanted);
                ok = c != null && (op.equals(">") ? c > 0 : op.equals("<") ? c < 0 : c >= 0);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** createdAt and updatedAt are read as milliseconds. */
    private static Object value(Map<String, Object> row, String key) {
        if (key.equals("createdAt") || key.equals("updatedAt")) {
            return row.get(key + BmobObject.MILLIS);
        }
        return row.get(key);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** null when the two cannot be compared; null values sort first. */
    @SuppressWarnings("unchecked")
    private static Integer compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return null;
    }
}
