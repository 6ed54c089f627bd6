package com.alvirel.uuchat.model;

/**
 * 用户的基本信息
 */

public class FinalsChatMemberModel {

    /**
     * 获取用户的等级分数
     * @return 等级分数
     */
    public int getDriverLevel() {
        // DriverLevel is 0 until it is set, and the string fields stay null. The setters store
        // values as given, with no range or null checks, so code that reads the id, name or photo
        // must handle null.
        return DriverLevel;
    }

    /**
     * 设置用户的等级分数
     * @param driverLevel 等级分数
     */
    public void setDriverLevel(int driverLevel) {
        DriverLevel = driverLevel;
    }

    /**
     * 用户id
     */
    private String DriverID;
    /**
     * 用户名
     */
    private String DriverName;
    /**
     * 用户头像
     */
    private String DriverPhoto;
    /**
     *  等级分数
     */
    private  int DriverLevel = 0;

    /**
     * 获取当前用户的id
     * @return 用户id
     */
    public String getDriverID() {
        return DriverID;
    }

    /**
     * 设置当前用户id
     * @param driverID 要设置的id
     */
    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    /**
     * 获取用户名字
     * @return 用户名
     */
    public String getDriverName() {
        return DriverName;
    }

    /**
     * 设置用户名
     * @param driverName 要设置的用户名
     */
    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    /**
     * 获取用户头像信息
     * @return 用户头像信息
     */
    public String getDriverPhoto() {
        return DriverPhoto;
    }

    /**
     * 设置用户头像信息
     * @param driverPhoto 要设置的头像信息
     */
    public void setDriverPhoto(String driverPhoto) {
        DriverPhoto = driverPhoto;
    }
}
