package com.rentetra.util.strings.threshold;

/**
 * Decides, for each node, whether partitioning stops and the node becomes a leaf.
 */
public interface Thresholder {

    /**
     * Returns true if node should be a leaf node
     *
     * @param nodeSize Size of node in byte representation
     * @param nodeLevel Node height
     * @return True if we should not partition anymore
     */
    boolean isOverThreshold(int nodeSize, int nodeLevel, int keyIntervalSize);
}
