/*
 * Bridges a Unity game to an in-app purchase SDK. onCreate sets up the static Purchase instance.
 * buy maps a 1-based game item number to an SDK product code and places the order on the main
 * handler. onBillingFinish reports the outcome back to Unity as a text message. The requested item
 * number is kept in itemCode between buy and the billing callback, because the callback receives
 * only a status code.
 */
package com.dorrezo.qmdpy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MainActivity extends UnityPlayerActivity implements OnPurchaseListener  {
	
	private static final String APPID 		= "YOUR_APP_ID";
	private static final String APPKEY 		= "YOUR_APP_KEY";
	private Handler mainHandler = new Handler();
	private String itemCode = null;
	/**
	 * Product codes indexed by game item number minus one; with 14 entries, the valid game numbers
	 * are 1 to 14.
	 */
	private String[] itemCodes = new String[] {"30000881737015", "30000881737016", "30000881737017", "30000881737018", "30000881737019", "30000881737020", 
			"30000881737021", "30000881737022", "30000881737023", "30000881737024", "30000881737025", "30000881737026", "30000881737027", "30000881737028"};
	
	public static Purchase purchase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Initialization failures are only logged, and the activity keeps running without them.
        try {
        	purchase = Purchase.getInstance();
        	purchase.setAppInfo(APPID, APPKEY);
        	purchase.init(this, this);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
        
    }
    
    public void buy(String code, final int count) {
    	Log.d("MainActivity", "Buy Code:" + code);
    	// The Runnable body runs on the thread that created mainHandler, because it is posted
    	// rather than started as its own thread.
    	mainHandler.post(new Thread() {
    		@Override
    		public void run() {
    			// Recorded before ordering so onBillingFinish can tell Unity which item the result
    			// belongs to.
    			MainActivity.this.itemCode = code;
    			String mmCode = GetItemCode(code);
    			
    			// A null code places no order and sends no callback to Unity.
    			if (!TextUtils.isEmpty(mmCode)) {
    				purchase.order(MainActivity.this, mmCode, count, "0", true, MainActivity.this);
    			} 
    		}
    	});
    }
    
    private String GetItemCode(String code) {
    	int itemIndex = Integer.parseInt(code);
    	
    	try {
    		// 游戏中从1开始计数
    		itemIndex--;
    		// Example: "1" becomes 0 and picks the first code; "15" becomes 14, which equals the
    		// length, so it returns null.
    		if (itemIndex < 0 || itemIndex >= itemCodes.length)
    			return null;
			return itemCodes[itemIndex];
		}
		catch (Exception e) {
			return null;
		}
    }
    @Override
    public void onAfterApply() {
    	Log.d("MainActivity", "onAfterApply");
    }
    
    @Override
    public void onAfterDownload() {
    	Log.d("MainActivity", "onAfterDownload");
    }
    
    @Override
    public void onBeforeApply() {
    	Log.d("MainActivity", "onBeforeApply");
    }
    
    @Override
    public void onBeforeDownload() {
    	Log.d("MainActivity", "onBeforeDownload");
    }
    
    @Override
    public void onBillingFinish(int code, HashMap arg1) {
    	Log.d("MainActivity", "OnBillingFinished");

    	// Every other status is reported as not bought, under the same stored itemCode.
    	if (code == 102 || code == 104 || code == 1001) //购买成功
    	{
    		notifyResult(itemCode, true);
    	}
    	else {
    		notifyResult(itemCode, false);
    	}
    }
    
    @Override
    public void onInitFinish(int code) {
         String msg = "初始化结果："
                 + Purchase.getReason(code);
         Log.d("ChikenRun", "onInitFinish called ret:" + msg);
    }
    
    @Override
    public void onQueryFinish(int code, HashMap arg1) {
    	
    }
    
    @Override
    public void onUnsubscribeFinish(int code) {
    	
    }
    
    private void notifyResult(String code, Boolean ret) {
    	// Builds "<item>|1" or "<item>|0", for example "3|1" for a successful buy of item 3.
    	String consumString = code + "|";
 	 	if (ret) {
 	 		consumString += "1";
 	 	}
 	 	else {
 	 		consumString += "0";
 	 	}
 	 	
 	 	// Delivered to the BuyGoodsCallback method on the Unity object named SingletonGameObject.
 	 	UnityPlayer.UnitySendMessage("SingletonGameObject","BuyGoodsCallback",consumString);
    }

    public String getChanelName() {
    	// The package name serves as the meta-data key, so the manifest entry must be keyed by it.
    	return getApplicationMetaData(this.getPackageName());
    }

	private String getApplicationMetaData(String key) {
		// Stays empty if the lookup throws, including when the application has no meta-data
		// bundle; a missing key gives null from getString.
		String value = "";

		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
