/*
 * Handlers register one public method per message id. onMessage reads the id on the caller's
 * thread and passes the rest of the frame to that method on the main thread. sendMessage can be
 * called from any thread; it serializes a MsgBase into bytes that pollMessage hands out first in,
 * first out.
 */
package com.syvitia.bzbee.magiccarddeluxe.msgs;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataInputStream;
import com.syvitia.bzbee.magiccarddeluxe.utils.RawDataOutputStream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The message bridge with the game. A frame is the int32 message id followed by the fields.
 * Incoming frames are dispatched on the main looper to the method registered for the id;
 * outgoing frames wait in a queue until the game polls them.
 */
public class MsgMgr {
	private static final String TAG = "MsgMgr";
	private static MsgMgr s_Instance = new MsgMgr();
	/**
	 * Both maps are keyed by message id and written together; registering an id again replaces its
	 * handler and its method.
	 */
	private Map<Integer, IMsgHandler> m_Handlers = new ConcurrentHashMap<Integer, IMsgHandler>();
	private Map<Integer, Method> m_Methods = new ConcurrentHashMap<Integer, Method>();
	private ConcurrentLinkedQueue<byte[]> m_OutQueue = new ConcurrentLinkedQueue<byte[]>();

	public static MsgMgr getInstance() {
		return s_Instance;
	}

	/** Registrations made before this call are kept. */
	public void initialize() {
		Log.d(TAG, "initialize");
	}

	/** Binds msgId to the handler's public method (int msgId, RawDataInputStream stream). */
	public void registerMessage(int msgId, IMsgHandler handler, String method) {
		try {
			// getMethod finds only public methods, inherited ones included, with exactly (int,
			// RawDataInputStream). A wrong name or signature throws at registration, not when the
			// message arrives.
			Method m = handler.getClass().getMethod(method, int.class, RawDataInputStream.class);
			m_Handlers.put(msgId, handler);
			m_Methods.put(msgId, m);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public void sendMessage(MsgBase msg) {
		RawDataOutputStream out = new RawDataOutputStream();
		out.writeInt32(msg.getMsgId());
		msg.write(out);
		// The finished bytes are queued, so later changes to msg do not affect the frame.
		m_OutQueue.add(out.toByteArray());
	}

	/** Called by the game: the next outgoing frame, null when none. */
	public byte[] pollMessage() {
		return m_OutQueue.poll();
	}

	/** Called by the game with an incoming frame; handled on the UI thread in arrival order. */
	public void onMessage(byte[] frame) {
		final RawDataInputStream stream = new RawDataInputStream(frame);
		// Only the id is read here; the handler reads the remaining fields from this same stream
		// later, on the main thread.
		final int msgId = stream.readInt32();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				dispatch(msgId, stream);
			}
		});
	}

	private void dispatch(int msgId, RawDataInputStream stream) {
		IMsgHandler handler = m_Handlers.get(msgId);
		Method method = m_Methods.get(msgId);
		if (handler == null || method == null) {
			// A frame with no registered handler is dropped after this warning.
			Log.w(TAG, "no handler for message " + msgId);
			return;
		}
		try {
			method.invoke(handler, msgId, stream);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Unwraps the reflection wrapper so that the handler's own exception surfaces on the
			// main thread; checked exceptions are rethrown wrapped in RuntimeException.
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
