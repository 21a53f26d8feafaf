/*
 * Reads Android system properties by loading android.os.SystemProperties through reflection and
 * calling its static get(String) method. get returns the raw value for any key. getSalesCode reads
 * the fixed key "ro.csc.sales_code" and returns "NONE" when that value is missing. The stored
 * context only supplies the class loader. Exceptions from loading or invoking are rethrown
 * unchanged.
 */
package com.samsung.android.spen.libsdl;

import android.content.Context;

import com.samsung.android.spen.libinterface.SystemPropertiesInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlSystemProperties 
	implements SystemPropertiesInterface
{
    private Context mContext = null;
    
    public SdlSystemProperties( Context context ) throws Exception 
    { 
    	mContext = context; 
	}
    
    @Override
    public String get( String key ) throws Exception
    {
        try 
        {
            Class<?> classSysProp = null;
            if ( mContext != null )
            {
            	// Passing true initializes the class as it is loaded through the context's class
            	// loader.
            	classSysProp = Class.forName("android.os.SystemProperties", true, mContext.getClassLoader() );
            }
            else
            {
            	// A null loader makes Class.forName use the bootstrap class loader.
            	classSysProp = Class.forName("android.os.SystemProperties", true, null );
            }
            Class<?>[] params = new Class[] {String.class};
            Object[] objs = new Object[] { new String( key ) };
            // getMethod finds only public methods, and this lookup matches the one-argument
            // get(String) signature exactly.
            Method methodGet = classSysProp.getMethod("get", params);
            // The receiver is null because get is static; any exception thrown inside get arrives
            // wrapped in InvocationTargetException.
            return (String) methodGet.invoke(null, objs ); 
        }
        catch( ClassNotFoundException e )
        {
           throw e;	
        }
        catch( IllegalArgumentException e )
        {
           throw e;	
        }
        catch( IllegalAccessException e )
        {
           throw e;	
        }
        catch( InvocationTargetException e )
        {
           throw e;	
        }
        catch( NoSuchMethodException e )
        {
           throw e;	
        } 
    }
    
    @Override
	public String getSalesCode() throws Exception 
	{
    	try 
    	{
    		Class systemPropertiesClass = mContext.getClassLoader().loadClass("android.os.SystemProperties");
    		Class[] paramTypes = new Class[1];
	        paramTypes[0] = String.class;
	        Method get = systemPropertiesClass.getMethod("get", paramTypes);
	        Object[] params = new Object[1];
	        params[0] = new String("ro.csc.sales_code");
	        // For a static method the receiver argument is ignored, so passing the Class object
	        // works the same as passing null.
	        String str = (String) get.invoke(systemPropertiesClass, params);
	        // Both null and an empty string become "NONE", so this method never returns null or an
	        // empty string.
	        if ( str == null || str.isEmpty() )
	        {
	        	str = "NONE";
	        }
	        return str;
		}
    	catch (IllegalArgumentException e)
		{
    		throw e;
		} 
    	catch (Exception e) 
		{
    		throw e;
		}
	}

}
