package sec.bdc.nlp.collection.hash;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sec.bdc.nlp.collection.ImmutableStringMap;
import sec.bdc.nlp.io.Serializer;

/**
 * Writes a map in its own binary form and reads it back through the factory of its value type.
 */
public class ImmutableStringPrimitiveHashMapSerializer<T> implements Serializer<ImmutableStringMap<T>> {

	private final ImmutableStringPrimitiveHashMapFactories.Factory<T> factory;

	public ImmutableStringPrimitiveHashMapSerializer(ImmutableStringPrimitiveHashMapFactories.Factory<T> factory) {
		this.factory = factory;
	}

	@Override
	public void serialize(OutputStream os, ImmutableStringMap<T> map) throws IOException {
		map.serialize(os);
	}

	@Override
	public ImmutableStringMap<T> deserialize(InputStream is) throws IOException {
		return factory.create(is);
	}

}
