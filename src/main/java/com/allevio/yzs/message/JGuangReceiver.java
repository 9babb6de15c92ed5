/*
 * Receives push broadcasts and logs every extra they carry, then picks a branch by the intent
 * action string. Most branches only log; an opened notification starts Home and passes on the push
 * extras. Any exception is caught and dropped, so a malformed broadcast ends silently.
 */
package com.allevio.yzs.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allevio.yzs.activity.Home;

import java.util.Iterator;
import java.util.Set;

/**
 * 自定义接收器
 */
public class JGuangReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// getExtras can return null; the next line then throws, and the empty catch below
			// swallows it, so nothing at all is logged.
			Bundle bundle = intent.getExtras();
			String title = bundle.getString("cn.jpush.android.TITLE");
			String message = bundle.getString("cn.jpush.android.MESSAGE");


			Set<String> keySet = bundle.keySet();
			Iterator<String> iterator = keySet.iterator();

			// Dumps every key with its value; appending "" turns a null value into the text "null"
			// instead of throwing.
			while (iterator.hasNext()) {
				String next = iterator.next();
				Log.i("umengsocial", next);
				Log.e("umengsocial", bundle.get(next) + "");
			}

			Log.i("umengsocial", "MyReceiver接收到的消息内容： title: " + title + " message: " + message + bundle.keySet().toString());
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Log.d("umengsocial", "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Log.d("umengsocial", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Log.d("umengsocial", "[MyReceiver] 接收到推送下来的通知");
				// getInt gives 0 when the key is absent or does not hold an int.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Log.d("umengsocial", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Log.d("umengsocial", "[MyReceiver] 用户点击打开了通知");

				//打开自定义的Activity
				Intent i = new Intent(context, Home.class);
				// Copies the whole push bundle so Home can read the title, message and any other
				// extras.
				i.putExtras(bundle);
				// A receiver's context is not an activity, so without NEW_TASK the start would be
				// rejected, and the catch below would hide that.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Log.d("umengsocial", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Falls back to false when the extra is missing.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Log.w("umengsocial", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Log.d("umengsocial", "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}

	}

}
