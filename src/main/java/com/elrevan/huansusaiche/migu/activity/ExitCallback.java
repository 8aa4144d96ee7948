/*
 * Handles the billing SDK's exit prompt. Confirming finishes the activity stored in
 * PayActivity.thisActivity and tells Unity's Services object that the game quit. Cancelling only
 * logs.
 */
package com.elrevan.huansusaiche.migu.activity;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.unity3d.player.UnityPlayer;

class ExitCallback implements GameInterface.GameExitCallback {

    public void onConfirmExit() {
    	PayActivity.thisActivity.finish();
		UnityPlayer.UnitySendMessage("Services", "AndroidQuitGameCallBack", "");
    }

    public void onCancelExit() {
        Log.d("gameexit++","exitcanceled");
    }

}
