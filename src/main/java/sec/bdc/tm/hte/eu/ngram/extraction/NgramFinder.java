/*
 * Finds frequent phrases in a batch of texts by making two passes over one cached list. The first
 * pass counts how many texts contain each token and keeps those that reach the minimum count. The
 * second pass splits each text into runs of those frequent tokens and counts, once per text, every
 * contiguous ngram up to the maximum size within a run. The ngram counts are trimmed by the same
 * minimum and passed to Subgrams together with the validator and subgram factor, and the surviving
 * token lists are joined with spaces into Keyphrase objects.
 */
package sec.bdc.tm.hte.eu.ngram.extraction;

import com.google.common.collect.EvictingQueue;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sec.bdc.nlp.Language;
import sec.bdc.tm.hte.eu.ngram.NgramException;
import sec.bdc.tm.hte.eu.ngram.interfaces.Extractor;
import sec.bdc.tm.hte.eu.ngram.settings.PropertyConstantsEnums;
import sec.bdc.tm.hte.eu.ngram.structures.Keyphrase;
import sec.bdc.tm.hte.eu.ngram.tokenizer.BnlpTokenizer;
import sec.bdc.tm.hte.eu.ngram.tokenizer.Tokenizer;
import sec.bdc.tm.hte.eu.ngram.tokenizer.Twokenizer;
import sec.bdc.tm.hte.eu.preprocessing.bnlp.BasicNLPAnalyzerEu;
import sec.bdc.tm.hte.eu.preprocessing.resource.ResourceObject;

/**
 * Takes a stream of texts and extracts the ngrams (with document counts) that reach a minimal
 * ngram frequency count.
 */
public class NgramFinder implements Extractor {
    private static final Logger LOG = LoggerFactory.getLogger(NgramFinder.class);

    /**
     * Capacity of the sliding window in extractDistinctNgramsFromSpan, so no collected ngram is
     * longer than this many tokens.
     */
    private int maxNgramSize;
    /**
     * Minimum document count applied to both unigrams and ngrams; with 3, a token found in only
     * two texts is dropped and also splits spans in the second pass.
     */
    private int minNgramCount;
    /**
     * Multiplier given to Subgrams: for an ngram counted 10 times with factor 0.8, a direct
     * subgram counted 8 or fewer times is removed.
     */
    private double subgramFactor;

    private final NgramValidator ngramValidator;
    private Tokenizer tokenizer;


    /**
     * Builds the validator and tokenizer from the language; a tokenizer type other than TWOKENIZER
     * or BNLP throws IllegalArgumentException.
     */
    public NgramFinder(int maxNgramSize, int minNgramCount, double subgramFactor,
                       Language language, PropertyConstantsEnums.TokenizerType tokenizerType, BasicNLPAnalyzerEu bnlpAnalyzer) throws NgramException {
        this(maxNgramSize,
                minNgramCount,
                subgramFactor,
                new NgramValidator(language),
                loadTokenizer(language, tokenizerType, bnlpAnalyzer));
    }

    /**
     * Same as the language constructor, but the stop lists and BNLP tokenizer are loaded from the
     * resource object.
     */
    public NgramFinder(int maxNgramSize, int minNgramCount, double subgramFactor,
                       ResourceObject resourceObject, PropertyConstantsEnums.TokenizerType tokenizerType, BasicNLPAnalyzerEu bnlpAnalyzer) throws NgramException {
        this(maxNgramSize,
                minNgramCount,
                subgramFactor,
                new NgramValidator(resourceObject),
                loadTokenizer(resourceObject, tokenizerType, bnlpAnalyzer));
    }

    private NgramFinder(int maxNgramSize, int minNgramCount, double subgramFactor,
                        NgramValidator ngramValidator, Tokenizer tokenizer) {
        this.maxNgramSize = maxNgramSize;
        this.minNgramCount = minNgramCount;
        this.subgramFactor = subgramFactor;
        this.ngramValidator = ngramValidator;
        this.tokenizer = tokenizer;
    }


