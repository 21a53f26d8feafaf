/*
 * Renames field names through a fixed lookup map. A name found as a key is replaced by its mapped
 * value, and any other name, including null, comes back unchanged.
 */
package org.jpmml.model.visitors;

import java.util.Collections;
import java.util.Map;

import org.dmg.pmml.FieldName;
import org.jpmml.model.visitors.FieldNameFilterer;

public class FieldRenamer extends FieldNameFilterer {

	private Map<FieldName, FieldName> mappings = null;


	public FieldRenamer(Map<FieldName, FieldName> mappings){
		setMappings(mappings);
	}

	/**
	 * Collections.singletonMap gives an immutable one-entry map, so this renamer handles exactly
	 * one name.
	 */
	public FieldRenamer(FieldName from, FieldName to){
		this(Collections.singletonMap(from, to));
	}

	@Override
	public FieldName filter(FieldName name){
		Map<FieldName, FieldName> mappings = getMappings();

		if(name != null){
			// A key mapped to null acts as unmapped, because a null result falls through to return
			// the original name.
			FieldName result = mappings.get(name);
			if(result != null){
				return result;
			}
		}

		return name;
	}

	public Map<FieldName, FieldName> getMappings(){
		return this.mappings;
	}

	private void setMappings(Map<FieldName, FieldName> mappings){
		this.mappings = mappings;
	}
}
