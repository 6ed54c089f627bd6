/*
 * Reads and writes group rows in the local database through DbHelper. The SQL text, table name,
 * column names, log text and switch keys all come from the static strings table, which is filled
 * when the class loads. Most entry points first ask FeatureSwitch and return 0, false or null when
 * their switch is off. Each successful write, whether sync (updateGroupSync, insertGroup) or async
 * (UpdateGroupContinuation, InsertGroupContinuation), is passed to syncConversation.
 * syncConversation refreshes the conversation title and the CacheManager group cache, so database
 * and memory stay in step.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.task.TaskContinuation;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.entity.GroupEntity;
import cn.jpush.im.android.entity.UserEntity;
import cn.jpush.im.android.message.FeatureSwitch;
import cn.jpush.im.android.message.JsonDeserializer;
import cn.jpush.im.android.message.Logger;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupDao {


    /**
     * Lookup table indexed by every method below for SQL, column names, switch keys and log
     * messages; it is assigned once by the static block at the end of the class, so indices must
     * match that block's order.
     */
    static final String[] strings;

    /**
     * Returns 0 both when the switch is off and when no row matches, so callers cannot tell "no
     * owner" from "no group". Only the first row is read.
     */
    public static long getOwnerId(long groupId) {
        if (!FeatureSwitch.isEnabled(strings[10])) {
            return 0;
        }
        String sql = strings[17];
        String[] args = new String[]{String.valueOf(groupId)};
        Cursor c = DbHelper.rawQuery(sql, args);
        long ownerId = 0;

        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToNext()) {
                    ownerId = c.getLong(c.getColumnIndex(strings[19]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return ownerId;
    }

    /**
     * Generic single-column integer reader; the SQL is built by putting whichField between two
     * fixed fragments, and the same name is then used to find the column, so it must be a real
     * column of the group table. Returns 0 when disabled or when no row exists.
     */
    public static int getIntField(long groupId, String whichField) {
        if (!FeatureSwitch.isEnabled(strings[10])) {
            return 0;
        }
        String sql = strings[11] + whichField + strings[9];

        String[] args = new String[]{String.valueOf(groupId)};
        Cursor c = DbHelper.rawQuery(sql, args);
        int result = 0;

        // An empty cursor is closed here in the else branch rather than in the finally, so both
        // branches release it.
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToNext()) {
                    result = c.getInt(c.getColumnIndex(whichField));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Synchronous update keyed by group id; the cache and conversation are only touched after the
     * database reports success, so a failed write leaves memory unchanged.
     */
    public static boolean updateGroupSync(long groupId, ContentValues value) {
        if (!FeatureSwitch.isEnabled(strings[1])) {
            return false;
        }
        if (value == null) {
            Logger.warn(strings[2], strings[3]);
            return false;
        }
        boolean result = DbHelper.update(strings[4], value, strings[0], new
                String[]{String.valueOf(groupId)});
        if (result) {
            syncConversation(groupId, value);
        }
        return result;
    }

    /**
     * Async twin of updateGroupSync: the same guards return an already-completed false task, and
     * the post-write sync runs in UpdateGroupContinuation once the update task finishes.
     */
    public static Task<Boolean> updateGroupAsync(final long groupId, final ContentValues value) {
        if (!FeatureSwitch.isEnabled(strings[1])) {
            return Task.forResult(false);
        }
        if (value == null) {
            Logger.warn(strings[2], strings[3]);
            return Task.forResult(false);
        }
        Task<Boolean> task = DbHelper.updateAsync(strings[4], value, strings[0], new
                String[]{String.valueOf(groupId)});
        return task.continueWith(new UpdateGroupContinuation(groupId, value));
    }

    /**
     * Keeps conversation titles and the group cache in line with a write. A non-empty name in the
     * values wins and becomes the title directly. Otherwise, when the members column changed, the
     * title is rebuilt only if the stored group has no name, a conversation exists, and either its
     * title is empty or the member list has at most five entries.
     */
    static void syncConversation(long id, ContentValues value) {
        if (value.containsKey(strings[18]) && !TextUtils.isEmpty(value.getAsString(strings[18]))) {
            Logger.debug(strings[2], strings[32]);
            CacheManager.getInstance().updateTitle(ConversationType.group, String.valueOf(id), "", value.getAsString(strings[18]));
        } else if (value.containsKey(strings[12])) {
            GroupInfo g = getGroup(id);
            Conversation c = CacheManager.getInstance().getConversation(id);
            if (g != null && TextUtils.isEmpty(g.getGroupName()) && c != null && (TextUtils.isEmpty(c.getTitle()) || g.getGroupMembers().size() <= 5)) {
                Logger.debug(strings[2], strings[31]);
                CacheManager.getInstance().updateTitle(ConversationType.group, String.valueOf(id), "",
                        buildGroupTitle(id, c.getTitle()));
            }
        }
        // Runs for every call, whichever title branch was taken, so the cached group always sees
        // the written values.
        CacheManager.getInstance().updateGroupCache(id, value);
    }

    /**
     * Builds a fallback title from members' display names, asking UserInfoCache for users with a
     * count of 5. When no users come back it keeps the old title, or uses the numeric group id
     * when the old title is empty (for example group 1001 with no title gives "1001").
     */
    static String buildGroupTitle(long groupId, String oldTitle) {
        StringBuilder sb = new StringBuilder();
        List<Long> members = GroupDao.getGroupMemberIds(groupId);

        int count = 5;
        List<UserInfo> userInfos = UserInfoCache.getInstance().getUsers(members, count);
        if (userInfos == null || userInfos.isEmpty()) {
            if (!TextUtils.isEmpty(oldTitle)) {
                Logger.debug(strings[2], strings[34]);
                sb.append(oldTitle);
            } else {
                Logger.debug(strings[2], strings[33]);
                sb.append(groupId);
            }
        } else {
            for (UserInfo user : userInfos) {
                // Each user is cast to UserEntity to reach getDisplayName, so getUsers must return
                // UserEntity instances.
                sb.append(((UserEntity) user).getDisplayName(true)).append("");
            }
        }
        int i = sb.lastIndexOf("");
        if (i > 0) {
            return sb.substring(0, i);
        }
        return sb.toString();
    }

    /**
     * Maps the first matching row into a new GroupEntity, or returns null when disabled or no row
     * matches. Members are stored as a JSON set in one column and copied into a list, so their
     * order follows the parsed set rather than any stored order.
     */
    public static GroupEntity getGroup(long groupId) {
        if (!FeatureSwitch.isEnabled(strings[5])) {
            return null;
        }
        String sql = strings[6];
        String[] args = new String[]{String.valueOf(groupId)};
        Cursor c = DbHelper.rawQuery(sql, args);
        GroupEntity groupInfo = null;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToNext()) {
                    if (c != null) {
                        groupInfo = new GroupEntity();
                        groupInfo.setGroupType(c.getInt(c.getColumnIndex(strings[24])));
                        groupInfo.setGroupId(c.getLong(c
                                .getColumnIndex(strings[25])));
                        groupInfo.setAppKey(c.getString(c.getColumnIndex(strings[21])));
                        groupInfo.setGroupName(c.getString(c.getColumnIndex(strings[18])));
                        groupInfo.setGroupDescription(c.getString(c.getColumnIndex(strings[26])));
                        groupInfo.setGroupLevel(c.getInt(c.getColumnIndex(strings[23])));
                        groupInfo.setGroupFlag(c.getInt(c.getColumnIndex(strings[22])));
                        groupInfo.setOwnerId(c.getLong(c
                                .getColumnIndex(strings[19])));
                        groupInfo.setNoDisturb(c.getInt(c.getColumnIndex(strings[20])));
                        groupInfo.setMaxMemberCount(c.getInt(c.getColumnIndex(strings[28])));
                        groupInfo.setGroupBlocked(c.getInt(c.getColumnIndex(strings[27])));
                        List<Long> memberIds = new ArrayList<Long>();
                        Set<Long> memberSet = parseMemberIds(c);
                        // A null parse result still yields an empty member list, never a null one.
                        if (memberSet != null) {
                            memberIds.addAll(memberSet);
                        }
                        groupInfo.setMemberIds(memberIds);
                    }
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return groupInfo;
    }

    /**
     * Async insert-or-update. Existence is checked with an async count query; when the existence
     * switch is off the group is treated as new and inserted. An existing row is updated, and the
     * two flags decide whether its no-disturb and blocked columns are overwritten. A new row
     * always gets both columns.
     */
    public static Task<Boolean> refreshGroupAsync(final GroupEntity info, final boolean noDisturbFromServer, final boolean groupBlockedFromServer) {
        if (info == null) {
            Logger.error(strings[2], strings[15]);
            return Task.forResult(false);
        }
        final long groupId = info.getGroupID();
        Task<Boolean> isExist;
        if (!FeatureSwitch.isEnabled(strings[14])) {
            isExist = Task.forResult(false);
        } else {
            String sql = strings[13];
            String[] args = new String[]{String.valueOf(groupId)};
            Task<Cursor> task = DbHelper.queryAsync(sql, args);
            isExist = task.continueWith(new TaskContinuation<Cursor, Boolean>() {
                @Override
                public Boolean then(Task<Cursor> task) throws Exception {
                    // parseExists closes the cursor, so the query result is not reused after this
                    // point.
                    Cursor c = task.getResult();
                    return parseExists(c);
                }
            });
        }
        return isExist.continueWithTask(new TaskContinuation<Boolean, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Boolean> task) throws Exception {
                boolean exist = task.getResult();
                if (exist) {
                    // info was already checked non-null at entry, so this branch only logs and
                    // returns false.
                    if (info == null) {
                        Logger.error(strings[2], strings[16]);
                        return Task.forResult(false);
                    } else {
                        return updateGroupAsync(info.getGroupID(), toContentValues(info, noDisturbFromServer, groupBlockedFromServer));
                    }
                } else {
                    // A new row has no local settings to preserve, so both server flags are forced
                    // to true.
                    ContentValues value = toContentValues(info, true, true);
                    Task<Long> task2 = DbHelper.insertAsync(strings[4], value);
                    // The trailing continuation only passes the insert result through unchanged.
                    return task2.continueWith(new InsertGroupContinuation(info, value)).continueWith(new TaskContinuation<Boolean, Boolean>() {
                        @Override
                        public Boolean then(Task<Boolean> task) throws Exception {
                            boolean result = task.getResult();
                            return result;
                        }
                    });
                }
            }
        });
    }


    /**
     * Resets the no-disturb column to 0 on the rows chosen by a fixed where clause with no
     * arguments, then clears the in-memory no-disturb state only if the update succeeded.
     */
    public static Task<Boolean> clearNoDisturbAll() {
        if (!FeatureSwitch.isEnabled(strings[41])) {
            return Task.forResult(false);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[20], 0);
        Task<Boolean> task = DbHelper.updateAsync(strings[4], contentValues, strings[40], null);
        return task.continueWith(new TaskContinuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                boolean result = task.getResult();
                if (result) {
                    CacheManager.getInstance().clearNoDisturb();
                }
                return result;
            }
        });
    }

    /**
     * Same pattern as clearNoDisturbAll, for the blocked column and CacheManager.clearBlocked.
     */
    public static Task<Boolean> clearBlockedAll() {
        if (!FeatureSwitch.isEnabled(strings[39])) {
            return Task.forResult(false);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[27], 0);
        Task<Boolean> task = DbHelper.updateAsync(strings[4], contentValues, strings[38], null);
        return task.continueWith(new TaskContinuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                boolean result = task.getResult();
                if (result) {
                    CacheManager.getInstance().clearBlocked();
                }
                return result;
            }
        });
    }

    /**
     * Returns null, not an empty list, when disabled or when the table has no rows; callers must
     * check for null before iterating.
     */
    public static List<Long> getAllGroupIds() {
        if (!FeatureSwitch.isEnabled(strings[7])) {
            return null;
        }
        String sql = strings[8];
        Cursor c = DbHelper.rawQuery(sql, (String[]) null);

        List<Long> groupIds = null;
        if (c != null && c.getCount() > 0) {
            try {
                groupIds = new ArrayList<Long>();
                while (c.moveToNext()) {
                    long id = c.getLong(c.getColumnIndex(strings[25]));
                    groupIds.add(id);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return groupIds;
    }

    /**
     * Reads the member JSON set from the first row only; the break stops after one row even if the
     * query returns more. Returns null when disabled or no row exists, and an empty list when the
     * stored JSON parses to null.
     */
    public static List<Long> getGroupMemberIds(long groupId) {
        if (!FeatureSwitch.isEnabled(strings[36])) {
            return null;
        }
        String sql = strings[37];
        String[] args = new String[]{String.valueOf(groupId)};
        Cursor c = DbHelper.rawQuery(sql, args);
        List<Long> memberIds = null;
        if (c != null && c.getCount() > 0) {
            try {
                memberIds = new ArrayList<Long>();
                while (c.moveToNext()) {
                    Set<Long> ids = parseMemberIds(c);
                    if (ids != null) {
                        memberIds.addAll(ids);
                    }
                    break;
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return memberIds;
    }

    /**
     * Insert-or-update done synchronously. Insert succeeds only for a positive row id. Updates
     * pass false for both flags, so an existing group keeps its locally stored no-disturb and
     * blocked values.
     */
    public static boolean saveGroup(GroupEntity groupInfo) {
        if (groupInfo == null) {
            Logger.error(strings[2], strings[15]);
            return false;
        }

        boolean existed = hasGroup(groupInfo.getGroupID());

        if (!existed) {
            long groupID = insertGroup(groupInfo);
            if (groupID > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // groupInfo was null-checked on entry, so the else branch only logs and returns false.
            if (groupInfo != null) {
                return updateGroupSync(groupInfo.getGroupID(), toContentValues(groupInfo, false, false));
            } else {
                Logger.error(strings[2], strings[16]);
                return false;
            }
        }
    }

    /**
     * Writes every column from toContentValues, including no-disturb and blocked, and syncs caches
     * with those same values when DbHelper returns a positive row id. The row id is returned
     * as-is, so callers treat values of 0 or less as failure.
     */
    public static long insertGroup(GroupEntity groupInfo) {
        ContentValues groupValues = toContentValues(groupInfo, true, true);
        long id = DbHelper.insert(strings[4], groupValues);
        if (id > 0) {
            syncConversation(groupInfo.getGroupID(), groupValues);
        }
        return id;
    }

    /**
     * Builds the column set for inserts and updates. Owner, app key, members and group type are
     * never written here. No-disturb and blocked are added only when their flag is true; for
     * example, an update with noDisturbFromServer false omits that column, so the stored value
     * survives.
     */
    static ContentValues toContentValues(GroupEntity info, boolean noDisturbFromServer, boolean groupBlockFromServer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[25], info.getGroupID());
        contentValues.put(strings[18], info.getGroupName());
        contentValues.put(strings[26], info.getGroupDescription());
        contentValues.put(strings[23], info.getGroupLevel());
        contentValues.put(strings[22], info.getGroupFlag());
        contentValues.put(strings[28], info.getMaxMemberCount());
        if (noDisturbFromServer) {
            contentValues.put(strings[20], info.getNoDisturb());
        }
        if (groupBlockFromServer) {
            contentValues.put(strings[27], info.isGroupBlocked());
        }
        return contentValues;
    }


    /**
     * Synchronous existence check sharing the count query and parsing with refreshGroupAsync;
     * returns false when its switch is off.
     */
    public static boolean hasGroup(long groupId) {
        if (!FeatureSwitch.isEnabled(strings[35])) {
            return false;
        }
        String sql = strings[13];
        String[] args = new String[]{String.valueOf(groupId)};
        Cursor c = DbHelper.rawQuery(sql, args);
        return parseExists(c);
    }

    // Reads the count column of the last row and closes the cursor
    static boolean parseExists(Cursor c) {
        int count = 0;
        // A null or empty cursor gives a count of 0 and therefore false.
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    count = c.getInt(c.getColumnIndex(strings[29]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        Logger.info(strings[2], strings[30] + count);
        return count > 0;
    }

    /**
     * Reads the member column of the cursor's current row and parses it as a JSON set of longs, so
     * duplicate ids in the stored text collapse into one. The cursor must already be positioned on
     * a row.
     */
    private static Set<Long> parseMemberIds(Cursor c) {
        if (c == null) {
            return null;
        }
        String membersStr = c.getString(c
                .getColumnIndex(strings[12]));
        return JsonDeserializer.fromJson(membersStr, new TypeToken<Set<Long>>() {
        });
    }

    /**
     * Runs after an async group update and performs the same cache and conversation sync that
     * updateGroupSync does inline.
     */
    static class UpdateGroupContinuation implements TaskContinuation<Boolean, Boolean> {
        /**
         * Private table for this class's own log text, separate from the outer table.
         */
        private static final String[] strings;

        /**
         * Captured at creation so the sync after the update uses the exact values that were
         * written.
         */
        private final long groupId;
        private final ContentValues value;

        UpdateGroupContinuation(long groupId, ContentValues value) {
            this.groupId = groupId;
            this.value = value;
        }

        @Override
        public Boolean then(Task<Boolean> task) throws Exception {
            // The result is logged together with the written values before any sync happens.
            boolean result = task.getResult();
            Logger.debug(strings[1], strings[2] + result + strings[0] + value);
            if (result) {
                syncConversation(groupId, value);
            }
            return result;
        }

        static {
            // Decodes the XOR-obfuscated string table
            String s1 = "";
            // Holds three entries; the loop ends once the entry at index 2 is stored.
            String s1Array[] = new String[3];
            char[] s1CharArray;
            int s1Len;
            int s1Offset;
            int s1Count = -1;

            do {
                s1Count++;
                s1CharArray = s1.toCharArray();
                s1Len = s1CharArray.length;

                s1Offset = 0;
                do {
                    char c = s1CharArray[s1Offset];
                    int k = s1Offset % 5;
                    // The XOR key depends on the character's position mod 5, so the five keys
                    // repeat every five characters.
                    int l = k != 0 ? ((k != 1) ? ((k != 2) ? ((k != 3) ? 61 : 116) : 11) : 12) : 86;
                    s1CharArray[s1Offset] = (char) (c ^ l);
                    s1Offset++;
                } while (s1Len > s1Offset);
                String string = new String(s1CharArray).intern();
                s1Array[s1Count] = string;
                switch (s1Count) {
                    case 0:
                        s1 = "";
                        break;
                    case 1:
                        s1 = "";
                        break;
                }
            } while (s1Count != 2);
            // Assigned only after all three entries are filled.
            strings = s1Array;
        }
    }

    /**
     * Turns the async insert's row id into a boolean and syncs caches with the inserted values
     * when the id is positive.
     */
    static class InsertGroupContinuation implements TaskContinuation<Long, Boolean> {
        /**
         * Both fields are set once by the constructor and only read in then.
         */
        private GroupEntity info;
        private ContentValues value;

        public InsertGroupContinuation(GroupEntity info, ContentValues value) {
            this.info = info;
            this.value = value;
        }

        @Override
        public Boolean then(Task<Long> task) throws Exception {
            long result = task.getResult();
            if (result > 0) {
                syncConversation(info.getGroupID(), value);
                return true;
            } else {
                return false;
            }
        }
    }

    static {
        // Decodes the XOR-obfuscated string table
        String s1 = "";
        // Forty-two entries; each pass stores one transformed string at the next index and then
        // selects the source for the following pass.
        String s1Array[] = new String[42];
        char[] s1CharArray;
        int s1Len;
        int s1Offset;
        int s1Count = -1;

        do {
            s1Count++;
            s1CharArray = s1.toCharArray();
            s1Len = s1CharArray.length;

            s1Offset = 0;
            do {
                char c = s1CharArray[s1Offset];
                int k = s1Offset % 5;
                // Same position-based XOR as the nested class, but with a different set of five
                // keys, so the two tables are not interchangeable.
                int l = k != 0 ? ((k != 1) ? ((k != 2) ? ((k != 3) ? 29 : 44) : 98) : 96) : 15;
                s1CharArray[s1Offset] = (char) (c ^ l);
                s1Offset++;
            } while (s1Len > s1Offset);
            // Interning lets these table entries share instances with equal string constants
            // elsewhere.
            String string = new String(s1CharArray).intern();
            s1Array[s1Count] = string;
            switch (s1Count) {
                case 0:
                    s1 = "";
                    break;
                case 1:
                    s1 = "";
                    break;
                case 2:
                    s1 = "";
                    break;
                case 3:
                    s1 = "";
                    break;
                case 4:
                    s1 = "";
                    break;
                case 5:
                    s1 = "";
                    break;
                case 6:
                    s1 = "";
                    break;
                case 7:
                    s1 = "";
                    break;
                case 8:
                    s1 = "";
                    break;
                case 9:
                    s1 = "";
                    break;
                case 10:
                    s1 = "";
                    break;
                case 11:
                    s1 = "";
                    break;
                case 12:
                    s1 = "";
                    break;
                case 13:
                    s1 = "";
                    break;
                case 14:
                    s1 = "";
                    break;
                case 15:
                    s1 = "";
                    break;
                case 16:
                    s1 = "";
                    break;
                case 17:
                    s1 = "";
                    break;
                case 18:
                    s1 = "";
                    break;
                case 19:
                    s1 = "";
                    break;
                case 20:
                    s1 = "";
                    break;
                case 21:
                    s1 = "";
                    break;
                case 22:
                    s1 = "";
                    break;
                case 23:
                    s1 = "";
                    break;
                case 24:
                    s1 = "";
                    break;
                case 25:
                    s1 = "";
                    break;
                case 26:
                    s1 = "";
                    break;
                case 27:
                    s1 = "";
                    break;
                case 28:
                    s1 = "";
                    break;
                case 29:
                    s1 = "";
                    break;
                case 30:
                    s1 = "";
                    break;
                case 31:
                    s1 = "";
                    break;
                case 32:
                    s1 = "";
                    break;
                case 33:
                    s1 = "";
                    break;
                case 34:
                    s1 = "";
                    break;
                case 35:
                    s1 = "";
                    break;
                case 36:
                    s1 = "";
                    break;
                case 37:
                    s1 = "";
                    break;
                case 38:
                    s1 = "";
                    break;
                case 39:
                    s1 = "";
                    break;
                case 40:
                    s1 = "";
                    break;
            }
        } while (s1Count != 41);
        // Published only after all 42 entries are filled, before any static method can run.
        strings = s1Array;
    }
}
