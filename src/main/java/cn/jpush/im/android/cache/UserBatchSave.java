package cn.jpush.im.android.cache;

import cn.jpush.im.android.entity.UserEntity;
import cn.jpush.im.android.message.Logger;
import cn.jpush.im.android.task.Task;

import java.util.Iterator;
import java.util.List;

/**
 * Saves a list of users to the database in one database callback.
 */
final class UserBatchSave implements DbHelper.DbCallback {
    // Encoded string table, decoded once when the class is loaded.
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 49;
            case 1:
                return 114;
            case 2:
                return 53;
            case 3:
                return 31;
            default:
                return 123;
        }
    }

    /**
     * Users that {@link #execute()} saves one by one with the same flags.
     */
    final List users;

    /**
     * Whether an update of an existing user is followed by a cache notification.
     */
    final boolean notify;

    /**
     * Whether the blacklist flag is written on update.
     */
    final boolean withBlacklist;

    /**
     * Whether the no-disturb flag is written on update.
     */
    final boolean withNoDisturb;

    /**
     * Whether the friend flag and notes are written on update.
     */
    final boolean withFriend;

    /**
     * Construct the batch save with users and save config.
     *
     * @param users          users to save.
     * @param notify         config parameter.
     * @param withBlacklist  config parameter.
     * @param withNoDisturb  config parameter.
     * @param withFriend     config parameter.
     */
    UserBatchSave(List users, boolean notify, boolean withBlacklist, boolean withNoDisturb,
                  boolean withFriend) {
        this.users = users;
        this.notify = notify;
        this.withBlacklist = withBlacklist;
        this.withNoDisturb = withNoDisturb;
        this.withFriend = withFriend;
    }

    /**
     * Traverse and save users to database with the same save config.
     */
    @Override
    public Task<Void> execute() {
        Logger.debug(STRINGS[0], STRINGS[2]);
        for (Iterator iter = users.iterator(); iter.hasNext(); ) {
            UserEntity user = (UserEntity) iter.next();
            UserDao.upsertUser(user, notify, withBlacklist, withNoDisturb, withFriend);
        }
        Logger.debug(STRINGS[0], STRINGS[1]);
        return null;
    }
}
