/*
 * Names the two ranker kinds, matching PipelineRanker and MLBasedRanker.
 */
package sec.bdc.tm.hte.eu.pipeline.ranker;

public enum RankerType {
    PIPELINE_RANKER,
    ML_BASED_RANKER
}