    /**
     * Divides text tokens around tokens that are not in the given unigrams and groups the
     * remaining ones in contiguous blocks/spans.
     */
    public static List<List<String>> divideIntoSpans(List<String> tokens,
                                                     Set<String> unigrams) {
        // For tokens [a, x, b, c] and unigrams {a, b, c} the result is [[a], [b, c]]; consecutive
        // unknown tokens never add an empty span.
        List<List<String>> spans = Lists.newArrayList();
        List<String> currentSpan = Lists.newArrayList();

        for (String token : tokens) {
            // A token outside the unigrams closes the current span
            if (!unigrams.contains(token)) {
                if (!currentSpan.isEmpty()) {
                    spans.add(currentSpan);
                    // A fresh list is needed because the finished one is now held inside spans,
                    // and clearing it would empty that stored span.
                    currentSpan = Lists.newArrayList();
                }
                continue;
            }
            // Add a known unigram to the current span
            currentSpan.add(token);
        }

        // Flushes a span that runs to the end of the text, since no unknown token follows it to
        // close it.
        if (!currentSpan.isEmpty()) {
            spans.add(currentSpan);
        }

        return spans;
    }

    @Override
    public Set<Keyphrase> extractPhrases(Stream<String> allTexts)
            throws NgramException {
        // Cache the texts, since they are traversed twice
        List<String> textsCached = allTexts.collect(Collectors.toList());

        // Must run before ngram extraction, because the frequent unigrams decide where the spans
        // are split.
        Set<String> unigrams = extractFrequentUnigrams(textsCached);
        Multiset<List<String>> ngrams = extractFrequentNgrams(textsCached, unigrams);

        Map<String, Keyphrase> result = Maps.newHashMap();

        // Transform all to Keyphrases (the ngrams are currently lists)
        for (List<String> ngram : ngrams.elementSet()) {
            String ngramString = String.join(" ", ngram);

            // Distinct token lists can join to the same string, such as one token containing a
            // space versus two tokens, so their counts are summed instead of overwritten.
            if (result.containsKey(ngramString)) {
                result.get(ngramString).increaseCount(ngrams.count(ngram));
            } else {
                result.put(ngramString, new Keyphrase(ngramString, ngrams.count(ngram)));
            }
        }

        return Sets.newHashSet(result.values());
    }

    private static Tokenizer loadTokenizer(Language language, PropertyConstantsEnums.TokenizerType tokenizerType, BasicNLPAnalyzerEu bnlpAnalyzer) throws NgramException {
        Tokenizer tokenizer;
        // The Twokenizer branch uses neither the language nor the analyzer.
        if (PropertyConstantsEnums.TokenizerType.TWOKENIZER.equals(tokenizerType)) {
            LOG.info("Using Twokenizer tokenizer.");
            tokenizer = new Twokenizer();
        } else if (PropertyConstantsEnums.TokenizerType.BNLP.equals(tokenizerType)) {
            LOG.info("Using BNLP tokenizer.");
            tokenizer = new BnlpTokenizer(language, bnlpAnalyzer);
        } else {
            throw new IllegalArgumentException("Unsupported tokenizer type: " + tokenizerType);
        }
        return tokenizer;
    }

    private static Tokenizer loadTokenizer(ResourceObject resourceObject, PropertyConstantsEnums.TokenizerType tokenizerType, BasicNLPAnalyzerEu bnlpAnalyzer) throws NgramException {
        Tokenizer tokenizer;
        if (PropertyConstantsEnums.TokenizerType.TWOKENIZER.equals(tokenizerType)) {
            LOG.info("Using Twokenizer tokenizer.");
            tokenizer = new Twokenizer();
        } else if (PropertyConstantsEnums.TokenizerType.BNLP.equals(tokenizerType)) {
            LOG.info("Using BNLP tokenizer.");
            tokenizer = new BnlpTokenizer(resourceObject, bnlpAnalyzer);
        } else {
            throw new IllegalArgumentException("Unsupported tokenizer type: " + tokenizerType);
        }
        return tokenizer;
    }



