package com.obsavex.core.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

	/**
	 * On API 21 and 22 (LOLLIPOP, LOLLIPOP_MR1) only, the WebView gets a context built from a default
	 * Configuration. Every other version passes the context through unchanged.
	 */
	public static Context fixContext(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return context.createConfigurationContext(new Configuration());
		}
		return context;
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
		// fixContext runs inside the super call because the super constructor must come first.
		super(fixContext(context), attrs, defStyle);
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(fixContext(context), attrs);
	}

	public LollipopFixedWebView(Context context) {
		super(fixContext(context));
	}
}
