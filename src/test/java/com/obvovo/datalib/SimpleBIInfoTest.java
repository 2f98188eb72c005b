/*
 * Builds a SimpleBIInfo through its non-public Creator constructor by reflection and checks how
 * replaceXXX fills the xxx placeholders in rese8.
 */
package com.obvovo.datalib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class SimpleBIInfoTest {

    /** Builds the info as submit() does, before it is handed to the upload. */
    private static SimpleBIInfo build(SimpleBIInfo.Creator creator) throws Exception {
        // The constructor is looked up by its Creator parameter type and opened with
        // setAccessible, because the test cannot call it directly.
        Constructor<SimpleBIInfo> constructor = SimpleBIInfo.class.getDeclaredConstructor(SimpleBIInfo.Creator.class);
        constructor.setAccessible(true);
        return constructor.newInstance(creator);
    }

    @Test
    public void placeholderValuesAreInsertedAsTheyAre() throws Exception {
        // Each xxx is filled in turn, so "xxx for xxx" becomes "gold\pack for $5", with the
        // backslash and dollar sign kept as plain text rather than read as replacement syntax.
        SimpleBIInfo info = build(new SimpleBIInfo.Creator("buy", "shop")
                .rese8("xxx for xxx").replaceXXX("gold\\pack", "$5"));
        assertEquals("gold\\pack for $5", info.getExtra().rese8);
    }
}
