package sec.bdc.ml.classification.ssvm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sec.bdc.ml.classification.intf.ModelSerializer;

/**
 * 추상화된 {@link ModelSerializer}의 형태를 맞추기 위해, {@link SSVMModel}에 대해 파일로 다루는 부분은 추상화된다.
 * 상속 클래스는 원소인 {@link SSVMModel}에 대해 직렬화하는 부분에 대해서만 구현하면 된다.
 */
abstract public class AbstractSSVMModelSerializer implements ModelSerializer<SSVMModel> {
	@Override
	public void serialize(String filePath, SSVMModel data) throws FileNotFoundException, IOException {
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream(filePath));) {
			serialize(os, data);
		}
	}

	@Override
	public SSVMModel deserialize(String filePath) throws FileNotFoundException, IOException {
		try (InputStream is = new BufferedInputStream(new FileInputStream(filePath));) {
			SSVMModel model = deserialize(is);
			return model;
		}
	}
}
