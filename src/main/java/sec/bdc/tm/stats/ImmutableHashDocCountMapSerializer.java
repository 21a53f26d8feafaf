/*
 * Reads and writes a document-count map as a total-count int followed by the serialized
 * string-to-int table.
 */
package sec.bdc.tm.stats;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.collection.hash.ImmutableStringPrimitiveHashMapSerializers;
import sec.bdc.nlp.io.Convert;
import sec.bdc.nlp.io.IOUtils;
import sec.bdc.nlp.io.Serializer;

public class ImmutableHashDocCountMapSerializer implements Serializer<ImmutableHashDocCountMap> {

	@Override
	public void serialize(OutputStream os, ImmutableHashDocCountMap table) throws IOException {
		// The total is written before the table, the same order deserialize reads them back in;
		// changing either side breaks the other.
		os.write(Convert.toByta(table.totalDocCount));
		ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(os, table.docCountMap);
	}

	@Override
	public ImmutableHashDocCountMap deserialize(InputStream is) throws IOException {
		int totalDocNum = IOUtils.readInt(is);
		ImmutableStringMap<Integer> dfTable = ImmutableStringPrimitiveHashMapSerializers.FOR_INT.deserialize(is);
		return new ImmutableHashDocCountMap(totalDocNum, dfTable);
	}

}
