/*
 * Ranks candidate phrases with the key phrase extractor, passing the sentences as a counted list
 * together with the sentence count, then filters the result by how many space characters each
 * phrase contains. A phrase with no spaces is kept only if it is shorter than 10 characters and
 * has some character outside a-z and A-Z. Phrases with one or two spaces are always kept, and
 * those with three or more are dropped.
 */
package sec.bdc.tm.hte.ko.kpepipeline;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.KeyPhrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.exception.NLPModuleException;
import sec.bdc.tm.hte.common.intf.subpipeline.HashTagSelector;
import sec.bdc.tm.kpe.KeyPhraseExtractor;
import sec.bdc.tm.kpe.WithCount;

public class HashTagSelectorKo implements HashTagSelector {

    private KeyPhraseExtractor kpe;

    public HashTagSelectorKo(KeyPhraseExtractor kpe) {
        this.kpe = kpe;
    }

    @Override
    public List<KeyPhrase> select(List<Sentence> candidates) throws NLPModuleException {
        List<KeyPhrase> kplist = kpe.extractWithCount(WithCount.toCountedList(candidates), candidates.size());
        return filterList(kplist);
    }

    private List<KeyPhrase> filterList(List<KeyPhrase> list) {
        List<KeyPhrase> kplist = new ArrayList<>();
        for (KeyPhrase kp : list) {
            String str = kp.getRawText();
            int count = 0;
            // Counts every space character, so consecutive spaces count separately; for example "a
            // b c" gives 2 and is kept, while "a b c d" gives 3 and is dropped.
            for (int offset = 0; (str.indexOf(' ', offset)) != -1; offset = str.indexOf(' ', offset)+ 1) {
                count++;
            }
            if(count == 0){
                if (str.length() < 10) {
                    // a short single word is kept if it has at least one character that is not an ASCII letter
                    for (int i = 0; i < str.length(); i++) {
                        char ch = str.charAt(i);
                        if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
                            kplist.add(kp);
                            break;
                        }
                    }
                }
            }else if(count <= 2){
                kplist.add(kp);
            }
            
        }
        return kplist;
    }

}
