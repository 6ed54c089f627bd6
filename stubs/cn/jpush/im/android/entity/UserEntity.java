// Stand-in for the JMessage IM SDK's UserEntity: a user of the local IM replacement (profile, notes
// and flags), as the in-tree UserDao/UserInfoCache read and write it.
package cn.jpush.im.android.entity;

import cn.jpush.im.android.api.model.UserInfo;

import android.text.TextUtils;

import java.io.File;

public class UserEntity extends UserInfo {
    private long userID;
    private String userName;
    private String appKey;
    private String nickname;
    private String notename;
    private String noteText;
    private String signature;
    private String region;
    private String address;
    private String avatar;
    private String birthday;
    private String genderString = "";
    private Gender gender = Gender.unknown;
    private String extra;
    private int star;
    private int mTime;
    private int blacklist;
    private int noDisturb;
    private int blocked;
    private int age;
    private boolean friend;

    public UserEntity() {
    }

    @Override
    public long getUserID() { return userID; }
    public void setUserID(long userID) { this.userID = userID; }
    @Override
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    @Override
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNotename() { return notename; }
    public void setNotename(String notename) { this.notename = notename; }
    public String getNoteText() { return noteText; }
    public void setNoteText(String noteText) { this.noteText = noteText; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getBirthdayString() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getGenderString() { return genderString; }
    public void setGenderString(String genderString) { this.genderString = genderString == null ? "" : genderString; }
    public void setGender(Gender gender) { this.gender = gender; }
    public int getStar() { return star; }
    public void setStar(int star) { this.star = star; }
    public void setStarred(boolean starred) { this.star = starred ? 1 : 0; }
    public int getmTime() { return mTime; }
    public void setmTime(int mTime) { this.mTime = mTime; }
    public int getBlacklist() { return blacklist; }
    public void setBlacklist(int blacklist) { this.blacklist = blacklist; }
    public int getNoDisturb() { return noDisturb; }
    public void setNoDisturb(int noDisturb) { this.noDisturb = noDisturb; }
    public void setBlocked(int blocked) { this.blocked = blocked; }
    public void setAge(int age) { this.age = age; }
    public void setExtra(String extra) { this.extra = extra; }
    public boolean isFriend() { return friend; }
    public void setFriend(boolean friend) { this.friend = friend; }

    /** The avatar as a local file, when the avatar is a path to one. */
    public File getAvatarFile() {
        return avatar != null && new File(avatar).isFile() ? new File(avatar) : null;
    }

    /** Note name if set and wanted, else nickname, else user name. */
    public String getDisplayName(boolean withNote) {
        if (withNote && !TextUtils.isEmpty(notename)) return notename;
        if (!TextUtils.isEmpty(nickname)) return nickname;
        return userName;
    }

    /** Takes the profile of other; blacklist, no-disturb and friend data only when asked. */
    public void merge(UserEntity other, boolean withBlacklist, boolean withNoDisturb, boolean withFriend) {
        nickname = other.nickname;
        signature = other.signature;
        region = other.region;
        address = other.address;
        avatar = other.avatar;
        birthday = other.birthday;
        genderString = other.genderString;
        gender = other.gender;
        star = other.star;
        mTime = other.mTime;
        if (withBlacklist) blacklist = other.blacklist;
        if (withNoDisturb) noDisturb = other.noDisturb;
        if (withFriend) {
            friend = other.friend;
            notename = other.notename;
            noteText = other.noteText;
        }
    }
}
