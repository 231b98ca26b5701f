/*
 * Checks that DistanceUtil measures a seller's "lng,lat" against the fix in MyApp's static
 * Longitude and Latitude, giving kilometres or metres, and gives the failure text when the fix is
 * 0,0.
 */
package com.quaratia.xfsc.app.util;

import static org.junit.Assert.assertEquals;

import com.quaratia.xfsc.app.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceUtilTest {

    @Test
    public void distanceToASellerIsMeasuredFromTheFixOnly() {
        MyApp.Longitude = 116.407;
        MyApp.Latitude = 39.914;
        assertEquals("1.11km", DistanceUtil.getInstance("116.407,39.904").getDistance());
        // 0.002 degrees of latitude is about 222 m, so the answer switches to metres.
        MyApp.Latitude = 39.906;
        assertEquals("220m", DistanceUtil.getInstance("116.407,39.904").getDistance());

        MyApp.Longitude = 0;
        MyApp.Latitude = 0;
        assertEquals("获取失败", DistanceUtil.getInstance("116.407,39.904").getDistance());
    }
}
