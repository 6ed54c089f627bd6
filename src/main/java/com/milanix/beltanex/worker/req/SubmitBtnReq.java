package com.milanix.beltanex.worker.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.beltanex.lib.util.Utility;

/**
 * Realname and identity details as a Parcelable, so they can travel in an Intent or Bundle.
 * toString builds the comma-separated request that starts with 4010.
 */
public class SubmitBtnReq implements Parcelable {
    /**
     * 姓名
     */
    String Realname;
    /**
     * 身份证号
     */
    String IdCode;
    /**
     * 学校代码
     */
    String SchoolCode;
    /**
     * 个人头像
     */
    String UserFace;
    /**
     * 学生证
     */
    String SchoolCard;
    /**
     * 身份证正面照
     */
    String IdFrontPhoto;
    /**
     * 身份证反面照
     */
    String IdBakPhoto;
    /**
     * 手持身份证照
     */
    String HandheIDPhoto;
    /**
     * 我的工作经历
     */
    String myJob;
    /**
     * 现居住地址
     */
    String nowAddress;
    /**
     * 性别
     */
    int Sex = 2;
    /**
     * 第二联系电话
     */
    String secondPhoneNum;

    /**
     * Sets nine of the twelve fields. myJob and nowAddress stay null, and Sex keeps its default of
     * 2 until a setter changes it.
     */
    public SubmitBtnReq(String realname, String idCode, String userFace, String idFrontPhoto, String idBakPhoto,
                        String handHeIDPhoto, String secondPhoneNum, String schoolCode, String schoolCard) {
        Realname = realname;
        IdCode = idCode;
        UserFace = userFace;
        IdFrontPhoto = idFrontPhoto;
        IdBakPhoto = idBakPhoto;
        HandheIDPhoto = handHeIDPhoto;
        this.secondPhoneNum = secondPhoneNum;
        SchoolCode = schoolCode;
        SchoolCard = schoolCard;
    }


    @Override
    public String toString() {
        // Each value is URL-encoded, so a comma inside it cannot split the line into extra fields.
        // Values are joined by position, so reordering them changes their meaning. myJob,
        // nowAddress and Sex travel only through the Parcel, not in this string.
        return "4010," + Utility.URLEncoder(Realname) + "," + Utility.URLEncoder(IdCode)
                + "," + Utility.URLEncoder(UserFace) + "," + Utility.URLEncoder(IdFrontPhoto)
                + "," + Utility.URLEncoder(IdBakPhoto) + "," + Utility.URLEncoder(HandheIDPhoto)
                + "," + Utility.URLEncoder(secondPhoneNum) + "," + Utility.URLEncoder(SchoolCode)
                + "," + Utility.URLEncoder(SchoolCard);
    }

    public String getRealname() {
        return Realname;
    }

    public void setRealname(String realname) {
        Realname = realname;
    }

    public String getIdCode() {
        return IdCode;
    }

    public void setIdCode(String idCode) {
        IdCode = idCode;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getSchoolCard() {
        return SchoolCard;
    }

    public void setSchoolCard(String schoolCard) {
        SchoolCard = schoolCard;
    }

    public String getIdFrontPhoto() {
        return IdFrontPhoto;
    }

    public void setIdFrontPhoto(String idFrontPhoto) {
        IdFrontPhoto = idFrontPhoto;
    }

    public String getIdBakPhoto() {
        return IdBakPhoto;
    }

    public void setIdBakPhoto(String idBakPhoto) {
        IdBakPhoto = idBakPhoto;
    }

    public String getHandheIDPhoto() {
        return HandheIDPhoto;
    }

    public void setHandheIDPhoto(String handheIDPhoto) {
        HandheIDPhoto = handheIDPhoto;
    }

    public String getMyJob() {
        return myJob;
    }

    public void setMyJob(String myJob) {
        this.myJob = myJob;
    }

    public String getNowAddress() {
        return nowAddress;
    }

    public void setNowAddress(String nowAddress) {
        this.nowAddress = nowAddress;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Sex is the only int and sits
     * between nowAddress and secondPhoneNum. A new field must take the same position in both
     * methods, or every later value shifts.
     */
    protected SubmitBtnReq(Parcel in) {
        Realname = in.readString();
        IdCode = in.readString();
        SchoolCode = in.readString();
        UserFace = in.readString();
        SchoolCard = in.readString();
        IdFrontPhoto = in.readString();
        IdBakPhoto = in.readString();
        HandheIDPhoto = in.readString();
        myJob = in.readString();
        nowAddress = in.readString();
        Sex = in.readInt();
        secondPhoneNum = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<SubmitBtnReq> CREATOR = new Creator<SubmitBtnReq>() {
        @Override
        public SubmitBtnReq createFromParcel(Parcel in) {
            return new SubmitBtnReq(in);
        }

        @Override
        public SubmitBtnReq[] newArray(int size) {
            return new SubmitBtnReq[size];
        }
    };

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getSecondPhoneNum() {
        return secondPhoneNum;
    }

    public void setSecondPhoneNum(String secondPhoneNum) {
        this.secondPhoneNum = secondPhoneNum;
    }

    /**
     * 0 means the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Realname);
        dest.writeString(IdCode);
        dest.writeString(SchoolCode);
        dest.writeString(UserFace);
        dest.writeString(SchoolCard);
        dest.writeString(IdFrontPhoto);
        dest.writeString(IdBakPhoto);
        dest.writeString(HandheIDPhoto);
        dest.writeString(myJob);
        dest.writeString(nowAddress);
        dest.writeInt(Sex);
        dest.writeString(secondPhoneNum);
    }
}
