/*
 * Checks under Robolectric that the activity keeps the screen on, starts billing, orders only pay
 * codes in a range, relays billing results to the game and reads a channel name from the manifest.
 * Results are read back from log tags: "Purchase" from the billing stub, "Unity" from the
 * game-message stub, and "ChikenRun" for the init result.
 */
package com.dorrezo.qmdpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a freshly created, started and
     * resumed activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Joins every message under the tag, each followed by ";", so the messages "a" and "b" give
     * "a;b;", and no messages give "".
     */
    private static String log(String tag) {
        String messages = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages += item.msg + ";";
        }
        return messages;
    }

    private void buy(String code) {
        activity.buy(code, 2);
        // Runs whatever the buy posted to the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startKeepsScreenOnAndLogsInitResult() {
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(Purchase.getInstance(), MainActivity.purchase);
        // The billing stub answers init at once with INIT_DONE, so the logged reason is that
        // code's stub text.
        assertEquals("onInitFinish called ret:初始化结果：" + Purchase.getReason(Purchase.INIT_DONE) + ";", log("ChikenRun"));
    }

    @Test
    public void buyOrdersPayCodeAndTellsGameUnpaidInRangeOnly() {
        buy("0");
        buy("3");
        buy("14");
        buy("15");
        // Only 3 and 14 reach the billing stub, each with count 2; 0 and 15 give neither an order
        // nor a game message.
        assertEquals("order 30000881737017 x2;order 30000881737028 x2;", log("Purchase"));
        assertEquals("SingletonGameObject.BuyGoodsCallback(3|0);SingletonGameObject.BuyGoodsCallback(14|0);", log("Unity"));
    }

    @Test
    public void onlySuccessCodesTellGamePaid() {
        buy("5");
        for (int code : new int[] {102, 104, 1001, 103}) {
            // The first "5|0" comes from the stub's unpaid answer in buy; 102, 104 and 1001 give
            // "|1", and 103 gives "|0".
            activity.onBillingFinish(code, null);
        }
        assertEquals("SingletonGameObject.BuyGoodsCallback(5|0);SingletonGameObject.BuyGoodsCallback(5|1);"
                + "SingletonGameObject.BuyGoodsCallback(5|1);SingletonGameObject.BuyGoodsCallback(5|1);"
                + "SingletonGameObject.BuyGoodsCallback(5|0);", log("Unity"));
    }

    @Test
    public void channelNameComesFromManifestOrIsEmpty() {
        assertEquals("default", activity.getChanelName());
        // Without metadata the channel name is expected to fall back to "".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.dorrezo.qmdpy").applicationInfo.metaData = null;
        assertEquals("", activity.getChanelName());
    }
}
