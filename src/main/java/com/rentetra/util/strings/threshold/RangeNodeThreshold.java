/*
 * Ends node partitioning once a node's byte size plus estimated overhead exceeds a fraction of its
 * key interval, where the fraction depends on node level.
 */
package com.rentetra.util.strings.threshold;

/**
 *  c*(K - L/(q + x)^b)
 */
public class RangeNodeThreshold implements Thresholder {

    private double exponent;
    private double linearFactor;
    private double maxValue;
    private double constantFactor;

    public RangeNodeThreshold() {
        this(1);
    }

    public RangeNodeThreshold(double exponent) {
        this(exponent, 1, 0.65, 2);
    }

    public RangeNodeThreshold(double exponent, double linearFactor, double maxValue, double constantFactor) {
        this.exponent = exponent;
        this.linearFactor = linearFactor;
        this.maxValue = maxValue;
        this.constantFactor = constantFactor;
    }

    @Override
    public boolean isOverThreshold(int nodeSize, int nodeLevel, int keyIntervalSize) {
        // Intervals of eight keys or fewer always end partitioning.
        if (keyIntervalSize <= 8) return true;
        int charArray = nodeSize / 4 + 3;
        // With the defaults, level 0 gives 0.65 - 1/2 = 0.15, so nodeSize 40 (plus 40/4+3 = 13
        // overhead) gives 53, which exceeds 100 * 0.15 = 15 and ends partitioning.
        return nodeSize + charArray > keyIntervalSize * (maxValue - linearFactor / Math.pow(constantFactor + nodeLevel, exponent));
    }
}
