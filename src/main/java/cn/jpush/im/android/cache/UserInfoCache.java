/*
 * Keeps an in-memory map of user entities in front of the user table, reading through on lookups
 * and writing through on updates. Lookups check the map first, fall back to UserDao, and cache
 * whatever the DAO returns. Updates write a ContentValues row through UserDao or DbHelper first
 * and then patch the cached entity in place if one exists; users not already in the map are never
 * loaded by an update. Column names come from a static table of 17 strings decoded at class load,
 * and the update methods address them by fixed index. The map is static and shared by every
 * caller; getInstance hands out a singleton that holds no state of its own.
 */
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.entity.UserEntity;
import cn.jpush.im.android.message.CacheKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserInfoCache
{
    /**
     * Filled once by the static block. Each update method relies on a fixed index into this array,
     * so reordering the encoded table changes which column every method writes.
     */
    private static final String[] columnNames;
    /**
     * Keyed by user id. Values are the same UserEntity objects handed to callers, so a caller's
     * changes show in the cache. Entries are never removed one by one; only clearCache empties the
     * map.
     */
    private static Map<Long, UserEntity> cache = new ConcurrentHashMap<Long, UserEntity>();
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static UserInfoCache instance = null;

    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Index i of the result holds the decoded form of encoded[i], so both arrays must keep the
        // same length and order.
        String[] arrayOfString = new String[17];
        for (int index = 0; index < 17; index++) {
            char[] arrayOfChar = encoded[index].toCharArray();
            int length = arrayOfChar.length;
            int position = 0;
            // Each character is XOR-ed with a five-value repeating key
            do {
                int key;
                // position % 5 cycles through the five keys; for example, position 7 gives 7 % 5 =
                // 2 and takes the key from case 2.
                switch (position % 5)
                {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 72;
                        break;
                }
                arrayOfChar[position] = (char)(arrayOfChar[position] ^ key);
                position++;
            } while (position < length);
            // Interning makes each name the canonical pooled String instance.
            arrayOfString[index] = new String(arrayOfChar).intern();
        }
        columnNames = arrayOfString;
    }

    private UserInfoCache()
    {
    }

    /**
     * Unlike the other lookups, this one takes the database handle from the caller and bypasses
     * the map entirely.
     */
    public static long queryUserId(SQLiteDatabase paramSQLiteDatabase, String paramString) {
        return UserDao.queryUserId(paramSQLiteDatabase, paramString);
    }

    /**
     * On a hit this returns the cached object itself. On a miss the DAO result is cached before it
     * is returned; a null from the DAO leaves the map unchanged, so the next call queries again.
     */
    public static UserEntity getUser(long paramLong) {
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity == null) {
            localUserEntity = UserDao.getUserById(paramLong);
            if (localUserEntity != null)
                cacheUser(localUserEntity);
        }
        return localUserEntity;
    }

    /**
     * Turns the two strings into a numeric id through CacheKeys, then follows the same
     * read-through path as getUser.
     */
    public static UserEntity getUserByName(String paramString1, String paramString2) {
        long l = CacheKeys.getUserId(paramString1, paramString2);
        UserEntity localUserEntity = getCached(l);
        if (localUserEntity == null) {
            localUserEntity = UserDao.getUserById(l);
            if (localUserEntity != null)
                cacheUser(localUserEntity);
        }
        return localUserEntity;
    }

    public static synchronized UserInfoCache getInstance() {
        if (instance == null)
            instance = new UserInfoCache();
        return instance;
    }

    /**
     * Returns null for a null id list. Otherwise it gathers cache hits, fetches only the misses
     * from the DAO, and restores the caller's order. For example, ids [5, 3, 9] with only 3 cached
     * fetch [5, 9], collect [3, 5, 9], sort to [5, 3, 9], and a limit of 2 yields [5, 3].
     */
    public static List<UserInfo> getUsers(List<Long> paramList, int paramInt) {
        List localList1 = null;
        if (paramList == null)
            return localList1;
        ArrayList localArrayList = new ArrayList();
        ArrayList localArrayList1 = new ArrayList();
        for (Iterator localIterator1 = paramList.iterator(); localIterator1.hasNext(); ) {
            long l = ((Long)localIterator1.next()).longValue();
            UserEntity localUserEntity = getCached(l);
            if (localUserEntity == null) {
                localArrayList1.add(Long.valueOf(l)); continue;
            }
            localArrayList.add(localUserEntity);
        }
        // Only the missed ids reach the DAO, and the same limit is passed along to it.
        List localList2 = UserDao.getUsersByIds(localArrayList1, paramInt);
        if (localList2 != null) {
            cacheUsers(localList2);
            localArrayList.addAll(localList2);
        }
        // Cache hits were added before DAO results, so this sort is what puts the entries back
        // into the order of paramList. The sort is stable, so entries with equal rank keep their
        // insertion order.
        Collections.sort(localArrayList, new UserIdComparator(paramList));
        // A limit from 0 to size truncates through subList, which is a view backed by this list,
        // and a limit of 0 gives an empty list. A negative or oversized limit returns every
        // collected entity.
        if ((paramInt >= 0) && (paramInt <= localArrayList.size()))
            localList1 = localArrayList.subList(0, paramInt);
        else {
            localList1 = localArrayList;
        }
        return localList1;
    }

    /**
     * Each map value is stored in the row in its String.valueOf form. The cached copy is patched
     * only for the six fields checked below; any other key changes the table alone.
     */
    public static void updateUserInfo(long paramLong, Map<String, Object> paramMap) {
        ContentValues localContentValues = new ContentValues();
        Iterator localIterator = paramMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            localContentValues.put((String)localEntry.getKey(), String.valueOf(localEntry.getValue()));
        }
        // The table is written before the cache. The gender value must be an Integer and the other
        // five must be Strings, or the casts below throw after the row has already changed.
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            if (paramMap.containsKey(UserInfo.Field.address.toString()))
                localUserEntity.setAddress((String)paramMap.get(UserInfo.Field.address.toString()));
            if (paramMap.containsKey(UserInfo.Field.birthday.toString()))
                localUserEntity.setBirthday((String)paramMap.get(UserInfo.Field.birthday.toString()));
            if (paramMap.containsKey(UserInfo.Field.gender.toString()))
                localUserEntity.setGender(UserInfo.Gender.get((Integer)paramMap.get(UserInfo.Field.gender.toString())));
            if (paramMap.containsKey(UserInfo.Field.region.toString()))
                localUserEntity.setRegion((String)paramMap.get(UserInfo.Field.region.toString()));
            if (paramMap.containsKey(UserInfo.Field.nickname.toString()))
                localUserEntity.setNickname((String)paramMap.get(UserInfo.Field.nickname.toString()));
            if (paramMap.containsKey(UserInfo.Field.signature.toString()))
                localUserEntity.setSignature((String)paramMap.get(UserInfo.Field.signature.toString()));
        }
    }

    /**
     * Writes the column at index 0, then the cached copy if one exists. The method always returns
     * true, whatever the DAO did; the same holds for every single-field update method below.
     */
    public static boolean updateAge(long paramLong, int paramInt) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[0], Integer.valueOf(paramInt));
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setAge(paramInt);
        return true;
    }

    public static boolean updateGender(long paramLong, UserInfo.Gender paramGender) {
        // Gender is stored by enum ordinal, so reordering the Gender constants changes what the
        // stored values mean.
        String str = String.valueOf(paramGender.ordinal());
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[2], str);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setGender(paramGender);
        return true;
    }

    public static boolean updateNickname(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[1], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setNickname(paramString);
        return true;
    }

    public static boolean updateBlocked(long paramLong, boolean paramBoolean) {
        // true is stored as 1 and false as 0, both in the row and in the cached entity.
        int i = 1;
        if (!paramBoolean)
            i = 0;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[8], Integer.valueOf(i));
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setBlocked(i);
        return true;
    }

    /**
     * Returns false only for null input. An uncached user is inserted but not added to the map; a
     * cached one has the new data merged in with all three flags false.
     */
    public static boolean saveUser(UserEntity paramUserEntity) {
        boolean bool = false;
        if (paramUserEntity != null) {
            UserDao.insertUser(paramUserEntity);
            UserEntity localUserEntity = getCached(paramUserEntity.getUserID());
            if (localUserEntity != null)
                localUserEntity.merge(paramUserEntity, false, false, false);
            bool = true;
        }
        return bool;
    }

    /**
     * A later entry with the same id overwrites an earlier one. Returns false only for a null
     * list.
     */
    private static boolean cacheUsers(List<UserEntity> paramList) {
        boolean bool = false;
        if (paramList != null) {
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                UserEntity localUserEntity = (UserEntity)localIterator.next();
                cache.put(localUserEntity.getUserID(), localUserEntity);
            }
            bool = true;
        }
        return bool;
    }

    /**
     * All four flags go to UserBatchSave, and the last three are also passed to merge for each
     * entity already cached. Returns true for any non-null list without checking any result of the
     * batch save; uncached entities are not added to the map.
     */
    public static boolean updateUsers(List<UserEntity> paramList, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
    {
        boolean bool = true;
        if (paramList != null) {
            DbHelper.execute(new UserBatchSave(paramList, paramBoolean1, paramBoolean2, paramBoolean3, paramBoolean4));
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext()) {
                UserEntity localUserEntity = (UserEntity)localIterator.next();
                UserEntity localUserEntity1 = getCached(localUserEntity.getUserID());
                if (localUserEntity1 != null)
                    localUserEntity1.merge(localUserEntity, paramBoolean2, paramBoolean3, paramBoolean4);
            }
        }
        else {
            bool = false;
        }
        return bool;
    }

    /**
     * Delegates straight to UserDao.getBlacklist with no cache lookup.
     */
    public static int getAge(long paramLong) {
        return UserDao.getBlacklist(paramLong);
    }

    /**
     * Reads the id through the DAO and never consults the map.
     */
    public static long getUserIdByName(String paramString1, String paramString2) {
        return UserDao.getUserIdByKey(paramString1, paramString2);
    }

    /**
     * The DAO result is returned as is and is not added to the cache.
     */
    public static List<UserInfo> getAllUsers() {
        return UserDao.getAllUsers();
    }

    public static boolean updateNoteName(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[16], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setNotename(paramString);
        return true;
    }

    public static boolean updateNoDisturb(long paramLong, boolean paramBoolean) {
        int i = 1;
        if (!paramBoolean)
            i = 0;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[4], Integer.valueOf(i));
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setNoDisturb(i);
        return true;
    }

    /**
     * Unlike saveUser, the cached copy is merged only when upsertUser reports success, and that
     * result becomes the return value.
     */
    public static boolean updateUser(UserEntity paramUserEntity) {
        boolean bool = false;

        if (paramUserEntity != null) {
            bool = UserDao.upsertUser(paramUserEntity, true, false, false, false);
            if (bool) {
                UserEntity localUserEntity = getCached(paramUserEntity.getUserID());
                if (localUserEntity != null)
                    localUserEntity.merge(paramUserEntity, false, false, false);
            }
        }
        return bool;
    }

    /**
     * Delegates straight to UserDao.getNoDisturb with no cache lookup.
     */
    public static int getFlag(long paramLong) {
        return UserDao.getNoDisturb(paramLong);
    }

    /**
     * Sets the column at index 8 to 0 through DbHelper.update using entries 7 and 6, then zeroes
     * the blocked flag on every cached entity so the map matches the table.
     */
    public static boolean clearBlocked() {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[8], Integer.valueOf(0));
        DbHelper.update(columnNames[7], localContentValues, columnNames[6], null);
        Iterator localIterator = cache.values().iterator();
        while (localIterator.hasNext()) {
            UserEntity localUserEntity = (UserEntity)localIterator.next();
            if (localUserEntity != null)
                localUserEntity.setBlocked(0);
        }
        return true;
    }

    public static boolean updateNoteText(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[12], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setNoteText(paramString);
        }
        return true;
    }

    public static boolean updateStarred(long paramLong, boolean paramBoolean) {
        int i = 1;
        if (!paramBoolean)
            i = 0;
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[10], Integer.valueOf(i));
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null)
            localUserEntity.setStarred(paramBoolean);
        return true;
    }

    /**
     * Same pattern as clearBlocked: the column at index 4 is zeroed through DbHelper.update with
     * entries 7 and 11, then every cached entity has its no-disturb flag reset.
     */
    public static boolean clearNoDisturb() {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[4], Integer.valueOf(0));
        DbHelper.update(columnNames[7], localContentValues, columnNames[11], null);
        Iterator localIterator = cache.values().iterator();
        while (localIterator.hasNext()) {
            UserEntity localUserEntity = (UserEntity)localIterator.next();
            if (localUserEntity != null)
                localUserEntity.setNoDisturb(0);
        }
        return true;
    }

    public static boolean updateSignature(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[13], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setSignature(paramString);
        }
        return true;
    }

    /**
     * Clears three columns in one update: the star flag becomes 0 and both note fields become
     * empty strings. The cached entities are reset to the same values so reads from the map agree
     * with the table.
     */
    public static boolean clearNoteAndStar() {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[10], Integer.valueOf(0));
        localContentValues.put(columnNames[16], "");
        localContentValues.put(columnNames[12], "");
        DbHelper.update(columnNames[7], localContentValues, columnNames[15], null);
        Iterator localIterator = cache.values().iterator();
        while (localIterator.hasNext()) {
            UserEntity localUserEntity = (UserEntity)localIterator.next();
            if (localUserEntity != null) {
                localUserEntity.setStarred(false);
                localUserEntity.setNotename("");
                localUserEntity.setNoteText("");
            }
        }
        return true;
    }

    public static String getNotename(long paramLong) {
        return UserDao.getNotename(paramLong);
    }

    public static boolean updateAvatar(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[5], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setAvatar(paramString);
        }
        return true;
    }

    public static String getNoteText(long paramLong) {
        return UserDao.getNoteText(paramLong);
    }

    /**
     * Drops every entry, so later lookups reload from the DAO. Objects already handed to callers
     * stay with them but no longer receive write-through updates.
     */
    public static void clearCache() {
        cache.clear();
    }

    public static boolean updateRegion(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[14], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setRegion(paramString);
        }
        return true;
    }

    public static boolean updateAddress(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[3], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setAddress(paramString);
        }
        return true;
    }

    public static String[] getTags(long paramLong) {
        return UserDao.getUserNameAndAppKey(paramLong);
    }

    /**
     * The only per-id read of the map. Every update method uses it to decide whether there is an
     * in-memory copy to patch.
     */
    private static UserEntity getCached(long paramLong)
    {
        return cache.get(Long.valueOf(paramLong));
    }

    public static boolean updateExtra(long paramLong, String paramString) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(columnNames[9], paramString);
        UserDao.updateUserById(localContentValues, paramLong);
        UserEntity localUserEntity = getCached(paramLong);
        if (localUserEntity != null) {
            localUserEntity.setExtra(paramString);
        }
        return true;
    }

    /**
     * Replaces any entry with the same id; null input is rejected with false and leaves the map
     * unchanged.
     */
    private static boolean cacheUser(UserEntity paramUserEntity) {
        boolean bool;
        if (paramUserEntity != null) {
            cache.put(paramUserEntity.getUserID(), paramUserEntity);
            bool = true;
        }
        else {
            bool = false;
        }
        return bool;
    }

    /**
     * Delegates straight to UserDao.getFriendFlag with no cache lookup.
     */
    public static int getMuteFlag(long paramLong) {
        return UserDao.getFriendFlag(paramLong);
    }

    /**
     * Orders users by the position of their id in the list given at construction, so sorted output
     * follows the caller's request order.
     */
    public static final class UserIdComparator implements Comparator
    {
        private List<Long> userIds;

        public UserIdComparator(List<Long> paramList)
        {
            this.userIds = paramList;
        }

        public final int compare(Object paramObject1, Object paramObject2)
        {
            UserInfo localUserInfo1 = (UserInfo)paramObject1;
            UserInfo localUserInfo2 = (UserInfo)paramObject2;
            // indexOf returns the first position, so repeated ids share one rank. An id missing
            // from the list gets -1 and sorts ahead of every listed id. Each compare scans the
            // list, so sorting n users costs about n log n linear scans.
            int i = this.userIds.indexOf(Long.valueOf(localUserInfo1.getUserID()));
            int j = this.userIds.indexOf(Long.valueOf(localUserInfo2.getUserID()));
            int k = 0;
            // For example, with userIds [5, 3, 9], comparing users 9 and 5 gives i = 2 and j = 0,
            // so the result is 1 and user 9 sorts after user 5.
            if (i > j)
                k = 1;
            if (i < j)
                k = -1;
            return k;
        }
    }
}
