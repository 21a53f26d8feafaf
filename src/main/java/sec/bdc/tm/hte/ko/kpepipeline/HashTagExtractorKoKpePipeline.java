/*
 * Runs the three stages in order: preprocess text into sentences, let the recognizer fill each
 * sentence's phrases in place, then select key phrases from them. The result is then filtered with
 * a whitelist and a blacklist read from serialized resources in this class's package directory.
 * Whitelist entries found anywhere in the raw text come first with score 1.0. Each selected
 * phrase, compared with all whitespace removed, is then skipped if whitelisted or if it fully
 * matches any blacklist pattern.
 */
package sec.bdc.tm.hte.ko.kpepipeline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.collection.hash.ImmutableStringHashSet;
import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.ds.HashTag;
import sec.bdc.tm.hte.common.intf.PipelineBaseHashTagExtractor;
import sec.bdc.tm.hte.common.intf.subpipeline.CandidateRecognizer;
import sec.bdc.tm.hte.common.intf.subpipeline.HashTagSelector;
import sec.bdc.tm.hte.common.intf.subpipeline.Preprocessor;

public class HashTagExtractorKoKpePipeline extends PipelineBaseHashTagExtractor {

    
    private ImmutableStringHashSet blacklist;
    
    private ImmutableStringHashSet whitelist;
    
    /**
     * Dots become slashes behind a leading slash, giving an absolute classpath directory such as
     * /sec/bdc/tm/hte/ko/kpepipeline.
     */
    private String internalResourcePath = "/" + getClass().getPackage().getName().replaceAll("\\.", "/");
    
    public HashTagExtractorKoKpePipeline(Preprocessor pp, CandidateRecognizer cr, HashTagSelector hts) {
        super(pp, cr, hts);
        loadBlackAndWhite();
    }
    
    /**
     * If reading throws IOException, the list not yet assigned stays null, and extract then skips
     * the filtering that depends on it.
     */
    private void loadBlackAndWhite() {
        try {
            this.blacklist = new ImmutableStringHashSet(getClass().getResourceAsStream(internalResourcePath + "/blacklist.ser"));
            this.whitelist = new ImmutableStringHashSet(getClass().getResourceAsStream(internalResourcePath + "/whitelist.ser"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<HashTag> extract(String text) throws NLPModuleException {
        List<Sentence> sentList = preprocessor.doProcess(text);
        // Recognition changes the sentences in place, so it must run before the selector reads
        // them.
        candidateRecognizer.recognize(sentList);
        List<KeyPhrase> phList = hashTagSelector.select(sentList);
        List<HashTag> htList = new ArrayList<>();
        
        if (whitelist != null) {
            for (String item : whitelist) {
                // A plain substring test against the raw text, so an entry also matches inside a
                // longer word.
                if (text.contains(item)) {
                    htList.add(new HashTag(item, 1.0));
                }
            }
        }
        for (KeyPhrase kp : phList) {
            
            String str = kp.getRawText().replaceAll("\\s", "");
            
            // Whitelisted phrases are skipped here because a whitelist entry that is also a
            // selected phrase appears in the text and was already added above, which avoids a
            // duplicate.
            if (whitelist != null && whitelist.contains(str)) {
                continue;
            }
            
            if (blacklist != null) {
                boolean blacklistMatched = false;
                for (String item : blacklist) {
                    // Blacklist entries act as regular expressions, and String.matches requires
                    // the whole phrase to match, not just part of it.
                    if (str.matches(item)) {
                        blacklistMatched = true;
                        break;
                    }
                }
                if (blacklistMatched) {
                    continue;
                }
            }
            
            htList.add(new HashTag(kp));
        }
        return htList;
    }

}
