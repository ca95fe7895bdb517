/*
 * Drives RewardVideo through Robolectric the way the app reaches it: volume-up is pressed in
 * MainActivity, and the intent that MainActivity starts is then launched. Messages for the game
 * are read back from the log lines that UnityPlayer writes under the tag Unity, so each test
 * compares the ordered message bodies. The tests cover four cases: window setup, the reported user
 * and the messages on a successful load; the toast and message when there is no network; a close
 * without a full view; and a connectivity receiver that lives exactly as long as the activity.
 * Reflection reaches private fields that RewardVideo does not expose.
 */
package com.mintegral.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mintegral.msdk.MIntegralUser;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.videocommon.download.NetStateOnReceive;
import com.oblavex.lightning.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * This prefix is removed together with the closing bracket, so
     * "AndroidMessageReceiver.ReceiveAndroidMessage({"type":4})" leaves {"type":4}.
     */
    private static final String TO_UNITY = "AndroidMessageReceiver.ReceiveAndroidMessage(";

    /** Opens RewardVideo the way MainActivity does, on volume-up. */
    private static ActivityController<RewardVideo> open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // getNextStartedActivity pops the recorded intent and is null if volume-up started
        // nothing; setup() then runs create, start and resume with that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideo.class, started).setup();
    }

    private static List<String> sentToUnity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // replace removes every ')' in the line, not only the last one, so the message bodies
            // compared here must contain none.
            messages.add(item.msg.replace(TO_UNITY, "").replace(")", ""));
        }
        return messages;
    }

    private static void assertFinishesAfter100Ms(RewardVideo activity) {
        // The finish is expected exactly 100 ms of looper time from now: the activity must still
        // be running after 99 ms and finishing after one more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches the view tree depth first for any view whose background is a plain ColorDrawable of
     * exactly this ARGB value; any other drawable type never matches.
     */
    private static boolean hasTint(View view, int color) {
        if (view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasTint(((ViewGroup) view).getChildAt(i), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withANetworkTheAdLoadsPlaysAndPaysItsReward() {
        RewardVideo activity = open().get();

        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Both the translucent status flag and a view tinted 0xFF2BA4C2 are expected to be in
        // place once setup has returned.
        assertTrue(hasTint(activity.getWindow().getDecorView(), 0xFF2BA4C2));
        MIntegralUser user = MIntegralSDKFactory.getMIntegralSDK().getUser();
        assertEquals(-15.001, user.getLat(), 0);
        assertEquals(111.0121, user.getLng(), 0);
        // MTGRewardVideoHandler posts its load, show and close callbacks to the main looper. The
        // test expects all three messages to be logged in this order by the time setup returns,
        // and num 10 matches the reward amount that the handler pays.
        assertEquals(List.of("{\"type\":2}", "{\"type\":1,\"id\":1,\"num\":10}", "{\"type\":4}"), sentToUnity());
        assertFinishesAfter100Ms(activity);
    }

    @Test
    public void withoutANetworkTheLoadFailsWithAToast() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, MTGRewardVideoHandler.load answers onVideoLoadFail. This must be
        // set before open so that the first load sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RewardVideo activity = open().get();

        assertEquals(List.of("{\"type\":3}"), sentToUnity());
        assertEquals("获取广告失败", ShadowToast.getTextOfLatestToast());
        assertFinishesAfter100Ms(activity);
    }

    @Test
    public void anAdClosedBeforeItsEndPaysNoReward() throws Exception {
        RewardVideo activity = open().get();
        // Drops the messages logged by the open's own load and show, so that only those caused by
        // the close below are compared.
        ShadowLog.clear();
        // field finds only fields declared on the runtime class of its owner.
        Object sdkHandler = field(activity, "mMTGRewardVideoHandler");

        ((RewardVideoListener) field(sdkHandler, "listener")).onAdClose(false, "Coin", 10f);

        // Called directly with isCompleteView false, the close must send only the closing message
        // and no reward message.
        assertEquals(List.of("{\"type\":4}"), sentToUnity());
    }

    @Test
    public void theNetworkReceiverIsRegisteredOnceAndUnregisteredOnDestroy() {
        ActivityController<RewardVideo> controller = open();
        // A second Load on the same activity must not register a second receiver.
        controller.get().Load();
        assertEquals(1, netStateReceivers());

        // destroy runs pause, stop and destroy, after which no receiver may remain.
        controller.destroy();
        assertEquals(0, netStateReceivers());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException for an inherited or renamed field, so the
        // test fails instead of reading null.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int netStateReceivers() {
        Application application = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Object receiver : shadowOf(application).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            // Counts instances, so two NetStateOnReceive objects registered for the action count
            // as 2.
            count += receiver instanceof NetStateOnReceive ? 1 : 0;
        }
        return count;
    }
}
