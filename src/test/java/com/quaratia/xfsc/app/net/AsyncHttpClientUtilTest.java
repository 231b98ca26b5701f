/*
 * Calls loadlocationCity with a position held in MyApp and checks that the reply names city 310100
 * with code 200. The raw reply is captured in a field that the test polls until it is filled.
 */
package com.quaratia.xfsc.app.net;

import static org.junit.Assert.assertEquals;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientUtilTest {
    /**
     * Stays null until onSuccess parses the reply, which is how the idle loop knows when to stop.
     */
    private JSONObject reply;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void cityLookupAnswersTheNearestCity() throws Exception {
        // These MyApp statics outlive a single test, so the test sets all three values itself
        // before the lookup.
        MyApp.Longitude = 121.48;
        MyApp.Latitude = 31.22;
        MyApp.city_name = null;
        AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication())
                .loadlocationCity(new DefaultAsyncCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String content) {
                        // Runs the default callback handling before capturing, so the reply still
                        // takes the app's usual path.
                        super.onSuccess(content);
                        try {
                            reply = new JSONObject(content);
                        } catch (Exception e) {
                            // A reply that is not JSON fails the test at once, instead of leaving
                            // reply null until idleUntil gives up.
                            throw new AssertionError(e);
                        }
                    }
                });
        TestSupport.idleUntil(() -> reply != null);
        assertEquals(200, reply.getInt("code"));
        assertEquals("310100", reply.getString("cid"));
    }
}
