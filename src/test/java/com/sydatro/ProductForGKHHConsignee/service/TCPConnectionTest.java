/*
 * Runs on Robolectric without the app test base. One test checks that destroying TCPConnectService
 * releases the wake lock taken during create and leaves no receiver for its ACTION. The other two
 * check that a TCPMessagingTask reader thread ends when its peer resets the socket, or sends a
 * five-byte reply and then closes. Each socket test uses a loopback server on a free port with a
 * backlog of one.
 */
package com.sydatro.ProductForGKHHConsignee.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The connection's reader and service end cleanly. */
@RunWith(RobolectricTestRunner.class)
public class TCPConnectionTest {

	@Test
	public void destroyedServiceLetsGoOfItsWakeLockAndReceiver() {
		ServiceController<TCPConnectService> service = Robolectric.buildService(TCPConnectService.class).create();
		// The latest wake lock is taken to be the one the service acquired in create.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		service.destroy();
		assertFalse(lock.isHeld());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(TCPConnectService.ACTION)).isEmpty());
	}

	@Test
	public void readerEndsWhenTheServerResetsTheConnection() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		TCPMessagingTask task = new TCPMessagingTask(RuntimeEnvironment.getApplication(),
				new Socket(server.getInetAddress(), server.getLocalPort()));
		Socket peer = server.accept();
		// Linger enabled with a timeout of 0 makes close send a TCP reset instead of a normal
		// close, so the reader meets a reset connection.
		peer.setSoLinger(true, 0);
		peer.close();
		server.close();
		// join(5000) bounds the wait; a reader still running after five seconds fails the test.
		task.join(5000);
		assertFalse(task.isAlive());
	}

	@Test
	public void readerGetsPastAReplyOfUnknownType() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		TCPMessagingTask task = new TCPMessagingTask(RuntimeEnvironment.getApplication(),
				new Socket(server.getInetAddress(), server.getLocalPort()));
		Socket peer = server.accept();
		// Five bytes are sent as a reply of a type the reader does not recognise; the 200 ms pause
		// gives it time to take them before the connection closes.
		peer.getOutputStream().write(new byte[] { 0x01, 0, 0, 0, 0 });
		peer.getOutputStream().flush();
		Thread.sleep(200);
		peer.close();
		server.close();
		task.join(5000);
		assertFalse(task.isAlive());
	}
}
