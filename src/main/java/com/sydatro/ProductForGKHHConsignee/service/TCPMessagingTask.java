/*
 * Runs a background thread that reads framed binary messages from a connected TCP socket, rebuilds
 * frames that arrive split across or packed into reads, turns each into a struct object chosen by
 * its first byte, and delivers it as a broadcast intent. The static send methods write requests
 * through the most recently constructed instance. The thread is started by the constructor. run,
 * byteToObject and byteToObject2 share parsing state in fields: the unread bytes, their count, and
 * the partly gathered struct. That state lets a frame cut off at the end of one read be finished
 * by the next read.
 */
package com.sydatro.ProductForGKHHConsignee.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import com.sydatro.ProductForGKHHConsignee.config.JsonAnalyConfig;
import com.sydatro.ProductForGKHHConsignee.entity.Login;
import com.sydatro.ProductForGKHHConsignee.struct.MessageManage;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ConsigneeRegisteredData;
import com.sydatro.ProductForGKHHConsignee.struct.receive.GoodsListDetail;
import com.sydatro.ProductForGKHHConsignee.struct.receive.JsonStruct;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderDetaiInfo;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderListQueryBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.OrderTrackBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.PushConsignee;
import com.sydatro.ProductForGKHHConsignee.struct.receive.ServerResultBak;
import com.sydatro.ProductForGKHHConsignee.struct.receive.UserServiceBak;
import com.sydatro.utils.HandlerMessage;
import com.sydatro.utils.TypeConverter;
import com.sydatro.utils.ViewHelper;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCP 监听管理
 */
public class TCPMessagingTask extends Thread {

	private Socket socket;
	/**
	 * Loop flag checked by run on every pass. It is set when a read fails, when the stream ends or
	 * when stream setup fails, and the thread then finishes.
	 */
	public boolean stop = false;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Count of unconsumed bytes at the front of buffer. run sets it from each read, the parse
	 * methods reduce it, and the inner dispatch loop runs until it reaches zero.
	 */
	private int len = 0;
	private Context context;
	/**
	 * Unparsed bytes, starting at index 0. After a struct is cut off the front, this is replaced
	 * by the leftover array, so the next frame's type byte is again buffer[0].
	 */
	private byte[] buffer = null;
	/**
	 * Describes the frame being assembled. It is kept across reads while its link flag is set, so
	 * a continuation read is parsed as the same type instead of treating its first byte as a new
	 * type.
	 */
	private ByteBuilder mByteBuilder = null;
	/**
	 * Copy of the builder's link flag taken before parsing. It decides whether a parse method
	 * starts a new struct or appends to classBytes.
	 */
	private boolean isLink;
	private byte[] residualBytes = null;// 存放多出的字节
	/**
	 * Number of bytes of the current struct already gathered in classBytes.
	 */
	private int startPosition = 0;// 复制字节数组的起始位置
	/**
	 * Total frame size from the header of a variable-length frame. It is remembered because
	 * continuation reads carry no header.
	 */
	private int structLength = 0;
	private byte[] classBytes = null;
	private Vibrator vibrator;
	private DbUtils dbUtils;
	/**
	 * Last constructed instance, used by the static send methods. It is assigned only after both
	 * streams were obtained.
	 */
	private static TCPMessagingTask task;

	// 合成监听器
	SynthesizerListener mSynListener = new SynthesizerListener() {
		// 会话结束回调接口，没有错误时，error为null
		public void onCompleted(SpeechError error) {
			// 取消震动
			vibrator.cancel();
		}

		// 缓冲进度回调
		// percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		// 开始播放
		public void onSpeakBegin() {
		}

		// 暂停播放
		public void onSpeakPaused() {
		}

		// 播放进度回调
		// percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		// 恢复播放回调接口
		public void onSpeakResumed() {
		}

		// 会话事件回调接口
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
	};

	/**
	 * Gets the streams, registers the instance as the shared one and starts the thread at once, so
	 * callers must not call start again. If getting a stream fails, stop is set, the started loop
	 * exits immediately and task keeps its previous value.
	 */
	public TCPMessagingTask(Context context, Socket socket) {
		super();
		this.dbUtils = ViewHelper.createDbUtils(context);
		try {
			this.context = context;
			this.socket = socket;
			this.outputStream = this.socket.getOutputStream();
			this.inputStream = this.socket.getInputStream();
			task = this;
		} catch (IOException e) {
			e.printStackTrace();
			stop = true;
		}
		start();
	}

