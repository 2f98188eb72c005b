/*
 * Checks that a BIInfo, with its event fields and a nested ExtraBean, comes back unchanged after
 * writeToParcel and BIInfo.CREATOR. Every public String field of ExtraBean is found by reflection
 * and filled with a value built from its name. Any such field the parcel code drops therefore
 * fails the test by name.
 */
package com.obvovo.datalib;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BIInfoParcelTest {

    @Test
    public void biInfoWithItsExtraSurvivesAParcelRoundTrip() throws Exception {
        ExtraBean extra = new ExtraBean();
        // getFields returns public fields only, inherited ones included, so non-public fields are
        // not covered.
        for (Field field : ExtraBean.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(extra, "value of " + field.getName());
            }
        }
        BIInfo info = new BIInfo();
        info.setEventType("login_0");
        info.setEventDesc("登录 成功");
        info.setOpTime("20261212203000.123");
        info.setExtra(extra);

        // The obtained parcel is returned with recycle once the copy is read.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start so CREATOR reads from the first byte writeToParcel wrote.
        parcel.setDataPosition(0);
        BIInfo copy = BIInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("login_0", copy.getEventType());
        assertEquals("登录 成功", copy.getEventDesc());
        assertEquals("20261212203000.123", copy.getOpTime());
        for (Field field : ExtraBean.class.getFields()) {
            if (field.getType() == String.class) {
                // The field name is the assertion message, so a failure names the field that did
                // not survive.
                assertEquals(field.getName(), "value of " + field.getName(), field.get(copy.getExtra()));
            }
        }
    }
}
