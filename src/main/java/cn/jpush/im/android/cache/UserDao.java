/*
 * Keeps the user table and the in-memory user caches in step: every read and write goes through
 * DbHelper, and each successful write is mirrored into CacheManager and CacheKeys. A save first
 * checks whether a row exists for the user name and app key, then either inserts every column or
 * updates only the chosen flag groups; saveUser does this as a Task chain, while upsertUser does
 * it synchronously. Readers turn cursor rows into UserEntity objects through readUser, and each
 * cursor helper closes its cursor on every path. Table name, columns, SQL fragments, switch keys
 * and log text all come from the STRINGS table built once during class initialisation.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.entity.UserEntity;
import cn.jpush.im.android.message.CacheKeys;
import cn.jpush.im.android.message.FeatureSwitch;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.message.SqlUtils;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.task.TaskContinuation;

import java.util.ArrayList;
import java.util.List;

public final class UserDao {

    // Encoded string table, decoded once when the class is loaded.
    private static final String[] STRINGS;

    static {
        // The decoded array keeps the same positions as this one, so STRINGS[n] below always
        // refers to entry n; there are 44 entries and the highest index read is 43, so dropping
        // entries makes those reads throw ArrayIndexOutOfBoundsException.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each char with a key picked by its position, then interns the result so equal decoded
     * strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * Keys repeat every five chars: positions 0, 5 and 10 use 125, and position 7 gives 7 % 5 = 2,
     * so it uses 16; only remainder 4 reaches the default.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 125;
            case 1:
                return 84;
            case 2:
                return 16;
            case 3:
                return 97;
            default:
                return 120;
        }
    }

    /**
     * Reads the column from the first row only and returns 0 when the cursor is null or has no
     * rows; the cursor is closed on every path, so the caller must not touch it afterwards.
     */
    private static int getIntColumn(Cursor cursor, String columnName) {
        int result = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getInt(cursor.getColumnIndex(columnName));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Walks every row and keeps only the last one built, so when several rows match, the last row
     * wins; returns null when there are no rows.
     */
    private static UserEntity readLastUser(Cursor cursor) {
        UserEntity user = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    user = readUser(cursor);
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Returns an empty list rather than null when the cursor is null or empty, and it adds one
     * entry per row in cursor order.
     */
    private static List<UserInfo> readUsers(Cursor cursor) {
        final List<UserInfo> users = new ArrayList<>();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    UserInfo user = readUser(cursor);
                    users.add(user);
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Gives 0 when no row is found, so callers cannot tell a missing user from a stored id of 0.
     */
    private static long readUserId(Cursor cursor) {
        long userId = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    userId = cursor.getLong(cursor.getColumnIndex(STRINGS[21]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userId;
    }

    /**
     * Always returns a two-slot array, with the name in slot 0 and the app key in slot 1; both
     * slots stay null when no row matches.
     */
    private static String[] readNameAndAppKey(Cursor cursor) {
        String[] result = new String[2];
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    String userName = cursor.getString(cursor.getColumnIndex(STRINGS[10]));
                    String appKey = cursor.getString(cursor.getColumnIndex(STRINGS[9]));
                    result[0] = userName;
                    result[1] = appKey;
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Defaults to the empty string when there is no row, whereas a row whose column holds SQL NULL
     * yields null from getString.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
        String result = "";
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(columnName));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Callers pass only the id column name as the selection, with one bound arg; the appended
     * STRINGS[34] is what completes that into a condition the arg can bind to.
     */
    private static int queryIntColumn(String selection, String[] args, String fieldName) {
        Cursor cursor = DbHelper.query(STRINGS[2], new String[]{fieldName}, selection + STRINGS[34], args, null, null);
        return getIntColumn(cursor, fieldName);
    }

    private static String queryStringColumn(String selection, String[] args, String fieldName) {
        Cursor cursor = DbHelper.query(STRINGS[2], new String[]{fieldName}, selection + STRINGS[34], args, null, null);
        return getStringColumn(cursor, fieldName);
    }

    /**
     * Returns null both when the read switch is off and when no row matches, and it takes the last
     * matching row via readLastUser.
     */
    private static UserEntity queryUser(String selection, String[] args) {

        if (!FeatureSwitch.isEnabled(STRINGS[6])) {
            return null;
        }

        Cursor cursor = DbHelper.query(STRINGS[2], null, selection, args, null, null);
        UserEntity user = readLastUser(cursor);
        return user;
    }

    /**
     * Returns null for a null or empty list, which getUsersByIds treats as no query to run;
     * otherwise the ids follow the STRINGS[5] prefix in list order.
     */
    private static String joinIds(List<Long> gids) {
        if (null != gids && gids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(STRINGS[5]);
            int size = gids.size();
            for (int i = 0; i < size; i++) {
                sb.append(i == size - 1 ? gids.get(i) + "" : gids.get(i) + "");
            }
            return sb.toString();
        }

        return null;
    }

    /**
     * A row is kept only while its id is still in idCollection; remove takes out one matching
     * entry per call, so a second row with the same id finds it gone and is dropped. Rows stay in
     * cursor order, and result is filled in place and returned.
     */
    private static List<UserEntity> collectUsers(Cursor cursor, List<UserEntity> result, List<Long> idCollection) {
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    UserEntity user = readUser(cursor);
                    // Check the user id
                    if (idCollection.remove(user.getUserID())) {
                        result.add(user);
                    }
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Asynchronous save for a single user; a null user gives a completed false task without
     * touching the database.
     */
    public static Task<Boolean> saveUser(UserEntity user) {
        if (user == null) {
            Logger.error(STRINGS[0], STRINGS[13]);
            return Task.forResult(false);
        }

        // Gender is derived before the existence check so that the values written later carry it.
        applyGender(user);
        String userName = user.getUserName();
        String appKey = user.getAppKey();

        Task<Boolean> hasUser;
        // With the read switch off, the user is treated as absent, so the chain always takes the
        // insert path.
        if (!FeatureSwitch.isEnabled(STRINGS[6])) {
            hasUser = Task.forResult(false);
        } else {
            // STRINGS[14] prefixes a query on user name plus app key; hasPositiveCount turns the
            // returned count cursor into the existence flag.
            hasUser = DbHelper.rawQueryAsync(STRINGS[14] + SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}), new String[]{userName, appKey})
                    .map(new TaskContinuation<Cursor, Boolean>() {
                        @Override
                        public Boolean then(Task<Cursor> task) throws Exception {
                            return hasPositiveCount(task.getResult());
                        }
                    });
        }
        // UpsertUserContinuation picks insert or update from the existence flag, so the save
        // resolves only after the chosen write finishes.
        return hasUser.continueWithTask(new UpsertUserContinuation(user));
    }

    /**
     * Updates the row by id, and only on success refreshes the caches, using the name and app key
     * that CacheKeys holds for this id; a false switch or a failed update leaves the caches
     * untouched.
     */
    static Task<Boolean> updateUserById(final ContentValues values, final long userId) {
        if (!FeatureSwitch.isEnabled(STRINGS[12])) {
            return Task.forResult(false);
        }

        return DbHelper.updateAsync(STRINGS[2], values, SqlUtils.buildSelection(new String[]{STRINGS[21]}), new String[]{String.valueOf(userId)})
                .map(new TaskContinuation<Boolean, Boolean>() {
                    @Override
                    public Boolean then(Task<Boolean> task) throws Exception {
                        boolean result = task.getResult();
                        if (result) {
                            String userName = CacheKeys.getCachedName(userId);
                            String appKey = CacheKeys.getCachedAppKey(userId);
                            CacheManager.getInstance().updateUserCache(userName, appKey, values);
                            notifyNoteChanged(userId, userName, appKey, values);
                        }

                        return result;
                    }
                });
    }

    /**
     * Synchronous save that UserBatchSave calls for each user. An existing row is updated with
     * only the flag groups asked for, so with withFriend false, for example, the stored friend
     * flag and notes stay as they were. A new row always gets every column and always notifies the
     * caches, whatever notify says.
     */
    public static boolean upsertUser(final UserEntity user, final boolean notify, final boolean withBlacklist, final boolean withNoDisturb, final boolean withFriend) {
        if (user == null) {
            Logger.error(STRINGS[0], STRINGS[11]);
            return false;
        }

        applyGender(user);
        boolean result = false;
        boolean hasUser = hasUser(user.getUserName(), user.getAppKey());
        if (hasUser) {
            // With the update switch off, nothing is written and the result stays false even
            // though the row exists.
            if (FeatureSwitch.isEnabled(STRINGS[12]) && user != null) {
                ContentValues contentValues = buildValues(user, withBlacklist, withNoDisturb, withFriend);
                result = DbHelper.update(STRINGS[2],
                        contentValues,
                        SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}),
                        new String[]{user.getUserName(), user.getAppKey()});

                if (result && notify) {
                    notifyUserChanged(user, contentValues);
                }
            }
        } else {
            // Inserts pass true for all three groups so that a new row starts with its blacklist,
            // no-disturb and friend values.
            ContentValues contentValues = buildValues(user, true, true, true);
            long id = DbHelper.insert(STRINGS[2], contentValues);
            if (id > 0) {
                notifyUserChanged(user, contentValues);
            }
            result = id > 0;
        }
        return result;
    }

    /**
     * Hands the insert task back unchanged so the caller still sees the row id; the caches are
     * told only when that id is positive.
     */
    protected static Task<Long> insertUser(final UserEntity user) {
        final ContentValues contentValues = buildValues(user, true, true, true);
        return DbHelper.insertAsync(STRINGS[2], contentValues)
                .continueWithTask(new TaskContinuation<Long, Task<Long>>() {
                    @Override
                    public Task<Long> then(Task<Long> task) throws Exception {
                        if (task.getResult() > 0) {
                            notifyUserChanged(user, contentValues);
                        }
                        return task;
                    }
                });
    }

    /**
     * Gives a completed false task when the update switch is off or the user is null; the caches
     * are told only when the update reports success and notify is set.
     */
    protected static Task<Boolean> updateUserAsync(final UserEntity user,
                                                   final boolean notify, final boolean withBlacklist,
                                                   final boolean withNoDisturb, final boolean withFriend) {
        if (FeatureSwitch.isEnabled(STRINGS[12]) && user != null) {
            final ContentValues contentValues = buildValues(user, withBlacklist, withNoDisturb, withFriend);

            return DbHelper.updateAsync(STRINGS[2],
                    contentValues,
                    SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}),
                    new String[]{user.getUserName(), user.getAppKey()})
                    .map(new TaskContinuation<Boolean, Boolean>() {
                        @Override
                        public Boolean then(Task<Boolean> task) throws Exception {
                            boolean result = task.getResult();
                            if (result && notify) {
                                notifyUserChanged(user, contentValues);
                            }

                            return result;
                        }
                    });
        }

        return Task.forResult(false);
    }

    /**
     * Runs against the database passed in rather than DbHelper, and it matches on user name only,
     * so when the same name exists under several app keys the first row's id is returned; gives 0
     * when the switch is off or nothing matches.
     */
    protected static long queryUserId(SQLiteDatabase db, String userName) {
        if (!FeatureSwitch.isEnabled(STRINGS[41])) {
            return 0;
        }

        long id = 0;
        Cursor cursor = db.query(STRINGS[2],
                new String[]{STRINGS[21]},
                SqlUtils.buildSelection(new String[]{STRINGS[10]}),
                new String[]{userName},
                null, null, null);

        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getLong(cursor.getColumnIndex(STRINGS[21]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }


    /**
     * Id lookup by the full name and app key pair, giving 0 when the switch is off or no row
     * matches.
     */
    protected static long getUserIdByKey(String userName, String appKey) {
        if (!FeatureSwitch.isEnabled(STRINGS[35])) {
            return 0;
        }
        Cursor cursor = DbHelper.query(STRINGS[2],
                new String[]{STRINGS[21]},
                SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}),
                new String[]{userName, appKey}, null, null);
        long uid = readUserId(cursor);
        return uid;
    }

    /**
     * Both lookups go through queryUser, so they share its switch check and its last-row-wins
     * rule.
     */
    protected static UserEntity getUserById(long userId) {
        return queryUser(SqlUtils.buildSelection(new String[]{STRINGS[21]}), new String[]{String.valueOf(userId)});
    }

    protected static UserEntity getUserByKey(String name, String appKey) {
        return queryUser(SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}), new String[]{name, appKey});
    }

    /**
     * Passing -1 as blacklist means no blacklist filter; any other value is added to the SQL as a
     * condition. idList is copied into idCollection so collectUsers can consume ids without
     * changing the caller's list, and an empty id string ends in an empty result.
     */
    protected static List<UserEntity> getUsersByIds(List<Long> idList, int blacklist) {
        List<UserEntity> result = new ArrayList<>();
        if (!FeatureSwitch.isEnabled(STRINGS[31])) {
            return result;
        }

        List<Long> idCollection = new ArrayList<>();
        idCollection.addAll(idList);
        String ids = joinIds(idList);
        String sql = null;
        if (TextUtils.isEmpty(ids)) {
            Logger.debug(STRINGS[0], STRINGS[33]);
        } else {
            sql = STRINGS[32] + ids;
            if (-1 != blacklist) {
                sql += STRINGS[30] + blacklist;
            }
        }
        if (sql == null) {
            return result;
        }

        // The SQL is built entirely by string joining, so no bind args are passed.
        Cursor cursor = DbHelper.rawQuery(sql, (String[]) null);
        return collectUsers(cursor, result, idCollection);
    }

    /**
     * These single-column reads by id give 0 for int columns, or the empty string for text
     * columns, when no row matches.
     */
    protected static int getBlacklist(long userId) {
        int result = queryIntColumn(STRINGS[21],
                new String[]{String.valueOf(userId)}, STRINGS[25]);
        return result;
    }

    protected static int getFriendFlag(long userId) {
        int result = queryIntColumn(STRINGS[21],
                new String[]{String.valueOf(userId)}, STRINGS[29]);
        return result;
    }

    protected static int getNoDisturb(long userId) {
        int result = queryIntColumn(STRINGS[21],
                new String[]{String.valueOf(userId)}, STRINGS[15]);
        return result;
    }

    protected static String getNotename(long userId) {
        String note = queryStringColumn(STRINGS[21],
                new String[]{String.valueOf(userId)}, STRINGS[20]);
        return note;
    }

    protected static String getNoteText(long userId) {
        String noteText = queryStringColumn(STRINGS[21],
                new String[]{String.valueOf(userId)},
                STRINGS[22]);
        return noteText;
    }

    /**
     * Returns null when the switch is off, but an array of two nulls when no row matches, so
     * callers can tell the two cases apart.
     */
    protected static String[] getUserNameAndAppKey(long userId) {
        if (!FeatureSwitch.isEnabled(STRINGS[40])) {
            return null;
        }

        Cursor cursor = DbHelper.query(
                STRINGS[2],
                new String[]{STRINGS[10], STRINGS[9]},
                SqlUtils.buildSelection(new String[]{STRINGS[21]}),
                new String[]{String.valueOf(userId)}, null, null
        );

        String[] infos = readNameAndAppKey(cursor);
        return infos;
    }

    /**
     * Returns null when the switch is off and an empty list when the table has no matching rows;
     * STRINGS[3] is the selection and it takes no args.
     */
    public static List<UserInfo> getAllUsers() {
        if (!FeatureSwitch.isEnabled(STRINGS[4])) {
            return null;
        }

        Cursor cursor = DbHelper.query(STRINGS[2], null, STRINGS[3], null, null, null);
        List<UserInfo> users = readUsers(cursor);
        return users;
    }

    /**
     * Picks the name to show for a single conversation. A non-empty note name in the values always
     * wins. Otherwise a non-empty nickname is used only if the stored note name is empty.
     * Otherwise, if the note name key is present but empty, the stored nickname is used. Callers
     * run this after the write, so the database reads here see the new row. For example, values
     * with note "" and nickname "Ann" fail the first test, then find the just-written empty note,
     * so the name becomes "Ann".
     */
    private static void notifyNoteChanged(long userId, String userName, String appKey, ContentValues contentValues) {
        String newNickName = contentValues.getAsString(STRINGS[26]);
        String newNoteName = contentValues.getAsString(STRINGS[20]);
        boolean update = false;
        String name = null;

        if (!TextUtils.isEmpty(newNoteName)) {
            Logger.debug(STRINGS[0], STRINGS[38]);
            name = newNoteName;
            update = true;
        } else if (!TextUtils.isEmpty(newNickName)) {
            String userNote = getNotename(userId);
            if (TextUtils.isEmpty(userNote)) {
                Logger.debug(STRINGS[0], STRINGS[36]);
                name = newNickName;
                update = true;
            }
        } else if (newNoteName != null) {
            String dbNickName = queryStringColumn(STRINGS[21],
                    new String[]{String.valueOf(userId)},
                    STRINGS[26]);
            if (!TextUtils.isEmpty(dbNickName)) {
                Logger.debug(STRINGS[0], STRINGS[37]);
                name = dbNickName;
                update = true;
            }
        }

        // CacheManager is touched only when one of the branches chose a name; absent keys read as
        // null from ContentValues and fall through.
        if (update) {
            Logger.debug(STRINGS[0],
                    STRINGS[39] + name);
            CacheManager.getInstance()
                    .updateNoteName(ConversationType.single, userName, appKey, name);
        }
    }

    /**
     * Order of the cache updates: the note name first, then the avatar path (only when the entity
     * has a local avatar file), then the full user cache, and last the name, app key and id entry
     * in CacheKeys, the same store updateUserById reads by id.
     */
    private static void notifyUserChanged(UserEntity user, ContentValues contentValues) {
        String username = user.getUserName();
        String appKey = user.getAppKey();
        long userId = user.getUserID();

        notifyNoteChanged(userId, username, appKey, contentValues);
        if (user.getAvatarFile() != null) {
            Logger.debug(STRINGS[0], STRINGS[1] + user.getAvatarFile());
            String avatarPath = user.getAvatarFile().getAbsolutePath();
            CacheManager.getInstance().setAvatarPath(ConversationType.single, username, appKey, avatarPath);
        }

        CacheManager.getInstance().updateUserCache(username, appKey, contentValues);
        CacheKeys.cacheUser(username, appKey, userId);
    }

    /**
     * Continuation behind saveUser: inserts when the existence check gave false, and otherwise
     * updates with notify and all three flag groups set, so every column is written either way.
     */
    private static class UpsertUserContinuation implements TaskContinuation<Boolean, Task<Boolean>> {
        private final UserEntity user;

        public UpsertUserContinuation(UserEntity user) {
            this.user = user;
        }

        @Override
        public Task<Boolean> then(Task<Boolean> task) throws Exception {
            Boolean hasUser = task.getResult();
            final boolean isInsert = !hasUser;

            if (isInsert) {
                return insertUser(user)
                        .map(new TaskContinuation<Long, Boolean>() {
                            @Override
                            public Boolean then(Task<Long> task) throws Exception {
                                // The row id becomes the save result: any positive id means
                                // success, and 0 or a negative id means failure.
                                long id = task.getResult();
                                if (id > 0) {
                                    return true;
                                }
                                return false;
                            }
                        });

            } else {
                return updateUserAsync(user, true, true, true, true);
            }
        }
    }

    /**
     * The base profile columns are always present, while the blacklist, no-disturb and friend
     * groups are added only when asked for, so an update leaves the columns it omits unchanged.
     * The friend flag is stored as 1 or 0, and readUser reads it back by testing for 1.
     */
    private static ContentValues buildValues(UserEntity user, boolean withBlacklist, boolean withNoDisturb, boolean withFriend) {
        ContentValues contentValue = new ContentValues();
        contentValue.put(STRINGS[21], user.getUserID());
        contentValue.put(STRINGS[10], user.getUserName());
        contentValue.put(STRINGS[26], user.getNickname());
        contentValue.put(STRINGS[24], user.getSignature());
        contentValue.put(STRINGS[27], user.getGenderString());
        contentValue.put(STRINGS[18], user.getBirthdayString());
        contentValue.put(STRINGS[23], user.getRegion());
        contentValue.put(STRINGS[16], user.getAvatar());
        contentValue.put(STRINGS[9], user.getAppKey());
        contentValue.put(STRINGS[28], user.getStar());
        contentValue.put(STRINGS[19], user.getAddress());
        contentValue.put(STRINGS[17], user.getmTime());

        if (withBlacklist) {
            contentValue.put(STRINGS[25], user.getBlacklist());
        }

        if (withNoDisturb) {
            contentValue.put(STRINGS[15], user.getNoDisturb());
        }

        if (withFriend) {
            contentValue.put(STRINGS[29], user.isFriend() ? 1 : 0);
            contentValue.put(STRINGS[20], user.getNotename());
            contentValue.put(STRINGS[22], user.getNoteText());
        }

        return contentValue;
    }

    /**
     * Reads the STRINGS[7] count column from the last row, logs it and reports whether it is above
     * zero; a null or empty cursor counts as 0.
     */
    private static boolean hasPositiveCount(Cursor cursor) {
        int count = 0;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[7]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debug(STRINGS[0], STRINGS[8] + count);

        return count > 0;
    }

    /**
     * Synchronous form of the existence check in saveUser; when the switch is off it returns
     * false, which sends upsertUser down the insert path.
     */
    protected static boolean hasUser(String name, String appKey) {
        if (!FeatureSwitch.isEnabled(STRINGS[6])) {
            return false;
        }
        Cursor cursor = DbHelper.rawQuery(STRINGS[14] + SqlUtils.buildSelection(new String[]{STRINGS[10], STRINGS[9]}),
                new String[]{name, appKey}
        );
        boolean hasUser = hasPositiveCount(cursor);
        return hasUser;
    }

    /**
     * Reads the row the cursor already points at and never moves the cursor, so the caller must
     * position it first. The gender string is stored before applyGender runs, because applyGender
     * derives the enum from it.
     */
    private static UserEntity readUser(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        UserEntity user = new UserEntity();
        user.setUserID(cursor.getLong(cursor.getColumnIndex(STRINGS[21])));
        user.setUserName(cursor.getString(cursor.getColumnIndex(STRINGS[10])));
        user.setNickname(cursor.getString(cursor.getColumnIndex(STRINGS[26])));
        user.setNotename(cursor.getString(cursor.getColumnIndex(STRINGS[20])));
        user.setNoteText(cursor.getString(cursor.getColumnIndex(STRINGS[22])));
        user.setSignature(cursor.getString(cursor.getColumnIndex(STRINGS[24])));
        user.setBirthday(cursor.getString(cursor.getColumnIndex(STRINGS[18])));
        user.setRegion(cursor.getString(cursor.getColumnIndex(STRINGS[23])));
        user.setAddress(cursor.getString(cursor.getColumnIndex(STRINGS[19])));
        user.setStar(cursor.getInt(cursor.getColumnIndex(STRINGS[28])));
        user.setBlacklist(cursor.getInt(cursor.getColumnIndex(STRINGS[25])));
        user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(STRINGS[15])));

        String genderStr = cursor.getString(cursor.getColumnIndex(STRINGS[27]));
        user.setFriend(cursor.getInt(cursor.getColumnIndex(STRINGS[29])) == 1);
        user.setGenderString(genderStr);
        applyGender(user);

        user.setAvatar(cursor.getString(cursor.getColumnIndex(STRINGS[16])));
        user.setmTime(cursor.getInt(cursor.getColumnIndex(STRINGS[17])));

        String appKey = cursor.getString(cursor.getColumnIndex(STRINGS[9]));
        // When the app key is empty, the user gets the current one; with the switch on and a known
        // name, the key is written back asynchronously to every row with that user name, and the
        // entity is returned without waiting for that write.
        if (TextUtils.isEmpty(appKey)) {
            // A row without an app key gets the current one, also written back to the table.
            appKey = JCoreInterface.getAppKey();
            user.setAppKey(appKey);
            String userName = user.getUserName();
            if (FeatureSwitch.isEnabled(STRINGS[42])) {
                if (userName != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(STRINGS[9], JCoreInterface.getAppKey());
                    DbHelper.updateAsync(STRINGS[2], contentValues,
                            SqlUtils.buildSelection(new String[]{STRINGS[10]}),
                            new String[]{userName});
                    return user;
                }
                Logger.warn(STRINGS[0], STRINGS[43]);
            }
            Task.forResult(false);
        } else {
            user.setAppKey(appKey);
        }

        return user;
    }

    /**
     * Maps the stored gender string onto the enum; the first matching branch wins, and a string
     * that matches none leaves the entity's gender as it was.
     */
    private static void applyGender(UserEntity user) {
        UserInfo.Gender tmpGender;
        String genderStr = user.getGenderString();

        if (genderStr.equals("")) {
            tmpGender = UserInfo.Gender.unknown;
            user.setGender(tmpGender);
        } else if (genderStr.equals("")) {
            tmpGender = UserInfo.Gender.male;
            user.setGender(tmpGender);
        } else if (genderStr.equals("")) {
            tmpGender = UserInfo.Gender.female;
            user.setGender(tmpGender);
        }
    }
}
