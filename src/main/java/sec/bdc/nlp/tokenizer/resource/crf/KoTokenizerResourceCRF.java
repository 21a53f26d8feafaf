/*
 * Holds the CRF model for the Korean tokenizer and loads it either from a caller's stream or from
 * a resource path. The path form builds basePath/ko/targetName, checks it with ResourceUtils, then
 * opens the fixed model file under it and deserializes it with CRFModelBinarySerializer. Both
 * forms print progress and elapsed seconds to standard output.
 */
package sec.bdc.nlp.tokenizer.resource.crf;

import java.io.IOException;
import java.io.InputStream;

import sec.bdc.ml.classification.lccrf.CRFModel;
import sec.bdc.ml.classification.lccrf.CRFModelBinarySerializer;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.nlp.tokenizer.ResourceUtils;

public class KoTokenizerResourceCRF {
	private static final String CRF_MODEL_FILENAME = "tokenizer/tok-crf-model.ser";
	private final CRFModel model;
	
	/* Constructor/Methods ----------------------------------------------------*/
	public KoTokenizerResourceCRF(CRFModel model) {
		this.model = model;
	}
	
	public CRFModel getModel() {
		return this.model;
	}

	public static KoTokenizerResourceCRF getResource(InputStream crf) throws UnsupportedTargetException, ResourceLoadingException, IOException {
		CRFModel model;
		// A null stream is rejected before loading starts, and this method does not close the
		// stream it is given.
		if(crf==null){
			throw new ResourceLoadingException("Stream is null");
		}
		System.out.println("Loading Tokenizer Resources(ko) with Stream");
		long start=System.currentTimeMillis();
		System.out.println("\t"+"(CRF model with Stream)");
		model=new CRFModelBinarySerializer().deserialize(crf);
		long end=System.currentTimeMillis();
		// Elapsed milliseconds are divided by 1000.0, so 1500 ms prints 1.5 sec.
		System.out.println("Complete!("+(end-start)/1000.0+" sec)");
		return new KoTokenizerResourceCRF(model);
	}

	public static KoTokenizerResourceCRF getResource(String targetName,String basePath) throws UnsupportedTargetException, ResourceLoadingException, IOException {
		// A null or blank targetName falls back to default. basePath must not be null because
		// equals is called on it, and an empty basePath leaves the path as ko/targetName.
		if(targetName==null || targetName.trim().equals("")) targetName="default";
		String resourcePath="ko/"+targetName;
		if(!basePath.equals("")){
			resourcePath=basePath+"/"+resourcePath;
		}
		CRFModel model;
				
		// Only the target directory is checked here; the model path is resolved again when
		// getCRFModel opens it.
		ResourceUtils.RESOURCE_LOADING_TYPE rt=ResourceUtils.checkResourcePath(resourcePath);
		if (rt==ResourceUtils.RESOURCE_LOADING_TYPE.Null){
			throw new ResourceLoadingException("resource path : "+resourcePath);
		}
		System.out.println("Loading BNLP Resources(ko:"+targetName+")");
		long start=System.currentTimeMillis();
		System.out.println("\t"+"(CRF model :"+resourcePath+"/"+CRF_MODEL_FILENAME+")");
		model=getCRFModel(resourcePath+"/"+CRF_MODEL_FILENAME);
		long end=System.currentTimeMillis();
		System.out.println("Complete!("+(end-start)/1000.0+" sec)");
		return new KoTokenizerResourceCRF(model);
	}

	private static CRFModel getCRFModel(String resourceName) throws ResourceLoadingException {
		// try-with-resources closes the stream after deserializing, and any IOException, including
		// one raised while opening, is wrapped in a ResourceLoadingException.
		try(InputStream is = ResourceUtils.getInputStream(resourceName)){
			return new CRFModelBinarySerializer().deserialize(is);
		} catch (IOException e) {
			throw new ResourceLoadingException("Unable to load CRF model.", e);
		}
	}

}
