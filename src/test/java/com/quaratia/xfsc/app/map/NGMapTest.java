/*
 * Opens NGMap with a coordinate string and a title in its Intent. It checks that the title bar
 * shows the name and that the map view's text gives the name plus the longitude and latitude split
 * from that string.
 */
package com.quaratia.xfsc.app.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NGMapTest {

    @Test
    public void aSellersPlaceIsMarkedWithItsName() {
        Intent intent = AppIntent.getNGMap(RuntimeEnvironment.getApplication());
        // The value is "longitude,latitude", as the expected label shows: the first part is
        // printed after 经度 and the second after 纬度.
        intent.putExtra("LAT_KEY", "116.4103,39.9155");
        intent.putExtra("TITLE_KEY", "老北京涮肉馆");
        Activity map = Robolectric.buildActivity(NGMap.class, intent).setup().get();
        assertEquals("老北京涮肉馆", ((TextView) map.findViewById(R.id.Nav_Title)).getText().toString());
        assertEquals("老北京涮肉馆\n经度 116.4103，纬度 39.9155", ((TextView) map.findViewById(R.id.map)).getText().toString());
    }
}
