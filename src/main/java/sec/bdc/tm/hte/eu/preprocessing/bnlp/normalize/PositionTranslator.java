package sec.bdc.tm.hte.eu.preprocessing.bnlp.normalize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Maps a position in the normalized text back to the raw text by adding a head offset and a shrink
 * delta. The normalizer sets the head offset and registers each collapsed whitespace run in
 * left-to-right order. NormalizedTextImpl then calls translatePosition. Each delta entry applies
 * from its own offset onward.
 */
public class PositionTranslator {
	// Compares a list element (OffsetedDelta) with a search key (Integer offset)
	private static final Comparator<Comparable> OD_INT_COMPARATOR = (o1, o2) -> Integer
			.compare(((OffsetedDelta) o1).offset, (int) o2);
	/**
	 * Number of characters trimmed from the head of the raw text; it is added to every translated
	 * position.
	 */
	private int globalOffset;
	// Sorted by offset; each delta is cumulative up to its offset
	private List<OffsetedDelta> deltas = new ArrayList<>();

	void setGlobalOffset(int globalOffset) {
		this.globalOffset = globalOffset;
	}

	/**
	 * Only shrinking is accepted: the target range must be empty, so the delta equals fromEnd -
	 * fromStart. For example, raw "a   b" collapses indices 1 to 3 into a space at 1 and stores
	 * (1, 2); translatePosition(2) then gives 0 + 2 + 2 = 4, the raw b.
	 */
	void registerOffsetChange(int fromStart, int fromEnd, int toStart, int toEnd) {
		int localDelta = (fromEnd - fromStart) + (toEnd - toStart);
		if (localDelta != 0) {
			if ((toEnd - toStart) != 0) {
				throw new IllegalArgumentException("Expanding range not supported!");
			}
			int modifyFromIndex = Collections.binarySearch(deltas, toStart + 1, OD_INT_COMPARATOR);
			if (modifyFromIndex < 0) {
				modifyFromIndex = -1 * (modifyFromIndex + 1);
				int previousCumulativeDelta = 0;
				if (modifyFromIndex > 0) {
					previousCumulativeDelta = deltas.get(modifyFromIndex - 1).delta;
				}
				// The new entry takes the cumulative delta of its predecessor plus this change,
				// and the loop below raises every later entry by the change too.
				deltas.add(modifyFromIndex, new OffsetedDelta(toStart, (localDelta + previousCumulativeDelta)));
			}

			ListIterator<OffsetedDelta> iterator = deltas.listIterator(modifyFromIndex + 1);
			while (iterator.hasNext()) {
				OffsetedDelta offsetedDelta = iterator.next();
				offsetedDelta.delta += localDelta;
			}
		}
	}

	int translatePosition(int position) {
		return globalOffset + position + delta(position);
	}

	/**
	 * Returns the delta of the entry at exactly this offset, otherwise that of the nearest entry
	 * below it, otherwise 0 when no entry precedes it.
	 */
	int delta(int offset) {
		int offsetIndex = Collections.binarySearch(deltas, offset, OD_INT_COMPARATOR);
		if (offsetIndex < 0) {
			// Not found: use the last entry before the insertion point
			offsetIndex = -1 * (offsetIndex + 1) - 1;
		}
		return offsetIndex < 0 ? 0 : deltas.get(offsetIndex).delta;
	}

	static class OffsetedDelta implements Comparable<OffsetedDelta> {
		final static int PRIME = 1013;
		int offset;
		int delta;

		private OffsetedDelta(int offset, int delta) {
			this.offset = offset;
			this.delta = delta;
		}

		/**
		 * A larger offset compares as smaller, giving descending order; the searches in this class
		 * use OD_INT_COMPARATOR instead.
		 */
		@Override
		public int compareTo(OffsetedDelta other) {
			return Integer.compare(other.offset, this.offset);
		}

		@Override
		public int hashCode() {
			return offset * PRIME + delta;
		}

		/**
		 * Past the identity, null and class checks, two entries are equal when their hash values,
		 * offset * 1013 + delta, match.
		 */
		@Override
		public boolean equals(Object obj) {
			boolean same = true;
			if (this == obj) {
				return same;
			}
			if (obj == null) {
				same = false;
			} else if (getClass() != obj.getClass()) {
				same = false;
			} else if (hashCode() != obj.hashCode()) {
				same = false;
			}
			return same;
		}
	}
}
