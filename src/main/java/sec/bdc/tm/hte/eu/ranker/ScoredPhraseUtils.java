package sec.bdc.tm.hte.eu.ranker;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * Utilities for working with lists of ScoredPhrase objects
 *
 */
public class ScoredPhraseUtils {
    private ScoredPhraseUtils(){
    }

    /**
     *
     * Removes duplicates from the list, keeping the highest score among the duplicates
     *
     * @param list list of ScoredPhrase
     * @return List which does not contain duplicate ScoredPhrase
     */
    public static List<ScoredPhrase> removeDuplicates(List<ScoredPhrase> list){
        // Sorts the caller's list in place so that equal phrases sit next to each other.
        list.sort(ScoredPhrase::compareByHashtag);

        List<ScoredPhrase> duplicateFree=new LinkedList<>();
        ScoredPhrase prev=null;

        for(ScoredPhrase k: list){
            // The first entry of each equal run is kept. Later ones only raise its score, e.g.
            // scores 0.2 then 0.5 keep one entry at 0.5.
            if(prev != null && ScoredPhrase.compareByHashtag(prev, k) == 0){
                if(ScoredPhrase.compareByHashtag(prev, k) == 0 && k.getScore()>prev.getScore()){
                    prev.setScore(k.getScore());
                }

                continue;
            }else{
                duplicateFree.add(k);
                prev=k;
            }
        }

        return duplicateFree;
    }
}
