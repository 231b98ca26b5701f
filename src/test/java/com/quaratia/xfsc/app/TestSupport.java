package com.quaratia.xfsc.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import com.quaratia.xfsc.stubserver.MallServer;

import org.robolectric.shadows.ShadowToast;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend replacement, started once per JVM and reset, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts stubs/server (once per JVM) and resets its store from the seed data. The app's HTTP helper
     * is one per process and keeps the context (so the prefs and cookies) it was made with: it is
     * dropped here, so that this test's app makes it afresh, as a newly started app would.
     * android-async-http runs every request in one shared HttpContext, so two requests at once can
     * meet the other's released connection ("Connection has been shut down") before anything is
     * sent; such a request is tried again, as it is for a dropped connection.
     */
    public static void server() {
        MallServer.startOnce();
        MallServer.reset();
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        try {
            for (String name : new String[] {"instance", "client"}) {
                Field field = AsyncHttpClientUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock going on with the wait, until the condition holds, within twenty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the captcha image that its reply draws, once its session cookie is kept, and gives the code drawn in it. */
    public static String captcha(View image) {
        idleUntil(() -> ((ImageView) image).getDrawable() != null);
        return MallServer.store().captchas.values().iterator().next();
    }

    /** Fills a form's phone and captcha, asks for the SMS code (btnCode) and, once it is sent, types it in. */
    public static void smsCode(Activity form, String phone) {
        ((EditText) form.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_image_code)).setText(captcha(form.findViewById(R.id.image_code)));
        form.findViewById(R.id.btnCode).performClick();
        idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.etCode)).setText(MallServer.store().smsCodes.get(phone));
    }

    /** Signs in as a user of the seed data, as a finished login leaves the app: prefs and MyApp. */
    public static void signIn(Context context, String uid, String u, String userName) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setU(u);
        user.setUserName(userName);
        SharedPreferencesUtil.writeUser(context, user);
        MyApp.uid = uid;
        MyApp.u = u;
    }

    /** Whether a shown TextView under root has this text. */
    public static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
