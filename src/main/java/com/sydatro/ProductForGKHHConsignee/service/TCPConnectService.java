/*
 * Background service that keeps one TCP connection to the configured server for the logged-in
 * account and sends a heartbeat over it every five minutes. ACTION broadcasts deliver login info
 * and RECONNECTION or EXIT commands to a main-thread Handler. That handler starts the connect
 * thread and closes the previous TCPMessagingTask before a new connection is opened. The
 * isReconnection flag ties the parts together: the connect thread only connects while it is true
 * and clears it, the timer sends heartbeats while it is false and asks for a reconnect while it is
 * true, and failures set it again. A partial wake lock is held from onCreate to onDestroy.
 */
package com.sydatro.ProductForGKHHConsignee.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.struct.send.LongInfo;
import com.sydatro.ProductForGKHHConsignee.struct.send.RecvHeartbeatInfo;
import com.sydatro.utils.HandlerMessage;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TCPConnectService extends Service {
	public static final String ACTION = "com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action";
	public static final String LOGIN = "com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Login";
	public static final String MESSAGE_KEY = "MESSAGE_KEY";
	/**
	 * Used to send the no-network broadcast.
	 */
	private Context context = this;
	/**
	 * True means a new connection is wanted; false means the current one is taken as live. It
	 * starts false.
	 */
	private boolean isReconnection;
	private Thread connectSocket;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Volatile because the connect thread assigns it and the timer thread reads it. Readers copy
	 * it to a local before use.
	 */
	private volatile TCPMessagingTask mTcpMessagingTask;
	private TCPConnectReceiver mReceiver;

	/**
	 * Login info. Null means logged out, which stops heartbeats. It is written on the handler
	 * thread and read by the connect and timer threads.
	 */
	private volatile LongInfo longInfo;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				TCPConnectService.class.getName());
		wakeLock.acquire();

		mReceiver = new TCPConnectReceiver();

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(ACTION);
		registerReceiver(mReceiver, intentfilter);

		createTimerTask();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		unregisterReceiver(mReceiver);
		wakeLock.release();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * Turns ACTION broadcasts into handler messages, so all connection changes happen on the
	 * handler's thread. A LOGIN extra is sent as ACCOUNT first and MESSAGE_KEY is checked
	 * afterwards, so one broadcast can trigger both. An absent MESSAGE_KEY reads as getInt's
	 * default of 0.
	 */
	class TCPConnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction())) {

				LongInfo longInfo = (LongInfo) intent.getExtras()
						.getSerializable(LOGIN);

				if (longInfo != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = HandlerMessage.ACCOUNT;
					msg.obj = longInfo;
					mHandler.sendMessage(msg);
				}

				int message = intent.getExtras().getInt(MESSAGE_KEY);

				if (message == HandlerMessage.RECONNECTION) {
					mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
				} else if (message == HandlerMessage.EXIT) {
					mHandler.sendEmptyMessage(HandlerMessage.EXIT);
				}

			}
		}
	}

	// 结束当前的收发任务并关闭其连接
	private void closeMessagingTask() {
		// Nulling the field makes the timer skip writing to the closed task.
		if (mTcpMessagingTask != null) {
			mTcpMessagingTask.stop = true;
			mTcpMessagingTask.closeSocket();
			mTcpMessagingTask = null;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.EXIT:
				// 断开连接并清除登录信息
				isReconnection = true;
				// With longInfo null, the timer returns before it looks at isReconnection. EXIT
				// therefore stops both heartbeats and reconnect requests until new login info
				// arrives.
				longInfo = null;
				if (connectSocket != null) {
					closeMessagingTask();
					connectSocket = null;
				}

				break;
			case HandlerMessage.RECONNECTION:
				// 关闭旧连接后重新连接
				isReconnection = true;
				if (connectSocket != null) {
					closeMessagingTask();
					connectSocket = null;
				}

				connectSocket = connectSocket();
				connectSocket.start();

				break;
			case HandlerMessage.ACCOUNT:
				// 使用新的登录信息建立连接
				if (connectSocket != null) {

					// Clearing the flag first makes an old connect thread that has not yet reached
					// its check skip connecting.
					isReconnection = false;

					connectSocket.interrupt();

					// 关闭旧连接，否则它一直开着
					closeMessagingTask();

					connectSocket = null;

				}

				// The new connect thread only connects while this flag is true.
				isReconnection = true;

				longInfo = (LongInfo) msg.obj;

				connectSocket = connectSocket();
				connectSocket.start();

				break;
			case HandlerMessage.FAILED:
				// 连接失败，通知界面无网络
				Intent intent = new Intent();
				// Sent to a receiver outside this class; the extra's key and value are both
				// "NotNetWorkService".
				intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
				intent.putExtra("NotNetWorkService", "NotNetWorkService");
				context.sendBroadcast(intent);
				break;
			}

		}

	};

	private Thread connectSocket() {

		return new Thread(new Runnable() {

			@Override
			public void run() {

				if (isReconnection) {
					// The flag is cleared before connecting, so timer ticks after a successful
					// connect send heartbeats rather than reconnect requests. The catch sets it
					// back so the next tick retries.
					isReconnection = false;

					try {

						Socket socket = new Socket(ServerConfig.SOCKETHOST,
								ServerConfig.SOCKETPORT);

						mTcpMessagingTask = new TCPMessagingTask(
								getApplicationContext(), socket);

						mTcpMessagingTask.stop = false;

						// The login packet is built with type byte -33 from the current longInfo
						// and is the first write on the new connection.
						byte[] data = JsonAnalyConfig.writeObject(
								(byte) -33, longInfo);

						mTcpMessagingTask.write(data);
					} catch (Exception e) {
						e.printStackTrace();
						isReconnection = true;
						// FAILED only sends the no-network broadcast. The retry waits for the next
						// timer tick.
						mHandler.sendEmptyMessage(HandlerMessage.FAILED);
					}

				}

			}

		});

	}

	private void createTimerTask() {

		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				// Read once into a local so that an EXIT clearing the field during the tick cannot
				// leave it null halfway through.
				LongInfo longInfo = TCPConnectService.this.longInfo;
				if (longInfo == null) {
					return;
				}

				if (!isReconnection) {

					String phoneNo = longInfo.getPhoneNo();

					RecvHeartbeatInfo heartbeatInfo = new RecvHeartbeatInfo(
							phoneNo, socketTime());

					byte[] data = heartbeatInfo.writeObject();

					try {

						TCPMessagingTask messagingTask = mTcpMessagingTask;
						if (messagingTask != null) {
							messagingTask.write(data);
						}

					} catch (IOException e) {
						e.printStackTrace();
						// A failed write marks the connection dead and asks the handler to
						// reconnect at once instead of waiting for the next tick.
						isReconnection = true;
						mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
					}
				} else {
					// While a reconnect is pending and login info exists, every tick asks for one,
					// so with an unreachable server attempts repeat every five minutes.
					mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);

				}

			}

		};

		timer = new Timer();
		// The first run is at delay 0, then every 1000*60*5 = 300000 ms, which is five minutes. At
		// creation longInfo is still null, so the first tick does nothing.
		timer.schedule(task, 0, 1000 * 60 * 5);
	}

	/**
	 * Formats the current local time as "yyyy-MM-dd HH:mm:ss" with a new formatter on each call.
	 * The result goes into each heartbeat.
	 */
	public String socketTime() {
		Date date = new Date();
		SimpleDateFormat myFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return myFormatter.format(date);
	}

}