    private Multiset<List<String>> extractFrequentNgrams(List<String> allTexts, Set<String> unigrams)
            throws NgramException {
        // Track all ngram counts as document frequencies
        Multiset<List<String>> ngramDocCounts = HashMultiset.create();

        for (String text : allTexts) {
            // Tokenizing again with the same tokenizer yields the same tokens the unigram pass
            // counted, so span membership checks line up.
            List<String> tokens = tokenizer.tokenizeNormalize(text);
            // Collecting into a set makes an ngram that repeats within one text, or across its
            // spans, count once for that text.
            Set<List<String>> textNgrams = Sets.newHashSet();

            List<List<String>> spans = divideIntoSpans(tokens, unigrams);
            for (List<String> span : spans) {
                // Document frequency count
                textNgrams.addAll(extractDistinctNgramsFromSpan(span));
            }

            ngramDocCounts.addAll(textNgrams);
        }

        // Trimming before Subgrams means only frequent ngrams are validated and compared; single
        // tokens are included, since each span token is also a one-token ngram.
        trimInfrequentItems(ngramDocCounts, minNgramCount);
        Subgrams.trimSubGrams(ngramDocCounts, ngramValidator, subgramFactor);

        LOG.info("{} frequent ngrams.", ngramDocCounts.elementSet().size());
        return ngramDocCounts;
    }


    private Set<List<String>> extractDistinctNgramsFromSpan(List<String> span) {
        Set<List<String>> ngrams = Sets.newHashSet();

        // When the queue is full, adding a token evicts the oldest one, so the window always holds
        // the last maxNgramSize tokens.
        EvictingQueue<String> ngram = EvictingQueue.create(maxNgramSize);
        for (String token : span) {
            ngram.add(token);

            // All ngrams ending at the current token
            for (int i = 0; i < ngram.size(); i++) {
                // Copies the queue for each suffix, so the stored subList views rest on a snapshot
                // that later additions do not change. With size 2 and span [a, b, c], the ngrams
                // are [a], [a, b], [b], [b, c] and [c].
                List<String> subgram = Lists.newArrayList(ngram).subList(i, ngram.size());
                ngrams.add(subgram);
            }
        }

        return ngrams;
    }


    private Set<String> extractFrequentUnigrams(List<String> allTexts)
            throws NgramException {
        // Document frequency count
        Multiset<String> unigrams = HashMultiset.create();
        for (String text : allTexts) {
            Set<String> textUnigrams = Sets.newHashSet();
            List<String> tokens = tokenizer.tokenizeNormalize(text);
            // The set makes a token that repeats within one text add only one to its document
            // count.
            textUnigrams.addAll(tokens);
            unigrams.addAll(textUnigrams);
        }
        trimInfrequentItems(unigrams, minNgramCount);

        LOG.info("{} frequent unigrams.", unigrams.elementSet().size());
        // Returns the multiset's element set rather than a copy.
        return unigrams.elementSet();
    }

    private <E> void trimInfrequentItems(Multiset<E> multiset, int minCount) {
        // size counts every occurrence, while elementSet().size() counts distinct items; both are
        // logged.
        int preAll = multiset.size();
        int preDistinct = multiset.elementSet().size();

        // Each occurrence is tested in turn, and an element's count only drops once it is already
        // below minCount, so such an element loses every occurrence. With minCount 3, an item
        // counted 2 disappears and one counted 3 stays whole.
        multiset.removeIf(element -> multiset.count(element) < minCount);

        int postAll = multiset.size();
        int postDistinct = multiset.elementSet().size();

        LOG.info("Trimmed {} occurrences (out of all {}) of {} (out of all {})",
                preAll - postAll, preAll, preDistinct - postDistinct, preDistinct);
    }
}
