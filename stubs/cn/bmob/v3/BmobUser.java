// Small in-process replacement of the cloud database SDK for this project (not the real SDK).
package cn.bmob.v3;

import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** A row of the user table "_User", shared by every subclass. */
public class BmobUser extends BmobObject {
    /** objectId of the user who signed up or logged in last. */
    private static String currentUserId;

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Stores this user unless the name is taken (code 202); the new user becomes the current one. */
    public <T> void signUp(final SaveListener<T> listener) {
        Class<?> type = typeArgument(listener, getClass());
        BmobException error = null;
        Object user = null;
        synchronized (BmobObject.class) {
            for (Map<String, Object> row : rows(USER_TABLE)) {
                if (username != null && username.equals(row.get("username"))) {
                    error = new BmobException(202, "username '" + username + "' already taken.");
                }
            }
            if (error == null) {
                Map<String, Object> row = insert(this);
                currentUserId = getObjectId();
                user = fromRow(row, type);
            }
        }
        answer(listener, user, error);
    }

    /**
     * Checks the name and password against the user table (code 101 when they do not match). On
     * success the stored row is copied into this object, the user becomes the current one and the
     * answer is a copy of the row.
     */
    public <T> void login(final SaveListener<T> listener) {
        Class<?> type = typeArgument(listener, getClass());
        BmobException error = new BmobException(101, "username or password incorrect.");
        Object user = null;
        for (Map<String, Object> row : rows(USER_TABLE)) {
            if (username != null && username.equals(row.get("username"))
                    && password != null && password.equals(row.get("password"))) {
                copyInto(row, this);
                currentUserId = getObjectId();
                user = fromRow(row, type);
                error = null;
            }
        }
        answer(listener, user, error);
    }

    /** A copy of the current user's stored row as that class; null when nobody is logged in. */
    public static <T> T getCurrentUser(Class<T> type) {
        Map<String, Object> row = row(USER_TABLE, currentUserId);
        return row == null ? null : fromRow(row, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> void answer(final SaveListener<T> listener, final Object user, final BmobException error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.done((T) user, error);
            }
        });
    }
}
