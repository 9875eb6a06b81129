/*
 * Starts one short vibration and lets the same instance cancel it through the Vibrator kept from
 * the last start.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorTools {
	private Vibrator vibrator;
	/**
	 * 获取震动
	 */
	public void vibrator(Context context){
	    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    // The pattern waits 10 ms and then vibrates for 200 ms; a repeat index of -1 plays it
	    // once.
	    long[] pattern = {10, 200};
        vibrator.vibrate(pattern, -1);
    }

	/**
	 * 取消震动
 	 */
	public void cancelVibrator(){
		if (vibrator != null){
			vibrator.cancel();
		}
	}
}
