/*
 * Shows a full-screen dialog that hosts a WebView, a spinning loading indicator and a title label,
 * and touches outside it do not close it. The constructor sets the window features before any
 * content exists. onCreate inflates the layout and fills the view fields, so startLoad only works
 * after the dialog has been created. startLoad starts the spinner, loads the URL and records its
 * host. The nested client stops the spinner when a page finishes, keeps every navigation inside
 * this WebView, and adds or removes the "Android" JavaScript object by comparing each new URL's
 * host with the recorded one.
 */
package com.syvitia.bzbee.magiccarddeluxe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitia.android.deckheroestr.R;

public class DialogWebView extends Dialog  
{
	private WebView m_webView = null;
	private TextView m_lblTitle = null;
	private RelativeLayout m_progressBar = null;
	private ImageView m_loading = null;
	/**
	 * Host of the last URL given to startLoad; it is null before the first load or when that URL
	 * has no host, and then every later navigation has the "Android" object removed.
	 */
	private String m_strHost = null;

	
	
	public DialogWebView(Context context) 
	{
		super(context, R.style.myDialogTheme);
		
		// requestFeature must run before setContentView in onCreate, because Android throws if
		// window features are requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setCanceledOnTouchOutside(false);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_web_view); 
		
		Window dialogWindow = getWindow();  
		dialogWindow.setGravity(Gravity.CENTER);
		
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
	    
	    // This sizes the window to the display's pixel size; onStart later replaces both values
	    // with FILL_PARENT.
	    WindowManager.LayoutParams p = getWindow().getAttributes();
	    p.height = d.getHeight();  
		p.width = d.getWidth();  
		
	    dialogWindow.setAttributes(p);
	    
	    m_webView = findViewById(R.id.webViewSop);
  		m_webView.getSettings().setJavaScriptEnabled(true);
  		m_webView.getSettings().setDefaultTextEncodingName("utf-8");
  		
  		m_progressBar = findViewById(R.id.SoplayoutLoadBar);
  		m_loading = findViewById(R.id.Soploading);
  		
  		// Only onPageFinished is overridden here, so the SSL and URL-loading rules of
  		// MyWebViewClient still apply to this instance.
  		m_webView.setWebViewClient(new MyWebViewClient(){
  			@Override
  			public void onPageFinished(WebView view, String url) 
  			{
  				Log.d(MyWebViewClient.TAG, url);
  				m_progressBar.setVisibility(View.GONE);
  				m_loading.clearAnimation();
  				super.onPageFinished(view, url);
  			}
  		});
  		
  		m_lblTitle = findViewById(R.id.lblTitle);
	    
	    ImageButton btnReturn = findViewById(R.id.btnReturn);
	    btnReturn.setOnClickListener(new View.OnClickListener() {  
	          @Override    
	          public void onClick(View v)   
	          {  
	        	  // hide keeps the dialog and its WebView alive, so the same instance can be shown
	        	  // again and reused through startLoad.
	        	  hide();
	          }    
	    });   
		}  


	@Override 
	protected void onStart() 
	{
	   super.onStart(); 
	   WindowManager.LayoutParams p = getWindow().getAttributes();
	   p.height = WindowManager.LayoutParams.FILL_PARENT;
	   p.width = WindowManager.LayoutParams.FILL_PARENT;
	   getWindow().setAttributes(p);
	}  
	
	
	public void startLoad(String url)
	{
		// The empty title blanks the label, so a title from an earlier load does not stay on
		// screen.
		startLoad(url, "");
	}
		

	
			
	@SuppressLint("JavascriptInterface")
	public void startLoad(String url, String title)
	{
		// The spinner starts here and stops in onPageFinished; if no page finishes, the loading
		// bar stays visible.
		Animation rotation = AnimationUtils.loadAnimation(m_loading.getContext(), R.anim.loading);
		m_loading.setAnimation(rotation);
		m_progressBar.setVisibility(View.VISIBLE);
  		
		
		m_webView.clearView();
		m_webView.getSettings().setJavaScriptEnabled(true);
  	    m_webView.addJavascriptInterface(new JsObject(), "Android");
		m_webView.loadUrl(url);
		// The host is taken after loadUrl is called, and shouldOverrideUrlLoading compares later
		// navigations against it.
		m_strHost = Uri.parse(url).getHost();
		
		m_lblTitle.setText(title);
	}

	

	
	public class MyWebViewClient extends WebViewClient 
  	{
  		public static final String TAG = "MyWebViewClient";

  		@Override
  		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
  		{
  			// Any certificate error cancels the load, so the page is not shown.
  			handler.cancel();
  		}  

  		@Override
  		public boolean shouldOverrideUrlLoading(WebView view, String url) 
  		{
  			// Only pages on the host that startLoad opened get the "Android" object.
  			if (m_strHost != null && m_strHost.equals(Uri.parse(url).getHost()))
  				view.addJavascriptInterface(new JsObject(), "Android");
  			else
  				view.removeJavascriptInterface("Android");
  			// The client loads the URL itself and returns true, so links stay inside this WebView
  			// instead of opening another app.
  			view.loadUrl(url);
  			return true;
  		} 

  	}
}
