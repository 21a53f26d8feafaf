/*
 * Pairs an object with an integer count, 1 by default, and orders such pairs by count, highest
 * first: counts 5 and 3 sort as 5 then 3.
 */
package sec.bdc.tm.kpe;

import java.util.ArrayList;
import java.util.List;

public class WithCount<T> implements Comparable<WithCount<T>> {
	public final T obj;
	private int count = 0;

	public WithCount(T obj, int count) {
		this.obj = obj;
		this.count = count;
	}

	public WithCount(T obj) {
		this(obj, 1);
	}

	public T getObj() {
		return obj;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void increas() {
		this.count++;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int compareTo(WithCount<T> other) {
		return Integer.compare(other.count, this.count);
	}

	/**
	 * Wraps each element with a count of 1; a null list gives null.
	 */
	public static <T> List<WithCount<T>> toCountedList(List<T> list) {
		List<WithCount<T>> countedSentenceList;
		if (list == null) {
			countedSentenceList = null;
		} else {
			countedSentenceList = new ArrayList<>(list.size());
			for (T obj : list) {
				countedSentenceList.add(new WithCount<T>(obj));
			}
		}
		return countedSentenceList;
	}

}
