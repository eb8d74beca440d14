package com.syvitia.bzbee.magiccarddeluxe.msgs;

/**
 * Base of the message handlers. A handler's methods are bound to message ids by name with
 * MsgMgr.registerMessage and take (int msgId, RawDataInputStream stream).
 */
public abstract class IMsgHandler {
}
