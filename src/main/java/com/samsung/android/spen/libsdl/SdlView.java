/*
 * Wraps an Android View behind ViewInterface and forwards the hover-popup and writing-buddy calls
 * to it. Objects the view returns are wrapped in SdlHoverPopupWindow or SdlDirectPenInput, so
 * callers only see the library interfaces. Every delegating method rethrows any Error or Exception
 * unchanged.
 */
package com.samsung.android.spen.libsdl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libinterface.DirectPenInputInterface;
import com.samsung.android.spen.libinterface.HoverPopupWindowInterface;
import com.samsung.android.spen.libinterface.ViewInterface;

public class SdlView 
	implements ViewInterface
{
	/**
	 * Set once by the constructor and dereferenced by every delegating method.
	 */
	private View instance = null;
	
	public SdlView( View view )
	{
		this.instance = view;
	}

	@Override
	public HoverPopupWindowInterface getHoverPopupWindow() throws Exception
	{
		try 
		{	
	    	// Each call builds a new wrapper around whatever popup window the view returns now, so
	    	// two calls yield distinct wrapper objects.
	    	return new SdlHoverPopupWindow(this.instance.getHoverPopupWindow());
		} 
		catch ( Error| Exception e) 
		{
			throw e;
		}
	}

	@Override
	public void setHoverPopupType(int type) throws Exception 
	{
		try 
		{	
			this.instance.setHoverPopupType(type);
		} 
		catch ( Error| Exception e) 
		{
			throw e;
		}
	}

	@Override
	public void extractSmartClipData() throws Exception {
		
	}

	@Override
	public void setPointerIcon(Context context, int pointerShape) throws Exception {
		
	}

	@Override
	public void setPointerIcon(int type, PointerIcon icon) throws Exception {
		
	}

	@Override
	public void setPointerIcon(Resources res, Bitmap bitmap, float hotSpotX, float hotSpotY) throws Exception {
		
	}

	@Override
	public DirectPenInputInterface getDirectPenInput(boolean isCreate) throws Exception {
		try
		{
			// isCreate is passed straight to getWritingBuddy, and a new SdlDirectPenInput wraps
			// the result on each call.
			return new SdlDirectPenInput(this.instance.getWritingBuddy(isCreate));
		} 
		catch ( Error| Exception e) 
		{
			throw e;
		}
	}

	@Override
	public void setDirectPenInputEnabled(boolean enabled) throws Exception {
		try
		{
			this.instance.setWritingBuddyEnabled(enabled);
		}
		catch ( Error| Exception e)
		{
			throw e;
		}
	
	}
}
