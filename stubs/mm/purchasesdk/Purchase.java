// Stand-in for the billing SDK: no billing service is reached, and every order is answered unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
    public static final int INIT_DONE = 1;
    public static final int NOT_PAID = 2;
    private static final Purchase instance = new Purchase();

    public static Purchase getInstance() {
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_DONE);
    }

    public void order(Context context, String payCode, int count, String extra, boolean flag,
            OnPurchaseListener listener) {
        Log.d("Purchase", "order " + payCode + " x" + count);
        listener.onBillingFinish(NOT_PAID, new HashMap());
    }

    public static String getReason(int code) {
        return code == INIT_DONE ? "init done" : code == NOT_PAID ? "not paid" : "code " + code;
    }
}
