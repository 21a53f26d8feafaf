/*
 * Locates a resource path and opens it as a buffered stream, trying the thread context class
 * loader, then this class's loader with ".ser" appended, then the file system. checkResourcePath
 * reports which source matched, or Null, and getInputStream(path, type) opens from that source.
 * The one-argument overload runs both steps in order.
 */
package sec.bdc.nlp.tokenizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {
	public static enum RESOURCE_LOADING_TYPE{
		Null,THREAD,CLASS,FILE,
	}
	
	public synchronized static RESOURCE_LOADING_TYPE checkResourcePath(String resourcePath) throws IOException {
		//THREAD
		if(Thread.currentThread().getContextClassLoader().getResource(resourcePath)!=null){
			return RESOURCE_LOADING_TYPE.THREAD;
		}else if(ResourceUtils.class.getClassLoader().getResource(resourcePath + ".ser") != null){
			return RESOURCE_LOADING_TYPE.CLASS;
		}else if(new File(resourcePath).exists()){
			return RESOURCE_LOADING_TYPE.FILE;
		}else{
			return RESOURCE_LOADING_TYPE.Null;
		}
	}
	
	public synchronized static InputStream getInputStream(String resourcePath) throws IOException {
		RESOURCE_LOADING_TYPE rt=checkResourcePath(resourcePath);
		return getInputStream(resourcePath,rt);
	}
	
	public synchronized static InputStream getInputStream(String resourcePath,RESOURCE_LOADING_TYPE type) throws IOException {
		if(type==RESOURCE_LOADING_TYPE.THREAD){
			return new BufferedInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath));
		}else if (type==RESOURCE_LOADING_TYPE.CLASS){
			return new BufferedInputStream(ResourceUtils.class.getClassLoader().getResourceAsStream(resourcePath + ".ser"));
		}else if (type==RESOURCE_LOADING_TYPE.FILE){
			return new BufferedInputStream(new FileInputStream(new File(resourcePath)));
		}
		// The Null type yields null rather than an exception.
		return null;
	}	
}
