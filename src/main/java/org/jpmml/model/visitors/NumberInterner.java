/*
 * Maps each number to one canonical instance held in a concurrent cache, so equal values can share
 * one object. Subclasses decide the canonical form through canonicalize, and intern stores it the
 * first time a value is seen.
 */
package org.jpmml.model.visitors;

import java.util.concurrent.ConcurrentMap;

import org.jpmml.model.visitors.Interner;

public abstract class NumberInterner<V extends Number> extends Interner<V> {

	private ConcurrentMap<V, V> cache = null;


	protected NumberInterner(Class<? extends V> type, ConcurrentMap<V, V> cache){
		super(type);

		setCache(cache);
	}

	@Override
	public V intern(V value){
		ConcurrentMap<V, V> cache = getCache();

		V canonicalValue;

		// Null is returned as is and never reaches the cache.
		if(value == null){
			canonicalValue = null;
		} else

		{
			canonicalValue = cache.get(value);

			if(canonicalValue == null){
				canonicalValue = canonicalize(value);

				// If another thread stored an entry between the get and this call, putIfAbsent
				// returns that entry and it wins, so every caller ends up with the same instance.
				V previousValue = cache.putIfAbsent(value, canonicalValue);
				if(previousValue != null){
					canonicalValue = previousValue;
				}
			}
		}

		return canonicalValue;
	}

	public abstract V canonicalize(V value);

	public ConcurrentMap<V, V> getCache(){
		return this.cache;
	}

	private void setCache(ConcurrentMap<V, V> cache){
		this.cache = cache;
	}
}
