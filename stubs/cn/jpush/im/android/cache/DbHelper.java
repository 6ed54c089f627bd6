// Stand-in for the JMessage IM SDK's DbHelper: runs the in-tree DAOs' statements on an in-memory
// SQLite database; a statement that fails is logged and gives no rows, false or -1. The async
// variants run at once and return finished tasks.
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.task.Task;

public class DbHelper {
    private static SQLiteDatabase sDb;

    interface DbCallback {
        Task<Void> execute();
    }

    private static synchronized SQLiteDatabase db() {
        if (sDb == null) sDb = SQLiteDatabase.create(null);
        return sDb;
    }

    public static Cursor query(String table, String[] columns, String selection, String[] args,
                               String groupBy, String orderBy) {
        try {
            return db().query(table, columns, selection, args, groupBy, null, orderBy);
        } catch (RuntimeException e) {
            Logger.warn("DbHelper", "query failed: " + e);
            return null;
        }
    }

    public static Cursor rawQuery(String sql, String[] args) {
        try {
            return db().rawQuery(sql, args);
        } catch (RuntimeException e) {
            Logger.warn("DbHelper", "query failed: " + e);
            return null;
        }
    }

    public static boolean update(String table, ContentValues values, String where, String[] args) {
        try {
            return db().update(table, values, where, args) > 0;
        } catch (RuntimeException e) {
            Logger.warn("DbHelper", "update failed: " + e);
            return false;
        }
    }

    public static long insert(String table, ContentValues values) {
        try {
            return db().insert(table, null, values);
        } catch (RuntimeException e) {
            Logger.warn("DbHelper", "insert failed: " + e);
            return -1;
        }
    }

    public static Task<Cursor> queryAsync(String sql, String[] args) {
        return Task.forResult(rawQuery(sql, args));
    }

    public static Task<Cursor> rawQueryAsync(String sql, String[] args) {
        return Task.forResult(rawQuery(sql, args));
    }

    public static Task<Boolean> updateAsync(String table, ContentValues values, String where, String[] args) {
        return Task.forResult(update(table, values, where, args));
    }

    public static Task<Long> insertAsync(String table, ContentValues values) {
        return Task.forResult(insert(table, values));
    }

    /** Runs the callback's statements in one transaction. */
    public static void execute(DbCallback callback) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            callback.execute();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
