// Stand-in for the maker's customer-support SDK: logs each call; scenes only log what they would show.
package com.syvitia.crm;

import android.content.Context;
import android.util.Log;

import com.syvitia.crm.module.Constant;

import java.util.Locale;

public class IGGCRM {
	private static final String TAG = "IGGCRM";
	private static IGGCRM s_Instance = new IGGCRM();
	private IGGCRMDelegate m_delegate = null;

	public interface FAQSenceDelegate {
		Constant.VIPType getVipType();
		String getTicketId();
		int getGotoTicketWay();
		String getCategorySence();
	}

	public static IGGCRM sharedInstance(Context context) {
		return s_Instance;
	}

	public void init(IGGCRMDelegate delegate) {
		Log.d(TAG, "init");
		m_delegate = delegate;
	}

	public void changeLocal(Context context, Locale locale) {
		Log.d(TAG, "changeLocal " + locale);
	}

	public IGGSence createSence(int type, FAQSenceDelegate delegate) {
		Log.d(TAG, "createSence " + type);
		return new IGGSence(type, delegate, m_delegate);
	}

	public void destory() {
		Log.d(TAG, "destory");
	}
}
