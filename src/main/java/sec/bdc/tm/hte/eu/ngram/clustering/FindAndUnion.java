package sec.bdc.tm.hte.eu.ngram.clustering;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * Union find data structure. Ranks trees to achieve amortized O(1) union and find
 */
class FindAndUnion<T> {
    private final Map<T, T> element2parent = Maps.newHashMap();
    private final Map<T, Integer> element2rank = Maps.newHashMap();

    /**
     * Initializes structure
     * @param elements collection of elements to add
     */
    public FindAndUnion(final Set<T> elements) {
        elements.forEach(this::addSingleton);
    }

    /**
     * Adds an isolated element to the collection
     * @param element element to add
     */
    public void addSingleton(final T element) {
        // Re-adding an element that is already present makes it its own root with rank 0 again.
        element2parent.put(element, element);
        element2rank.put(element, 0);
    }

    /**
     * Finds a representative from the set containing a given element. Runs in
     * amortized O(1) time.
     * @param element element to find
     * @return representative node from set containing element
     */
    public T find(final T element) {
        // Unknown elements throw, so union also throws unless both elements were added first.
        if (!element2parent.containsKey(element)) {
            throw new IllegalArgumentException("No element '" + element + "' in collection!");
        }
        // Path compression: every node on the way from element to its root is re-pointed at the
        // root, so later finds are one step. The recursion depth equals the current chain length.
        T parent = element2parent.get(element);
        if (!parent.equals(element)) {
            final T newParent = find(parent);
            element2parent.put(element, newParent);
            parent = newParent;
        }
        return parent;
    }

    /**
     * Unions the sets containing the two queried elements. Runs in amortized O(1)
     * time.
     * @param element1 first element
     * @param element2 second element
     */
    public void union(final T element1, final T element2) {
        // find representatives of sets
        final T parent1 = find(element1);
        final T parent2 = find(element2);
        if (!parent1.equals(parent2)) {
            final int rank1 = element2rank.get(parent1);
            final int rank2 = element2rank.get(parent2);
            // assign higher rank element to root
            if (rank1 > rank2) {
                element2parent.put(parent2, parent1);
            } else if (rank1 < rank2) {
                element2parent.put(parent1, parent2);
            } else {
                // On equal ranks parent1 becomes the root and only its rank grows. Ranks change
                // only on roots, and only here.
                element2parent.put(parent2, parent1);
                element2rank.put(parent1, rank1 + 1);
            }
        }
    }

    /**
     * Outputs the sets as a set of sets
     * @return set of sets containing all elements
     */
    public Set<Set<T>> asSetOfSets() {
        final Map<T, Set<T>> element2related = Maps.newHashMap();
        // find only changes the parents of existing keys, never adds or removes keys, while the
        // key set is iterated.
        for (final T element : element2parent.keySet()) {
            final T parent = find(element);
            element2related.putIfAbsent(parent, Sets.newHashSet());
            element2related.get(parent).add(element);
        }
        return Sets.newHashSet(element2related.values());
    }
}
