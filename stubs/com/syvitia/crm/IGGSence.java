// Stand-in for the maker's customer-support scene: open() logs the values the scene would use.
package com.syvitia.crm;

import android.util.Log;

public class IGGSence {
	private static final String TAG = "IGGSence";
	private int m_type;
	private IGGCRM.FAQSenceDelegate m_delegate;
	private IGGCRMDelegate m_crmDelegate;

	public interface IGGCRMSenceDelegate extends IGGCRM.FAQSenceDelegate {
		String getServerId();
	}

	IGGSence(int type, IGGCRM.FAQSenceDelegate delegate, IGGCRMDelegate crmDelegate) {
		m_type = type;
		m_delegate = delegate;
		m_crmDelegate = crmDelegate;
	}

	public void open() {
		String s = "open type=" + m_type + " vipType=" + m_delegate.getVipType() + " ticketId=" + m_delegate.getTicketId()
				+ " gotoTicketWay=" + m_delegate.getGotoTicketWay() + " category=" + m_delegate.getCategorySence();
		if (m_delegate instanceof IGGCRMSenceDelegate)
			s += " senceServerId=" + ((IGGCRMSenceDelegate) m_delegate).getServerId();
		s += " accesskey=" + m_crmDelegate.getAccesskey() + " gameId=" + m_crmDelegate.getGameId()
				+ " deviceRegisterId=" + m_crmDelegate.getDeviceRegisterId() + " iggId=" + m_crmDelegate.getIGGId()
				+ " serverId=" + m_crmDelegate.getServerId() + " charName=" + m_crmDelegate.getCharName()
				+ " charLevel=" + m_crmDelegate.getCharLevel() + " gameCustomInfo=" + m_crmDelegate.getGameCustomInfo();
		Log.d(TAG, s);
	}
}
