package com.sg.brironor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPayInfoTest {

    @Test
    public void payPointsComeFromTheAsset() {
        Unity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().unity;
        PayInfo info = unity.getPayInfos(2);
        assertEquals("钻石礼包", info.name);
        assertEquals(1200, info.price);
        assertEquals("60钻石", info.desc);
        assertEquals(1, info.count);
        assertNull(unity.getPayInfos(9));
    }
}
