package com.quaratia.xfsc.app.activity.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private Intent next;

    @Test
    public void pickingACityStoresItAndOpensMain() {
        TestSupport.server();
        Intent intent = AppIntent.getLocationActivity(RuntimeEnvironment.getApplication());
        final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.ListView);
        TestSupport.idleUntil(() -> row(list, "上海市") != null);
        row(list, "上海市").performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("310100", MyApp.cid);
        assertEquals("310100", SharedPreferencesUtil.read(screen, "CID_KEY"));
        assertEquals("上海市", SharedPreferencesUtil.read(screen, "CITY_NAME"));
    }

    private static View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }
}
