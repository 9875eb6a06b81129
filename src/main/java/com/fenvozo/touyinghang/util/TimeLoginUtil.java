/*
 * Tracks activity time in the application object. While a user is logged in, each call records the
 * current time as the last touch, unless more than two minutes have passed since the previous one.
 */
package com.fenvozo.touyinghang.util;

import android.content.Context;

import com.fenvozo.touyinghang.TyhApplication;
import com.fenvozo.touyinghang.entity.UserInfo;

public class TimeLoginUtil {
	
	/**
	 * 处理用户是否退出轮询线程
	 * @param context    context
	 */
	public static boolean  timerLogin(Context context){
		TyhApplication app=(TyhApplication)context.getApplicationContext();
		UserInfo userInfo = app.getUserInfo();	
		if(userInfo!=null){						
				//现在时间
				long tempTs = System.currentTimeMillis();
				long ts = app.getLastTouchTime();					
	    		if(ts==0){
					 app.setLastTouchTime(tempTs);
    			}else{
    				// 120000 ms is two minutes; for example, calls at 0 s and then 130 s reset the
    				// record to 0, and the next call starts timing again.
    				if(tempTs-ts>120000L){
    					app.setLastTouchTime(0);
	    			}else{
	    				app.setLastTouchTime(tempTs);
	    			}
    			}
		}else {
			 app.setLastTouchTime(0);
		}		
		return false;
	}
}
