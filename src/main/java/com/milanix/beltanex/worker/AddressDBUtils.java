package com.milanix.beltanex.worker;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地地址库（城市、区县、街道）。数据库文件为应用 databases 目录下的 address.db，
 * 首次使用时若 assets 中带有 address.db 则复制过来。查询在后台线程调用。
 */
public class AddressDBUtils {
    public static final String DB_NAME = "address.db";
    public static final String TABLE = "address";
    static final String COLUMNS = "Code,Parent,Type,Name,FirstPinYin,IsDirectly";

    Context mContext;

    public AddressDBUtils() {
        mContext = getApplicationContext();
    }

    private static Context getApplicationContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private SQLiteDatabase openDatabase() {
        if (mContext == null) {
            return null;
        }
        File file = mContext.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            CopyAssetDatabase(file);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (Code INTEGER PRIMARY KEY, Parent INTEGER,"
                + " Type INTEGER, Name TEXT, FirstPinYin TEXT, IsDirectly INTEGER DEFAULT 0)");
        return db;
    }

    private void CopyAssetDatabase(File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mContext.getAssets().open(DB_NAME);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // No bundled database: an empty one is created instead.
            file.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<AddressBean> Query(String selection, String[] args) {
        List<AddressBean> list = new ArrayList<AddressBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase();
            if (db == null) {
                return list;
            }
            cursor = db.rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE " + selection
                    + " ORDER BY FirstPinYin, Name", args);
            while (cursor.moveToNext()) {
                AddressBean bean = new AddressBean();
                bean.code = cursor.getLong(0);
                bean.parent = cursor.getLong(1);
                bean.type = cursor.getInt(2);
                bean.name = cursor.getString(3);
                bean.firstPinYin = cursor.getString(4);
                bean.directly = cursor.getInt(5) == 1;
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return list;
    }

    /**
     * 按城市名查城市（"郑州" 与 "郑州市" 均可），没有时返回 null
     */
    public AddressBean QueryCityInfo(String cityName) {
        if (cityName == null || cityName.length() == 0) {
            return null;
        }
        List<AddressBean> list = Query("Type=1 AND (Name=? OR Name=?)", new String[]{cityName, cityName + "市"});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 城市下的区县（上级编码为 code 的地址）
     */
    public List<AddressBean> QueryCounty(String code, boolean isDirectly) {
        return Query("Parent=?", new String[]{code});
    }

    /**
     * 区县下的街道（上级编码为 code 的地址）
     */
    public List<AddressBean> QueryDistrict(String code, boolean isDirectly) {
        return Query("Parent=?", new String[]{code});
    }

    public static class AddressBean {
        long code;
        long parent;
        int type;
        String name;
        String firstPinYin;
        boolean directly;
        int currentAddr;

        public long getCode() {
            return code;
        }

        public long getParent() {
            return parent;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getFirstPinYin() {
            return firstPinYin;
        }

        public boolean isDirectly() {
            return directly;
        }

        public int getCurrentAddr() {
            return currentAddr;
        }

        public void setCurrentAddr(int currentAddr) {
            this.currentAddr = currentAddr;
        }
    }
}
