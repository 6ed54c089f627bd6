package com.milanix.beltanex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every value of the hand-written app R names the resource of that type and name in the built resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

    @Test
    public void everyRFieldResolvesToItsOwnTypeAndName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                    continue;
                }
                int value = f.getInt(null);
                String where = type.getSimpleName() + "." + f.getName() + " = 0x" + Integer.toHexString(value);
                assertEquals(where, f.getName(), res.getResourceEntryName(value));
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(value));
                checked++;
            }
        }
        assertTrue(checked > 4000);
    }
}
