/*
 * Writes a model to a byte stream and reads it back in exactly the same field order: two flag
 * words, the hash mode, three counts, the model format string, then five optional sections, each
 * preceded by a presence word of 1 or 0. No field names or offsets are stored, so any change to
 * serialize must be mirrored step by step in deserialize. Ints go out through Convert.toByta and
 * come back through IOUtils.readInt, so those two must agree on encoding.
 */
package sec.bdc.ml.classification.ssvm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import sec.bdc.ml.common.ds.IntIntPair;
import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapSerializers;
import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;

/**
 * {@link SSVMModel}을 이진파일로 다루는 {@link ModelSerializer}
 */
public class SSVMModelBinarySerializer extends AbstractSSVMModelSerializer {

	@Override
	public void serialize(OutputStream os, SSVMModel data) throws IOException {
		// write binary feature
		if (data.isBinaryFeature()) {
			// A boolean is stored as a whole int word, 1 for true and 0 for false; deserialize
			// treats any value other than 1 as false.
			os.write(Convert.toByta(1));
		} else {
			os.write(Convert.toByta(0));
		}

		if (data.isSupportFeature()) {
			os.write(Convert.toByta(1));
		} else {
			os.write(Convert.toByta(0));
		}

		// write hash feature
		os.write(Convert.toByta(data.getHashFeature()));

		// write metadata
		os.write(Convert.toByta(data.getNumPred()));
		os.write(Convert.toByta(data.getNumOutcome()));
		os.write(Convert.toByta(data.getNumTheta()));

		// write modelFormat
		os.write(Convert.toByta(data.getModelFormat().length()));
		// The char count goes first and the string bytes follow; deserialize reads both with a
		// single readString call, so that call must consume the count as well.
		os.write(Convert.toByta(data.getModelFormat()));

		// -- write arrays --
		if (data.getPredArr() != null) {
			// The predicate array and its map travel together: a presence word of 1 means both
			// follow, in this order.
			os.write(Convert.toByta(1));
			IOUtils.write(os, data.getPredArr());
			ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(os, data.getPredMap());
		} else {
			os.write(Convert.toByta(0));
		}

		if (data.getOutcomeArr() != null) {
			os.write(Convert.toByta(1));
			IOUtils.write(os, data.getOutcomeArr());
			ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(os, data.getOutcomeMap());
		} else {
			os.write(Convert.toByta(0));
		}

		if (data.getEdgePidArr() != null) {
			os.write(Convert.toByta(1));
			// Written as a byte-length prefix followed by the raw bytes; readIntA reads back
			// exactly that many bytes.
			write(os, data.getEdgePidArr());
		} else {
			os.write(Convert.toByta(0));
		}

		if (data.getParams() != null) {
			os.write(Convert.toByta(1));
			// Goes through Java object serialization into memory and is written with a byte-length
			// prefix, so IntIntPair must be Serializable.
			write(os, data.getParams());
		} else {
			os.write(Convert.toByta(0));
		}

		if (data.getTheta() != null) {
			os.write(Convert.toByta(1));
			// The prefix here is the element count, not a byte count as in the int and params
			// sections; readFloatA receives that count.
			os.write(Convert.toByta(data.getTheta().length));
			os.write(Convert.toByta(data.getTheta()));
		} else {
			os.write(Convert.toByta(0));
		}
		
	}

	@Override
	public SSVMModel deserialize(InputStream is) throws IOException {
		// A section whose presence word is 0 leaves its field at the SSVMModel default, which is
		// null for arrays and maps.
		SSVMModel model = new SSVMModel();
		int rd;

		if (IOUtils.readInt(is) == 1) {
			model.setBinaryFeature(true);
		} else {
			model.setBinaryFeature(false);
		}

		if (IOUtils.readInt(is) == 1) {
			model.setSupportFeature(true);
		} else {
			model.setSupportFeature(false);
		}

		rd = IOUtils.readInt(is);
		model.setHashFeature(rd);

		rd = IOUtils.readInt(is);
		model.setNumPred(rd);

		rd = IOUtils.readInt(is);
		model.setNumOutcome(rd);

		rd = IOUtils.readInt(is);
		model.setNumTheta(rd);

		model.setModelFormat(IOUtils.readString(is));

		if (IOUtils.readInt(is) == 1) {
			model.setPredArr(IOUtils.readStringA(is));
			model.setPredMap(ImmutableStringPrimitiveHashMapSerializers.FOR_INT.deserialize(is));
		}

		if (IOUtils.readInt(is) == 1) {
			model.setOutcomeArr(IOUtils.readStringA(is));
			model.setOutcomeMap(ImmutableStringPrimitiveHashMapSerializers.FOR_INT.deserialize(is));
		}

		// edgePidArr노 데이터 없을 경우를 잘 모르겠음.
		if (IOUtils.readInt(is) == 1) {
			model.setEdgePidArr(readIntA(is));
		}

		if (IOUtils.readInt(is) == 1) {
			model.setParams(readIntIntPairAA(is));
		}

		if (IOUtils.readInt(is) == 1) {
			// The nested readInt runs before readFloatA, so it consumes the element count that
			// serialize wrote after the presence word.
			model.setTheta(IOUtils.readFloatA(is, IOUtils.readInt(is))); 
		}
		
		return model;
	}
	
	private int[] readIntA(InputStream is) throws IOException {
		return Convert.toIntA(readByta(is, IOUtils.readInt(is)));
	}

	private void write(OutputStream os, int[] data) throws IOException {
		byte[] byta = Convert.toByta(data);
		os.write(Convert.toByta(byta.length));
		os.write(byta);
	}

	private IntIntPair[][] readIntIntPairAA(InputStream is) throws IOException {
		// Reads exactly the prefixed number of bytes first, so the object stream cannot read into
		// the theta section that follows.
		byte[] byta = readByta(is, IOUtils.readInt(is));
		ByteArrayInputStream b = new ByteArrayInputStream(byta);
		ObjectInputStream o = new ObjectInputStream(b);
		IntIntPair[][] params = null;
		try {
			params = (IntIntPair[][]) o.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	private void write(OutputStream os, IntIntPair[][] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The object is serialized into a buffer first so that its byte length is known before the
		// prefix is written.
		ObjectOutputStream o = new ObjectOutputStream(b);
		o.writeObject(data);
		byte[] byta = b.toByteArray();
		os.write(Convert.toByta(byta.length));
		os.write(byta);
	}
	
	/**
	 * InputStream.read may return fewer bytes than requested, so the loop keeps reading until size
	 * bytes are filled; end of stream (-1) before that throws IOException, and a size of 0 returns
	 * an empty array without reading.
	 */
	private byte[] readByta(InputStream is, int size) throws IOException {
		byte[] byta = new byte[size];
		for (int readSize = 0; readSize < size;) {
			int read = is.read(byta, readSize, size - readSize);
			if (read < 0) {
				throw new IOException(
						"Fail to read bytes from the InputStream.\n" + 
						"Expected size is " + (size - readSize) + " but read size is " + read + "\n" + 
						"[" + is.getClass().getName() + "]");
			}
			readSize += read;
		}
		return byta;
	}

}