	public static TCPMessagingTask getInstance() {
		return task;
	}

	/**
	 * 发送信息
	 *
	 * @param buffer
	 * @param mHandler
	 */
	public static void sendMessage(byte[] buffer, Context context, final Handler mHandler) {
		// With no instance, nothing is written. The connection service receiver is asked to
		// reconnect and the caller's handler gets RECONNECTION, the same signals a failed write
		// sends below.
		if (task == null) {
			Intent intent = new Intent();
			intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
			intent.putExtra("MESSAGE_KEY", HandlerMessage.RECONNECTION);
			context.sendBroadcast(intent);
			mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
			return;
		}
		// A null buffer is ignored without any signal.
		if (buffer != null) {
			try {
				// Runs on the caller's thread, at the same time as the reading thread; only the
				// output stream is used here.
				task.write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
				Intent intent = new Intent();
				intent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
				intent.putExtra("MESSAGE_KEY", HandlerMessage.RECONNECTION);
				context.sendBroadcast(intent);
				mHandler.sendEmptyMessage(HandlerMessage.RECONNECTION);
			}
		}
	}

	/**
	 * 重发数据请求
	 */
	public static void anewSend(final byte[] buffer, final Context context, final Handler mHandler) {
		// Retries one second later on the handler's thread. task is read only when the delay ends,
		// so an instance created in the meantime is used. Unlike sendMessage, a failure only shows
		// a network error toast and dismisses the dialog, with no reconnect broadcast.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (task == null) {
					ViewHelper.showToast(context, "网络异常，请检查网络");
					ViewHelper.dismissDialog();
					return;
				}
				if (buffer != null) {
					try {
						task.write(buffer);
					} catch (IOException e) {
						ViewHelper.showToast(context, "网络异常，请检查网络");
						ViewHelper.dismissDialog();
					}
				}
			}
		}, 1000);
	}

	/**
	 * 发送数据
	 *
	 * @param bs
	 * @throws IOException
	 */
	public void write(byte[] bs) throws IOException {
		// Throws on a broken connection; the static callers turn that into reconnect signals or a
		// toast.
		this.outputStream.write(bs);
		this.outputStream.flush();
	}

	/**
	 * 关闭socket
	 */
	public void closeSocket() {
		// Closing the socket makes a read blocked in run fail with an exception, which ends the
		// loop.
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		super.run();
		while (stop == false) {
			// A fresh 4096-byte array for every read, because the parse methods may have replaced
			// buffer with a shorter leftover array.
			buffer = new byte[4096];
			try {
				// One read may hold part of a frame, one frame or several. The inner loop
				// dispatches until all len bytes are consumed or a partial frame is parked for the
				// next read.
				if (!stop && (len = inputStream.read(buffer)) > 0) {
					while (len > 0) {
						if (mByteBuilder == null || !mByteBuilder.isLink()) {
							// A new frame starts here and its type is its first byte. While a
							// frame is still linked, the old builder and type are kept.
							mByteBuilder = new ByteBuilder(buffer[0]);
						}
						isLink = mByteBuilder.isLink();
						// Fixed-size replies use byteToObject with the struct's STRUCT_SIZE.
						// Header-sized ones use byteToObject2 with byteToLength. A null result
						// means the frame is not complete yet, or could not be built, and nothing
						// is broadcast.
						switch (mByteBuilder.getMsgType()) {
						case MessageManage.USER_REGISTERED_DATA_BAK_MSG_TYPE:
							UserServiceBak mUserServiceBak = (UserServiceBak) byteToObject(UserServiceBak.class, UserServiceBak.STRUCT_SIZE);
							if (mUserServiceBak != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("UserServiceBak", mUserServiceBak);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						case MessageManage.OTHER_ARR_LOGIN_MSG_TYPE:
							UserServiceBak mOtherLoginBak = (UserServiceBak) byteToObject(UserServiceBak.class, UserServiceBak.STRUCT_SIZE);
							if (mOtherLoginBak != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("UserServiceBak", mOtherLoginBak);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 登陆
						case MessageManage.NOTICE_RELONG_INFO_MSG_TYPE:
							// The frame is a JsonStruct, and its JSON text is decoded into a
							// Login.
							Login mLogin = JsonAnalyConfig.jsonToObject(((JsonStruct) byteToObject2(JsonStruct.class, byteToLength(buffer))).getJson(), Login.class);
							if (mLogin != null) {
								Intent loginIntent = new Intent();
								// Result 1 reports a successful connection, 2 tells the service to
								// exit, and any other value reports a failed connection. The Login
								// itself is then also broadcast to the activities.
								switch (mLogin.getResult()) {
								case 1:
									loginIntent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
									loginIntent.putExtra("MESSAGE_KEY", HandlerMessage.CONNECT_SUCCESS);
									break;
								case 2:
									loginIntent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
									loginIntent.putExtra("MESSAGE_KEY", HandlerMessage.EXIT);
									break;
								default:
									loginIntent.setAction("com.sydatro.ProductForGKHHConsignee.service.TCPConnectService.TCPConnectReceiver.Action");
									loginIntent.putExtra("MESSAGE_KEY", HandlerMessage.CONNECT_FAILED);
									break;
								}
								context.sendBroadcast(loginIntent);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("Login", mLogin);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 品名列表
						case MessageManage.GOODS_LIST_DETAIL:
							// Sized by the fixed STRUCT_SIZE rather than the header, but gathered
							// with the growing buffer of byteToObject2.
							GoodsListDetail mGoodsListDetail = (GoodsListDetail) byteToObject2(GoodsListDetail.class, GoodsListDetail.STRUCT_SIZE);
							if (mGoodsListDetail != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("GoodsListDetail", mGoodsListDetail);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 订单列表
						case MessageManage.ORDER_LIST_QUERY_BAK:
							OrderListQueryBak mOrderListQueryBak = (OrderListQueryBak) byteToObject(OrderListQueryBak.class, OrderListQueryBak.STRUCT_SIZE);
							if (mOrderListQueryBak != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("OrderListQueryBak", mOrderListQueryBak);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 订单详情
						case MessageManage.ORDER_DETAI_INFO:
						// All four order detail types build the same struct and use the same extra
						// key, so receivers cannot tell them apart by key.
						case MessageManage.ORDER_DETAI_INFO3:
						case MessageManage.ORDER_DETAI_INFO4:
						case MessageManage.ORDER_DETAI_INFO2:
							OrderDetaiInfo mOrderDetaiInfo = (OrderDetaiInfo) byteToObject2(OrderDetaiInfo.class, byteToLength(buffer));
							if (mOrderDetaiInfo != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("OrderDetaiInfo", mOrderDetaiInfo);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// JSON 数据返回
						case MessageManage.EVALUATE_QUERY_BAK:
						// These four reply types are passed on as raw JsonStruct under one key;
						// decoding is left to the receivers.
						case MessageManage.WORK_ORDER_LIST_QUERY_BAK:
						case MessageManage.ORDER_NODE_TRACK_BAK:
						case MessageManage.ABNORMAL_DETAIL_BAK:
							JsonStruct mJsonStruct = (JsonStruct) byteToObject2(JsonStruct.class, byteToLength(buffer));
							if (mJsonStruct != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("JsonStruct", mJsonStruct);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 服务器返回结果
						case MessageManage.SERVER_RESULT_BAK:
							ServerResultBak mServerResultBak = (ServerResultBak) byteToObject(ServerResultBak.class, ServerResultBak.STRUCT_SIZE);
							if (mServerResultBak != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("ServerResultBak", mServerResultBak);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 注册返回结果
						case MessageManage.CONSIGNEE_REGISTERED_DATA_MSG_TYPE:
							ConsigneeRegisteredData mConsigneeRegisteredData = (ConsigneeRegisteredData) byteToObject(ConsigneeRegisteredData.class,
									ConsigneeRegisteredData.STRUCT_SIZE);
							if (mConsigneeRegisteredData != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("ConsigneeRegisteredData", mConsigneeRegisteredData);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 订单跟踪返回数据
						case MessageManage.ORDER_TRACK_BAK:
							OrderTrackBak mOrderTrackBak = (OrderTrackBak) byteToObject(OrderTrackBak.class, OrderTrackBak.STRUCT_SIZE);
							if (mOrderTrackBak != null) {
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("OrderTrackBak", mOrderTrackBak);
								Intent intent = new Intent();
								intent.setAction("com.sydatro.ProductForGKHHConsignee.config.BaseActivity.BaseBroadcastReceiver.ACTION");
								intent.putExtras(mBundle);
								context.sendBroadcast(intent);
							}
							break;
						// 发货推送
						case MessageManage.PUSH_MSG_BAK:
							JsonStruct mPushConsigneeStruct = (JsonStruct) byteToObject2(JsonStruct.class, byteToLength(buffer));
							if(mPushConsigneeStruct != null){
								PushConsignee mPushConsignee = JsonAnalyConfig.jsonToObject(mPushConsigneeStruct.getJson(), PushConsignee.class);
								// Android's pattern starts with a delay: wait 100 ms, vibrate 400,
								// pause 100, vibrate 400, played once because the repeat index is
								// -1. mSynListener cancels it when the spoken notice ends.
								vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
								long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
								vibrator.vibrate(pattern, -1);
								SpeechSynthesizer mSynth = SpeechSynthesizer.getSynthesizer();
								String text = "您的订单已发货，请注意查收。";
								mSynth.startSpeaking(text, mSynListener);
								try {
									// Stores every pushed consignee record locally. A database
									// failure is only printed, and dispatch goes on.
									dbUtils.saveAll(mPushConsignee.pushConsigneeArray);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							break;
						default:
							// 未知类型：无法分包，丢弃本次收到的其余字节
							len = 0;
							break;
						}
					}
				} else if (len < 0) {
					// 服务端已断开：关闭连接，之后的发送失败即请求重连
					stop = true;
					closeSocket();
				}
			} catch (IOException e) {
				// 连接已断开（被重置或已关闭）：同样结束监听
				e.printStackTrace();
				stop = true;
				closeSocket();
			} catch (Exception e) {
				// Any other exception is printed and the outer loop reads again. The parsing
				// fields, including a pending link, are left as they were.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the type byte of the frame in progress and whether it still waits for bytes. The parse
	 * methods set the flag, and run reads it to decide whether to keep the builder.
	 */
	class ByteBuilder {

		private byte msgType;
		private boolean isLink = false;

		public ByteBuilder(byte msgType) {
			this.msgType = msgType;
			this.isLink = false;
		}

		public byte getMsgType() {
			return msgType;
		}

		public void setMsgType(byte msgType) {
			this.msgType = msgType;
		}

		public boolean isLink() {
			return isLink;
		}

		public void setLink(boolean isLink) {
			this.isLink = isLink;
		}
	}

	/**
	 * Reads bytes 1 to 4 after the type byte as the payload length, using TypeConverter, and adds
	 * 5 for that header to give the whole frame size. For example, a length field decoding to 20
	 * gives 25. An array shorter than five bytes gives 0.
	 */
	private int byteToLength(byte[] buffer) {
		int bufferlen = 0;
		if (buffer.length >= 5) {
			// 长度字节
			byte[] bytesLen = new byte[4];
			for (int i = 0; i < bytesLen.length; i++) {
				bytesLen[i] = 0;
			}
			System.arraycopy(buffer, 1, bytesLen, 0, bytesLen.length);
			bufferlen = TypeConverter.hexByteToInt(bytesLen) + 5;
		}
		return bufferlen;
	}

	/**
	 * @param clazz 要封装的目标类
	 * @param structSize 目标类的字节长度
	 * @return 封装好的对象，数据不完整时为null
	 */
	private Object byteToObject(Class<?> clazz, int structSize) {
		// Cuts one fixed-size struct off the front of buffer, or gathers it over several reads.
		// When enough bytes are present, it copies structSize bytes, lowers len and moves the
		// leftover into buffer. When bytes are short, it keeps what is there, sets the link flag
		// and returns null.
		Constructor<?>[] cons = clazz.getConstructors();
		Object mObject = null;
		if (!isLink) {
			classBytes = new byte[structSize];
			// 数据足够时
			if (len >= structSize) {
				mByteBuilder.setLink(false);
				// 数据分解
				for (int i = 0; i < classBytes.length; i++) {
					classBytes[i] = 0;
				}
				System.arraycopy(buffer, 0, classBytes, 0, structSize);
				len -= structSize;
				if (len > 0) {
					residualBytes = new byte[len];
					for (int i = 0; i < residualBytes.length; i++) {
						residualBytes[i] = 0;
					}
					// 剩余字节
					System.arraycopy(buffer, structSize, residualBytes, 0, residualBytes.length);
					buffer = residualBytes;
				} else {
					residualBytes = null;
				}
				try {
					// Builds the object with the first constructor reported by getConstructors,
					// passing the struct bytes as its only argument. On an exception it prints and
					// returns null, and the bytes stay consumed.
					mObject = cons[0].newInstance(classBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 合拆包
				mByteBuilder.setLink(true);
				// Example: structSize 100 with 60 bytes read sets startPosition to 60 and len to
				// 0, and the next read continues at the other branch.
				startPosition = len;
				for (int i = 0; i < classBytes.length; i++) {
					classBytes[i] = 0;
				}
				System.arraycopy(buffer, 0, classBytes, 0, startPosition);
				// len 0 ends run's inner loop so that another read happens.
				len = 0; 
			}
		} else {
			if ((len + startPosition) >= structSize) {
				// 对剩余的字节数组进行分解
				mByteBuilder.setLink(false);
				// Continuing the example, a 70-byte read gives 130 >= 100, so the first 40 bytes
				// complete the struct. len becomes 70 + 60 - 100 = 30, and those 30 bytes from
				// offset 40 become the new buffer.
				int linkLen = classBytes.length - startPosition;
				System.arraycopy(buffer, 0, classBytes, startPosition, linkLen);
				len = len + startPosition - structSize;
				if (len > 0) {
					residualBytes = new byte[len];
					for (int i = 0; i < residualBytes.length; i++) {
						residualBytes[i] = 0;
					}
					System.arraycopy(buffer, structSize - startPosition, residualBytes, 0, residualBytes.length);
					buffer = residualBytes;
				} else {
					residualBytes = null;
				}
				try {
					mObject = cons[0].newInstance(classBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mByteBuilder.setLink(true);
				// Still short: the bytes are appended and the link stays set.
				System.arraycopy(buffer, 0, classBytes, startPosition, len);
				startPosition += len;
				len = 0;
			}
		}
		return mObject;
	}

	/**
	 * Same flow as byteToObject for a size given by the caller, usually the header size. The size
	 * is stored in structLength. classBytes holds only the bytes gathered so far and is grown with
	 * Arrays.copyOf as more arrive.
	 */
	private Object byteToObject2(Class<?> clazz, int structSize) {
		Constructor<?>[] cons = clazz.getConstructors();
		Object mObject = null;
		if (!isLink) {
			// 记录数据区块
			structLength = structSize;
			// 数据足够时
			if (len >= structSize) {
				classBytes = new byte[structSize];
				mByteBuilder.setLink(false);
				// 数据分解
				for (int i = 0; i < classBytes.length; i++) {
					classBytes[i] = 0;
				}
				System.arraycopy(buffer, 0, classBytes, 0, structSize);
				len -= structSize;
				if (len > 0) {
					residualBytes = new byte[len];
					for (int i = 0; i < residualBytes.length; i++) {
						residualBytes[i] = 0;
					}
					// 剩余字节
					System.arraycopy(buffer, structSize, residualBytes, 0, residualBytes.length);
					buffer = residualBytes;
				} else {
					residualBytes = null;
				}
				try {
					mObject = cons[0].newInstance(classBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 合拆包
				mByteBuilder.setLink(true);
				startPosition = len;
				// The array is sized to the bytes actually present, not to the full frame.
				classBytes = new byte[startPosition];
				for (int i = 0; i < classBytes.length; i++) {
					classBytes[i] = 0;
				}
				System.arraycopy(buffer, 0, classBytes, 0, startPosition);
				len = 0; 
			}
		} else {
			// A continuation read has no header, so the size the caller passed, taken from its
			// first bytes, is replaced by the stored total.
			structSize = structLength;
			if ((len + startPosition) >= structSize) {
				// 对剩余的字节数组进行分解
				mByteBuilder.setLink(false);
				int linkLen = structSize - startPosition;
				// Example: structLength 300, with 120 bytes held and 200 new. The array grows to
				// 300, the first 180 new bytes fill it, and len becomes 200 + 120 - 300 = 20,
				// which is taken from offset 180.
				classBytes = Arrays.copyOf(classBytes, structSize);
				System.arraycopy(buffer, 0, classBytes, startPosition, linkLen);
				len = len + startPosition - structSize;
				if (len > 0) {
					residualBytes = new byte[len];
					for (int i = 0; i < residualBytes.length; i++) {
						residualBytes[i] = 0;
					}
					System.arraycopy(buffer, structSize - startPosition, residualBytes, 0, residualBytes.length);
					buffer = residualBytes;
				} else {
					residualBytes = null;
				}
				try {
					mObject = cons[0].newInstance(classBytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mByteBuilder.setLink(true);
				// Grows by exactly len, so classBytes always holds startPosition + len bytes.
				classBytes = Arrays.copyOf(classBytes, startPosition + len);
				System.arraycopy(buffer, 0, classBytes, startPosition, len);
				startPosition += len;
				len = 0;
			}
		}
		return mObject;
	}
}
