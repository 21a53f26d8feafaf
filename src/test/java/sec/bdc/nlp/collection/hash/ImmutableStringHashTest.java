/*
 * Round-trips read-only string hash containers through byte streams and checks lookups on the
 * copies that are read back. A string set and an int-valued map are each serialized and rebuilt
 * from the bytes. They are then queried by whole string and by char-array range, and iterated to
 * confirm that every entry survived.
 */
package sec.bdc.nlp.collection.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import sec.bdc.nlp.collection.ImmutableStringMap;

public class ImmutableStringHashTest {

    @Test
    public void setIsWrittenReadBackAndLookedUp() throws Exception {
        // The set mixes Hangul, Latin, a one-letter word and an empty string; all five must
        // survive the round trip.
        Set<String> words = new HashSet<>(Arrays.asList("광고", "스팸", "ad", "a", ""));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ImmutableStringHashSet(words).serialize(out);
        ImmutableStringHashSet set = new ImmutableStringHashSet(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(5, set.size());
        assertTrue(set.contains("광고") && set.contains("") && set.contains("a"));
        // The range runs from a start index to an exclusive end index: chars 1 to 3 of "xadx" are
        // "ad".
        assertTrue(set.contains("xadx".toCharArray(), 1, 3));
        // Only whole keys match; a prefix of a stored word, or a stored word plus extra letters,
        // is absent.
        assertFalse(set.contains("광") || set.contains("ads"));
        Set<String> read = new HashSet<>();
        for (String w : set) read.add(w);
        assertEquals(words, read);
    }

    @Test
    public void intMapIsWrittenReadBackAndLookedUp() throws Exception {
        Map<String, Integer> counts = new HashMap<>();
        // The values i*7-100 run from -100 to 243, so negative values are covered.
        for (int i = 0; i < 50; i++) counts.put("k" + i, i * 7 - 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImmutableStringPrimitiveHashMapSerializers.FOR_INT.serialize(out,
                ImmutableStringPrimitiveHashMapFactories.FOR_INT.create(counts));
        ImmutableStringMap<Integer> map = ImmutableStringPrimitiveHashMapSerializers.FOR_INT
                .deserialize(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(50, map.size());
        assertEquals(Integer.valueOf(-100), map.get("k0"));
        // Chars 1 to 4 of "-k49-" spell "k49", whose value is 49*7-100 = 243.
        assertEquals(Integer.valueOf(243), map.get("-k49-".toCharArray(), 1, 4));
        // A missing key gives null rather than 0.
        assertNull(map.get("k50"));
        Map<String, Integer> read = new HashMap<>();
        for (Map.Entry<String, Integer> e : map) read.put(e.getKey(), e.getValue());
        assertEquals(counts, read);
    }
}
