package com.milanix.beltanex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local address store: city lookup by name and child lists by parent code.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDBUtilsTest {

    @Before
    public void setUp() {
        // The first query creates the store.
        new AddressDBUtils().QueryCityInfo("郑州");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(AddressDBUtils.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        insert(db, 410100, 410000, 1, "郑州市", "Z", 0);
        insert(db, 410105, 410100, 2, "金水区", "J", 0);
        insert(db, 410102, 410100, 2, "中原区", "Z", 0);
        insert(db, 410103, 410100, 2, "二七区", "E", 0);
        insert(db, 410105001, 410105, 3, "经八路街道", "J", 0);
        insert(db, 110100, 110000, 1, "北京市", "B", 1);
        insert(db, 999999, 410100, 2, "O'Neil区", "O", 0);
        db.close();
    }

    private static void insert(SQLiteDatabase db, long code, long parent, int type, String name, String py, int directly) {
        ContentValues values = new ContentValues();
        values.put("Code", code);
        values.put("Parent", parent);
        values.put("Type", type);
        values.put("Name", name);
        values.put("FirstPinYin", py);
        values.put("IsDirectly", directly);
        db.insertWithOnConflict(AddressDBUtils.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Test
    public void cityIsFoundWithOrWithoutSuffix() {
        AddressDBUtils utils = new AddressDBUtils();
        AddressDBUtils.AddressBean city = utils.QueryCityInfo("郑州");
        assertEquals(410100, city.getCode());
        assertEquals("郑州市", utils.QueryCityInfo("郑州市").getName());
        assertFalse(city.isDirectly());
        assertTrue(utils.QueryCityInfo("北京").isDirectly());
        assertNull(utils.QueryCityInfo("不存在"));
        assertNull(utils.QueryCityInfo(""));
    }

    @Test
    public void countiesAreChildrenOfTheCitySortedByPinYin() {
        List<AddressDBUtils.AddressBean> list = new AddressDBUtils().QueryCounty("410100", false);
        assertEquals(4, list.size());
        assertEquals("二七区", list.get(0).getName());
        assertEquals("金水区", list.get(1).getName());
        assertEquals("O'Neil区", list.get(2).getName());
        assertEquals("中原区", list.get(3).getName());
        assertEquals(410100, list.get(0).getParent());
        assertEquals(2, list.get(0).getType());
    }

    @Test
    public void districtsAreChildrenOfTheCounty() {
        List<AddressDBUtils.AddressBean> list = new AddressDBUtils().QueryDistrict("410105", false);
        assertEquals(1, list.size());
        assertEquals("经八路街道", list.get(0).getName());
        assertEquals(3, list.get(0).getType());
        assertTrue(new AddressDBUtils().QueryDistrict("410105001", false).isEmpty());
    }

    @Test
    public void valuesAreQueryParameters() {
        // A quote in the value neither breaks the query nor matches other rows.
        assertNull(new AddressDBUtils().QueryCityInfo("x' OR '1'='1"));
        assertTrue(new AddressDBUtils().QueryCounty("0 OR 1=1", false).isEmpty());
    }
}
