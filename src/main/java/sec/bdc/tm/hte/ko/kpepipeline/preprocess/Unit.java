/*
 * A span of characters from a shared char array, tagged with the kind of text it holds and ordered
 * by where it starts; the type defaults to ETC until the constructor sets it, and the merge flag
 * always starts false.
 */
package sec.bdc.tm.hte.ko.kpepipeline.preprocess;

import sec.bdc.tm.hte.ko.kpepipeline.ss.CharArray;

public class Unit extends CharArray implements Comparable<Unit> {
    protected UnitType unitType = UnitType.ETC;
    private boolean mergePre;

    public Unit(char[] array, int start, int length, UnitType unitType) {
	super(array, start, length);
	this.unitType = unitType;
	this.mergePre = false;
    }

    public UnitType getUnitType() {
	return unitType;
    }

    public void setUnitType(UnitType unitType) {
	this.unitType = unitType;
    }

    @Override
    public int compareTo(Unit other) {
	// Subtracting start offsets sorts units into text order, and two units with the same start
	// compare as equal whatever their type or length.
	return this.start - other.start;
    }

    public boolean isMergePre() {
	return mergePre;
    }

    public void setMergePre(boolean mergePre) {
	this.mergePre = mergePre;
    }

    @Override
    public String toString() {
	return "[" + super.toString() + "] => " + start + ":" + unitType;
    }
}
