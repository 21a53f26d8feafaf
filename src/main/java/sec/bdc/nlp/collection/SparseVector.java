/*
 * Keeps a string-keyed float vector in a HashMap, where an absent key stands for zero. Per-key,
 * map-wise and scalar arithmetic change the vector in place and return it for chaining, while min
 * and max build new vectors. Pairwise operations that involve only shared keys (min, getMinSum,
 * dot) walk the smaller map and probe the larger. Those that need every key (max, getMaxSum) walk
 * the union of keys. Pruning, top-k and sorting helpers act on the same entries.
 */
package sec.bdc.nlp.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SparseVector extends HashMap<String, Float> {

	public SparseVector() {
		super();
	}

	public float get(String key) {
        // Absent keys read as 0. For String arguments this overload is chosen over HashMap's
        // Object get.
        return containsKey(key) ? super.get(key) : 0f;
    }

    /**
     * A missing key starts from zero, and an entry that sums to 0 stays stored rather than being
     * removed.
     */
    public SparseVector add(String key, float value) {
        if (super.containsKey(key))
            super.put(key, super.get(key) + value);
        else
            super.put(key, value);
        return this;
    }

    /**
     * A missing key is stored as -value, e.g. sub("x", 2) on an empty vector gives {x=-2}.
     */
    public SparseVector sub(String key, float value) {
        if (super.containsKey(key))
            super.put(key, super.get(key) - value);
        else
            super.put(key, -value);
        return this;
    }

    /**
     * Only keys already present change; an absent key counts as zero, and zero times anything
     * stays zero, so nothing is stored.
     */
    public SparseVector multiply(String key, float value) {
        if (super.containsKey(key))
            super.put(key, super.get(key) * value);
        return this;
    }

    public SparseVector divide(String key, float value) {
        // A zero divisor leaves the entry unchanged instead of producing an infinite or NaN value.
        if (super.containsKey(key) && value != 0)
            super.put(key, super.get(key) / value);
        return this;
    }

    public SparseVector add(Map<String, Float> other) {
    	// A null map is a no-op here, as in the other add, sub, multiply and divide overloads that
    	// take a map.
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            add(entry.getKey(), entry.getValue());
	        }
    	}
        return this;
    }
    
    public SparseVector add(Map<String, Float> other, String suffix) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            // Each incoming key is renamed by appending the suffix, so {cat=1} with suffix
	            // "_t" adds 1 to cat_t.
	            add(entry.getKey() + suffix, entry.getValue());
	        }
    	}
        return this;
    }

    public SparseVector sub(Map<String, Float> other) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            sub(entry.getKey(), entry.getValue());
	        }
    	}
        return this;
    }

    public SparseVector multiply(Map<String, Float> other) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            multiply(entry.getKey(), entry.getValue());
	        }
    	}
        return this;
    }

    public SparseVector divide(Map<String, Float> other) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            divide(entry.getKey(), entry.getValue());
    		}
    	}
        return this;
    }
    
    /**
     * Adds a scaled copy of other, e.g. factor 0.5 with {a=4} adds 2 to a.
     */
    public SparseVector add(Map<String, Float> other, float factor) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            add(entry.getKey(), entry.getValue() * factor);
	        }
    	}
        return this;
    }

    public SparseVector sub(Map<String, Float> other, float factor) {
    	if (other != null) {
	        for (Entry<String, Float> entry : other.entrySet()) {
	            sub(entry.getKey(), entry.getValue() * factor);
	        }
    	}
        return this;
    }

    public SparseVector add(float factor) {
        Iterator<Entry<String, Float>> iter = super.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Float> entry = iter.next();
            // Only stored entries shift, and absent keys stay implicit zeros. Entries that land
            // exactly on 0 are dropped through the iterator, which keeps the loop valid while
            // removing. For example, {a=1, b=2}.add(-1) leaves {b=1}.
            if (entry.getValue() + factor == 0) {
                iter.remove();
            } else {
                entry.setValue(entry.getValue() + factor);
            }
        }
        return this;
    }
    
    public SparseVector sub(float factor) {
        Iterator<Entry<String, Float>> iter = super.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Float> entry = iter.next();
            // Same pruning as add(float): {a=3}.sub(3) becomes empty.
            if (entry.getValue() - factor == 0) {
                iter.remove();
            } else {
                entry.setValue(entry.getValue() - factor);
            }
        }
        return this;
    }

    public SparseVector multiply(float factor) {
        for (Entry<String, Float> entry : entrySet()) {
            // Scaling never removes entries, even when factor is 0.
            entry.setValue(entry.getValue() * factor);
        }
        return this;
    }

    public SparseVector divide(float factor) {
        for (Entry<String, Float> entry : entrySet()) {
            entry.setValue(entry.getValue() / factor);
        }
        return this;
    }

    public float getMax() {
        // Starting from 0 means an empty or all-negative vector reports 0 as its maximum.
        float max = 0;
        for (float val : values()) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    public float getSum() {
        float sum = 0;
        for (float val : values()) {
            sum += val;
        }
        return sum;
    }

    public float getL1Norm() {
        // Sums the signed values without taking absolute values.
        return getSum();
    }

    public float getL2Norm() {
        float squaredSum = 0;
        for (float val : values()) {
            squaredSum += val * val;
        }
        return (float) Math.sqrt(squaredSum);
    }

    public SparseVector min(SparseVector other) {
        if (other == null)
            throw new NullPointerException("Vector to be min can not be null!");
        SparseVector sv1;
        SparseVector sv2;
        // Only keys in both vectors can appear, so walking the smaller one and probing the larger
        // keeps the cost at the smaller size. When the sizes are equal, other is walked.
        if (size() < other.size()) {
            sv1 = this;
            sv2 = other;
        } else {
            sv1 = other;
            sv2 = this;
        }
        SparseVector minSV = new SparseVector();
        for (Entry<String, Float> entry1 : sv1.entrySet()) {
            String key = entry1.getKey();
            if (sv2.containsKey(key)) {
                minSV.put(key, Math.min(entry1.getValue(), sv2.get(key)));
            }
        }
        return minSV;
    }
    
    public SparseVector max(Map<String, Float> other) {
        if (other == null)
            throw new NullPointerException("Vector to be max can not be null!");
        // Works over the key union, so {a=-1}.max({b=2}) gives {a=0, b=2}: a missing value on
        // either side counts as 0.
        Set<String> keys = new HashSet<>(keySet());
        keys.addAll(other.keySet());
        SparseVector maxSV = new SparseVector();
        for (String key : keys) {
        	// keys missing from other count as zero
        	Float otherValue = other.get(key);
        	maxSV.put(key, Math.max(get(key), otherValue != null ? otherValue : 0f));
        }
        return maxSV;
    }

    public float getMinSum(Map<String, Float> other) {
        if (other == null)
            throw new NullPointerException("Vector to be min can not be null!");
        Map<String, Float> sv1;
        Map<String, Float> sv2;
        if (size() < other.size()) {
            sv1 = this;
            sv2 = other;
        } else {
            sv1 = other;
            sv2 = this;
        }
        // Equals min(other).getSum() without building the intermediate vector.
        float minSum = 0;
        for (Entry<String, Float> entry1 : sv1.entrySet()) {
            String key = entry1.getKey();
            if (sv2.containsKey(key)) {
                minSum += Math.min(entry1.getValue(), sv2.get(key));
            }
        }
        return minSum;
    }
    
    public float getMaxSum(Map<String, Float> other) {
        if (other == null)
            throw new NullPointerException("Vector to be max can not be null!");
        Set<String> keys = new HashSet<>(keySet());
        keys.addAll(other.keySet());
        // Equals max(other).getSum(), summed over the union of keys.
        float maxSum = 0;
        for (String key : keys) {
        	// keys missing from other count as zero
        	Float otherValue = other.get(key);
        	maxSum += Math.max(get(key), otherValue != null ? otherValue : 0f);
        }
        return maxSum;
    }
    
    public float dot(Map<String, Float> other) {
        if (other == null)
            throw new NullPointerException("Vector to be dot can not be null!");
        Map<String, Float> sv1;
        Map<String, Float> sv2;
        // Keys missing on either side contribute 0, so only the smaller map is walked; 3 entries
        // against 1000 costs 3 lookups.
        if (size() < other.size()) {
            sv1 = this;
            sv2 = other;
        } else {
            sv1 = other;
            sv2 = this;
        }
        float score = 0.0f;
        for (Entry<String, Float> entry1 : sv1.entrySet()) {
            String key = entry1.getKey();
            if (sv2.containsKey(key)) {
                score += sv2.get(key) * entry1.getValue();
            }
        }
        return score;
    }
    
    public float dot(ImmutableStringMap<Float> other) {
        if (other == null)
            throw new NullPointerException("Vector to be dot can not be null!");
        float score = 0f;
        // Walks this vector's entries and skips keys for which other.get returns null.
        for (Entry<String, Float> entry : entrySet()) {
        	String key = entry.getKey();
        	Float f = other.get(key);
        	if (f != null){
        		score += entry.getValue() * f;
        	}
        }
        return score;
    }
    
    public void removeLessThan(float threshold) {
        Iterator<Entry<String, Float>> it = entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Float> entry = it.next();
            // Values strictly below the threshold are removed; an entry equal to it is kept.
            // Removing through the iterator avoids a ConcurrentModificationException.
            if (entry.getValue() < threshold) {
                it.remove();
            }
        }
    }
    
    public void removeLessThanByAbs(float threshold) {
        Iterator<Entry<String, Float>> it = entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Float> entry = it.next();
            // Compares magnitudes, so with threshold 0.5 both -0.3 and 0.3 go but -0.7 stays.
            if (Math.abs(entry.getValue()) < threshold) {
                it.remove();
            }
        }
    }
    
    public void removeExceptTopK(int topK, boolean byAbs) {
    	// With fewer than topK entries nothing changes. Otherwise the sorted list is taken before
    	// clear() and its first topK entries are put back, so a topK of 0 or below empties the
    	// vector.
    	if (size() >= topK) {
	    	List<Entry<String, Float>> list = byAbs ? toSortedListByAbs() : toSortedList();
	    	clear();
	    	for (int i = 0; i < topK; i++) {
	    		Entry<String, Float> entry = list.get(i);
	    		put(entry.getKey(), entry.getValue());
	    	}
    	}
    }
    
    public List<Entry<String, Float>> toSortedList() {
    	List<Entry<String, Float>> sortedList = new ArrayList<>(entrySet());
    	Collections.sort(sortedList, new Comparator<Entry<String, Float>>() {
			@Override
			public int compare(Entry<String, Float> o1, Entry<String, Float> o2) {
				// Orders by descending value and breaks ties by ascending key, so equal scores
				// come out in a fixed order whatever the hash layout.
				return o1.getValue() > o2.getValue() ? -1 : o1.getValue() < o2.getValue() ? 1 : o1.getKey().compareTo(o2.getKey());
			}
		});
    	return sortedList;
    }
    
    public List<Entry<String, Float>> toSortedListByAbs() {
    	List<Entry<String, Float>> sortedList = new ArrayList<>(entrySet());
    	Collections.sort(sortedList, new Comparator<Entry<String, Float>>() {
			@Override
			public int compare(Entry<String, Float> o1, Entry<String, Float> o2) {
				float o1Val = Math.abs(o1.getValue());
				float o2val = Math.abs(o2.getValue());
				// Same ordering on absolute values, so -5 ranks ahead of 3.
				return o1Val > o2val ? -1 : o1Val < o2val ? 1 : o1.getKey().compareTo(o2.getKey());
			}
		});
    	return sortedList;
    }
    
    public SparseVector normalize(float baseMin, float baseMax) {
    	if (!isEmpty()) {
	        float min = Float.MAX_VALUE;
	        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not
	        // the most negative.
	        float max = -Float.MAX_VALUE;
	        float weight;
	        for (Entry<String, Float> entry : entrySet()) {
				weight = entry.getValue();
    			if (weight > max) {
    				max = weight;
    			}
    			if (weight < min) {
    				min = weight;
    			}
			}
			for (Entry<String, Float> entry : entrySet()) {
    			weight = entry.getValue();
    			// Min-max rescaling into [baseMin, baseMax]: {2, 4, 6} with (0, 1) becomes {0,
    			// 0.5, 1}. If every value is equal, all become baseMin.
    			weight = baseMin + (max > min ? (weight - min) / (max - min) : 0f) * (baseMax - baseMin);
    			entry.setValue(weight);
			}
    	}
    	return this;
    }
    
    public SparseVector copy() {
    	SparseVector ret = new SparseVector();
    	// Builds a new map with the same keys and values. Float values are immutable, so later
    	// arithmetic on either vector leaves the other unchanged.
    	ret.putAll(this);
    	return ret;
    }
}
