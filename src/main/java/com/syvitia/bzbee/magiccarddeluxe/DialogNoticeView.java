/*
 * Adds nothing to DialogWebView; a subclass of its own gives the notice dialog a distinct type.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.content.Context;

/**
 * The notice dialog (message 10089); the same web dialog, kept apart from the plain one.
 */
public class DialogNoticeView extends DialogWebView 
{
	public DialogNoticeView(Context context) 
	{
		super(context);
	}
}
