/*
 * A web dialog that remembers the wanted visibility of its return button. It applies that value to
 * the view once both the value and the view exist.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.android.deckheroestr.R;

/**
 * The activity browser dialog (message 10092). Its return button can be shown or hidden
 * (message 10140) before or after the dialog is shown.
 */
public class DialogBrowserView extends DialogWebView 
{
	private View m_btnReturn = null;
	// null: keep the layout's own visibility.
	private Boolean m_bReturnVisible = null;

	public DialogBrowserView(Context context) 
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		m_btnReturn = findViewById(R.id.btnReturn);
		// Picks up a value that setReturnVisible stored before the view was created.
		applyReturnVisible();
	}

	/**
	 * Passing null after a value was applied leaves the button as it is; it does not restore the
	 * layout's visibility.
	 */
	public void setReturnVisible(Boolean bVisible) 
	{
		// Before the first show() the content does not exist yet; onCreate applies the value.
		m_bReturnVisible = bVisible;
		applyReturnVisible();
	}

	private void applyReturnVisible() 
	{
		if (m_btnReturn != null && m_bReturnVisible != null)
			m_btnReturn.setVisibility(m_bReturnVisible ? View.VISIBLE : View.GONE);
	}
}
