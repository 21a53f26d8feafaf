package sec.bdc.tm.hte.eu;

/**
 * List of available Extractors. Note that language list is subject to change.
 * Languages here matches languages in {@link Language}.
 *
 * <ol>
 *   <li><b>en</b>
 *       <ul>
 *         <li>{@link ExtractorType#BASELINE}
 *         <li>{@link ExtractorType#PIPELINE}
 *         <li>{@link ExtractorType#PIPELINE_MLRANKER}
 *         <li>{@link ExtractorType#NGRAM}
 *         <li>{@link ExtractorType#TMS}
 *         <li>{@link ExtractorType#ENSEMBLE}
 *         <li>{@link ExtractorType#ENSEMBLE_MLRANKER}
 *         <li>{@link ExtractorType#DOMAIN}
 *       </ul>
 *   <li><b>es</b>
 *       <ul>
 *         <li>{@link ExtractorType#BASELINE}
 *         <li>{@link ExtractorType#PIPELINE}
 *         <li>{@link ExtractorType#PIPELINE_MLRANKER}
 *         <li>{@link ExtractorType#NGRAM}
 *         <li>{@link ExtractorType#TMS}
 *         <li>{@link ExtractorType#ENSEMBLE}
 *         <li>{@link ExtractorType#ENSEMBLE_MLRANKER}
 *         <li>{@link ExtractorType#DOMAIN}
 *       </ul>
 *   <li><b>de</b>
 *       <ul>
 *         <li>{@link ExtractorType#BASELINE}
 *         <li>{@link ExtractorType#PIPELINE}
 *         <li>{@link ExtractorType#TMS}
 *       </ul>
 *   <li><b>it</b>
 *       <ul>
 *         <li>{@link ExtractorType#BASELINE}
 *         <li>{@link ExtractorType#PIPELINE}
 *         <li>{@link ExtractorType#TMS}
 *       </ul>
 *   <li><b>fr</b>
 *       <ul>
 *         <li>{@link ExtractorType#BASELINE}
 *         <li>{@link ExtractorType#PIPELINE}
 *         <li>{@link ExtractorType#TMS}
 *       </ul>
 * </ol>
 */
public enum ExtractorType {
  BASELINE,
  PIPELINE,
  PIPELINE_MLRANKER,
  NGRAM,
  TMS,
  ENSEMBLE,
  ENSEMBLE_MLRANKER,
  DOMAIN,
}
