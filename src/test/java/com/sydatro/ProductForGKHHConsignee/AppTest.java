/*
 * Base for tests that drive the app against a local server. Before each test it clears Host's
 * screen state and the app's static connection task, starts the server on system-chosen ports and
 * points ServerConfig at them. After each test it stops the connection thread, closes the screens
 * and then the server. login walks through the login screen and hands back the screen it opens.
 */
package com.sydatro.ProductForGKHHConsignee;

import com.sydatro.ProductForGKHHConsignee.activity.HomeActivity;
import com.sydatro.ProductForGKHHConsignee.activity.LoginActivity;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sydatro.ProductForGKHHConsignee.service.TCPMessagingTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.ConsigneeServer;

/**
 * Each test gets the server stand-in, fresh from its data file, on free ports that the settings
 * point at, and the app as Android would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";

	protected ConsigneeServer server;

	@Before
	public void startServer() throws Exception {
		Host.reset();
		// The last test's connection went with its server.
		Field task = TCPMessagingTask.class.getDeclaredField("task");
		task.setAccessible(true);
		// Clearing the static field by reflection means no task from the previous test is found.
		task.set(null, null);
		// Port 0 lets the system pick free ports; the real ones are read back after start.
		server = new ConsigneeServer(0, 0, new File("stubs/server/data.json"), new File(ServerConfig.OSS_DIR));
		server.start();
		ServerConfig.SOCKETPORT = server.getTcpPort();
		ServerConfig.HTTPPORT = server.getHttpPort();
		// OSS_URL embeds the HTTP port, so it is rebuilt from the port just chosen.
		ServerConfig.OSS_URL = "http://" + ServerConfig.SOCKETHOST + ":" + server.getHttpPort() + "/";
	}

	@After
	public void stopServer() throws Exception {
		TCPMessagingTask task = TCPMessagingTask.getInstance();
		if (task != null) {
			// Setting stop, closing the socket and then joining for up to five seconds lets the
			// thread leave its read before the server goes away.
			task.stop = true;
			task.closeSocket();
			task.join(5000);
		}
		Host.end();
		server.stop();
	}

	/** Logs in through the login screen and returns the home screen that it opens. */
	protected HomeActivity login(String phone, String password) throws Exception {
		final LoginActivity login = Host.launch(LoginActivity.class, null);
		Views.type(login, R.id.etxt_phoneNo, phone);
		Views.type(login, R.id.etxt_passWord, password);
		Views.click(login, R.id.btn_login);
		waitUntil("login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return Host.next();
	}

	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		Host.waitUntil(what, condition);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
