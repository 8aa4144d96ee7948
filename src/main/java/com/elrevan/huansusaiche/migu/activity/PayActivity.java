/*
 * Bridges Unity purchase requests to the billing SDK and reports each outcome back to Unity.
 * onCreate stores the instance in the static thisActivity, which MyPay, the shared pay callback
 * and ExitCallback all read, so onCreate must run before any of them. Every result sends "1" or
 * "0" to Services.MyPayForUnityCallBack and then shows a toast.
 */
package com.elrevan.huansusaiche.migu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.gh.assist.Plugin;
import com.velsavio.ontherun.OnTheRunActivity;
import com.unity3d.player.UnityPlayer;

public class PayActivity extends OnTheRunActivity {
	static Activity thisActivity;
	static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

        public void onResult(int resultCode, String billingIndex, Object obj) {
            String result = "";
            switch (resultCode) {
                case 1:
                case 2:
                case 3:
                    // Codes 1 to 3 count as success unless obj's text is "10", which is reported
                    // to Unity as "0". Because obj.toString() is called, obj must be non-null for
                    // these codes.
                    if ("10".equals(obj.toString())) {
                        result = "短信计费超时";
                        UnityPlayer.UnitySendMessage("Services", "MyPayForUnityCallBack", "0");
                        break;
                    } else {
                        UnityPlayer.UnitySendMessage("Services", "MyPayForUnityCallBack", "1");
                    }
                    break;
                // Any other code, for example 4, is treated as a cancel and reports "0".
                default:
                    result = "取消购买！";
                    UnityPlayer.UnitySendMessage("Services", "MyPayForUnityCallBack", "0");
                    Log.d("payCallback", "支付取消");
                    break;
            }

            // On the success path result is still empty, so the toast has no text.
            Toast.makeText(thisActivity, result, Toast.LENGTH_SHORT).show();
        }
    };
	/**
	 * The billing index is passed straight to the SDK, and its result arrives later through
	 * payCallback.
	 */
	public static void MyPay(String billingIndex){
		GameInterface.doBilling(thisActivity, 1, billingIndex, null, payCallback);
	}

	@Override
	public void onBackPressed()
	{
		// A back press never finishes the activity here; the SDK's exit prompt decides, through
		// ExitCallback.
		GameInterface.exit(this, new ExitCallback());
	}

    private static void exitGame(){
    	System.exit(0);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Plugin.init(this);
		thisActivity = this;
		GameInterface.initializeApp(this, null, new GameInterface.ILoginCallback() {
            @Override
            public void onResult(int resultCode, String message, Object obj) {
            }
        });

		} ;
}
