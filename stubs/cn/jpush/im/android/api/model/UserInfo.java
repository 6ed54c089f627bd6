// Stand-in for the JMessage IM SDK's UserInfo: a chat user; the local IM replacement's users are
// cn.jpush.im.android.entity.UserEntity.
package cn.jpush.im.android.api.model;

public abstract class UserInfo {
    public enum Field {
        nickname, birthday, signature, gender, region, address
    }

    public enum Gender {
        unknown, male, female;

        public static Gender get(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : unknown;
        }
    }

    public abstract long getUserID();

    public abstract String getUserName();

    public abstract String getAppKey();
}
