/*
 * Builds Korean hash-tag extractors as a three-stage pipeline: a preprocessor wrapping a CRF
 * tokenizer, a rule-based candidate recognizer, and a selector backed by a key phrase extractor.
 * The short overloads fill in defaults ("default" target, empty folder name, the default tag set,
 * no document-count stream) and delegate to one of two full builders. The target/folder builder
 * takes its key phrase extractor ready-made from KeyPhraseExtractorFactory for Korean "WEB". The
 * stream builder assembles its own from a document-count map, a clue token checker, a token form
 * extractor and a candidate phrase extractor with a length-and-tag rule.
 */
package sec.bdc.tm.hte.ko.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import sec.bdc.nlp.Language;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.exception.ResourceLoadingException;
import sec.bdc.nlp.exception.UnsupportedLanguageException;
import sec.bdc.nlp.exception.UnsupportedTargetException;
import sec.bdc.nlp.factory.impl.CRFTokenizerKoFactory;
import sec.bdc.tm.factory.KeyPhraseExtractorFactory;
import sec.bdc.tm.hte.common.intf.HashTagExtractor;
import sec.bdc.tm.hte.ko.kpepipeline.CandidateRecognizerKo;
import sec.bdc.tm.hte.ko.kpepipeline.HashTagExtractorKoKpePipeline;
import sec.bdc.tm.hte.ko.kpepipeline.HashTagSelectorKo;
import sec.bdc.tm.hte.ko.kpepipeline.PreprocessorKo;
import sec.bdc.tm.kpe.CandidatePhraseChecker;
import sec.bdc.tm.kpe.CandidatePhraseExtractor;
import sec.bdc.tm.kpe.CandidatePhraseExtractorImpl;
import sec.bdc.tm.kpe.KeyPhraseExtractor;
import sec.bdc.tm.kpe.PhraseProcessor;
import sec.bdc.tm.kpe.PhraseProcessorFactory;
import sec.bdc.tm.stats.DocCountMap;
import sec.bdc.tm.stats.DocCountMapFactory;
import sec.bdc.tm.vectorize.ClueTokenChecker;
import sec.bdc.tm.vectorize.DefaultClueTokenCheckerFactory;
import sec.bdc.tm.vectorize.DefaultTokenFormExtractorFactory;
import sec.bdc.tm.vectorize.TokenFormExtractor;

public class HashTagExtractorKoFactory {

    /**
     * Tag set used by every overload that takes none; this single static set is shared by all such
     * calls and goes to the key phrase extraction side, not to the candidate phrase check below.
     */
    private final static HashSet<String> DEFAILT_TAG_SET = toHashSet("NN", "NP", "NR", "VV", "VAXR", "SL", "NA");

    public static HashTagExtractor getInstance() throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        return getInstance("default", DEFAILT_TAG_SET);
    }

    public static HashTagExtractor getInstance(String target, String folderName) throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        return getInstance(target, folderName, DEFAILT_TAG_SET);
    }

    public static HashTagExtractor getInstance(String target, HashSet<String> tagSet) throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        // An empty folder name is what this overload passes to the tokenizer factory when only a
        // target is given.
        return getInstance(target, "", tagSet);
    }

    /**
     * Only the tokenizer depends on target and folderName; the tag set goes to the key phrase
     * extractor.
     */
    public static HashTagExtractor getInstance(String target, String folderName, HashSet<String> tagSet)
            throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        return new HashTagExtractorKoKpePipeline(
                new PreprocessorKo(CRFTokenizerKoFactory.getInstance(target, folderName)),
                new CandidateRecognizerKo(),
                new HashTagSelectorKo(KeyPhraseExtractorFactory.getInstance(Language.ko, "WEB", tagSet, null)));
    }

    public static HashTagExtractor getInstance(InputStream tokStream, InputStream docStream)
            throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        return getInstance("default", tokStream, DEFAILT_TAG_SET, docStream);
    }

    public static HashTagExtractor getInstance(InputStream tokStream)
            throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        return getInstance("default", tokStream, DEFAILT_TAG_SET, null);
    }

    /**
     * Both streams are read during construction; docStream may be null, tokStream is passed
     * straight to the tokenizer factory.
     */
    public static HashTagExtractor getInstance(String target, InputStream tokStream, HashSet<String> tagSet, InputStream docStream)
            throws ResourceLoadingException, UnsupportedTargetException, IOException, UnsupportedLanguageException {
        DocCountMap dcm;
        // Without a document-count stream, every word reports 1 document out of a total of 512, so
        // all words get identical document counts whatever their text.
        if (docStream != null) {
            dcm = DocCountMapFactory.getInstance(docStream);
        } else {
            dcm = new DocCountMap() {

                @Override
                public int getTotalDocCount() {
                    return 512;
                }

                @Override
                public int getDocCount(String word) {
                    return 1;
                }
            };
        }
        
        ClueTokenChecker cte = DefaultClueTokenCheckerFactory.getInstance(tagSet);
        TokenFormExtractor tfe = DefaultTokenFormExtractorFactory.getInstance(Language.ko);
        // A token can start or join a candidate phrase only if its raw text has at least two
        // characters and its tag is one of the seven listed; for example a one-character NN token,
        // or any VAXR token, is rejected, since the switch has no default and possible stays
        // false.
        CandidatePhraseChecker cpc = new CandidatePhraseChecker() {
            
            @Override
            public boolean isPossible(Token token) {
                boolean possible = false;
                if (token.getRawText().length() >= 2) {
                    switch (token.getPosTag()) {
                        case "NN":
                        case "NR":
                        case "NA":
                        case "VV":
                        case "UN":
                        case "SN":
                        case "SR":
                            possible = true;
                    }
                }
                return possible;
            }
        };
        PhraseProcessor pp = PhraseProcessorFactory.getInstance(Language.ko);
        CandidatePhraseExtractor cpe = new CandidatePhraseExtractorImpl(cpc, pp);
        // The document counts, clue checker, token form extractor and candidate extractor built
        // above are combined into the extractor the selector will use.
        KeyPhraseExtractor kpe = KeyPhraseExtractorFactory.getInstance(dcm, cte, tfe, cpe);
        
        return new HashTagExtractorKoKpePipeline(
                new PreprocessorKo(CRFTokenizerKoFactory.getInstance(tokStream)),
                new CandidateRecognizerKo(),
                new HashTagSelectorKo(kpe));
    }

    /**
     * Duplicate arguments collapse into one set entry.
     */
    private static final HashSet<String> toHashSet(String... strs) {
        HashSet<String> set = new HashSet<>();
        set.addAll(Arrays.asList(strs));
        return set;
    }

}
