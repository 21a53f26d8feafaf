/*
 * Adapts a SemDirectPenInput object to DirectPenInputInterface and exposes only whether direct pen
 * input can start. The answer comes from calling the wrapped object's declared
 * canStartDirectPenInput(boolean) method through reflection.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.directpeninput.SemDirectPenInput;
import com.samsung.android.spen.libinterface.DirectPenInputInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SeDirectPenInput implements DirectPenInputInterface 
{
	SemDirectPenInput instance = null;
	public SeDirectPenInput(SemDirectPenInput dpi)
	{
		this.instance = dpi;
	}
	@Override
	public boolean canStartDirectPenInput(boolean isMainWindow) throws Exception{
		boolean invokeReturn = false;
		try
		{
			// With no wrapped instance the method returns false without using reflection.
			if ( null != instance )
			{
				// getDeclaredMethod also finds non-public methods, but only those declared on
				// SemDirectPenInput itself. setAccessible is therefore needed before invoke.
				Method kMethod = SemDirectPenInput.class.getDeclaredMethod("canStartDirectPenInput", boolean.class);
				if ( null != kMethod )
				{
					kMethod.setAccessible(true);
					// The Boolean result is unboxed, and exceptions thrown by the target arrive as
					// InvocationTargetException.
					invokeReturn = (boolean) kMethod.invoke(this.instance, isMainWindow );
					kMethod.setAccessible(false);
				}
			}
		} 
		catch (NoClassDefFoundError e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (NoSuchMethodException e) {
			throw e;
		} catch (IllegalAccessException e) {
			throw e;
		} catch (InvocationTargetException e) {
			throw e;
		} catch ( Error| Exception e) {
			throw e;
		}
		return invokeReturn;
	}
}
