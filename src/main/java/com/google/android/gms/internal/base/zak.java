/*
 * A Drawable cache keyed by any object, holding at most ten entries.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class zak extends LruCache<Object, Drawable>
{
	public zak()
	{
		super(10);
	}
}
