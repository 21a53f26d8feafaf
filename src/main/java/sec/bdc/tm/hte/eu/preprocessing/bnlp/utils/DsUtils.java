package sec.bdc.tm.hte.eu.preprocessing.bnlp.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;

public class DsUtils {
    private DsUtils(){}

    /**
     *
     * @param s sentence
     * @return List of tokens from the sentence s
     */
    public static List<Token> getTokensFromSentence(Sentence s){
        // Tokens are flattened in word order and then token order.
        List<Token> tokens=new ArrayList<>();
        for(Word w: s.getWordList()){
            tokens.addAll(w.getTokenList());
        }
        return tokens;
    }

    /**
     *
     * @param s sentence
     * @return List of token texts  from the sentence s
     */
    public static List<String> getTokenTexts(Sentence s){
        List<Token> tokensFromSentence = getTokensFromSentence(s);
        List<String> sentenceTokens = new ArrayList<>();

        for (Token token : tokensFromSentence) {
            sentenceTokens.add(token.getRawText());
        }

        return sentenceTokens;
    }

    /**
     *
     * @param w word
     * @return The most significant grammatical token in the word
     */
    public static Token getMeaningfulToken(Word w){
        // A single-token word returns that token without checking its POS tag. A word with no
        // tokens goes on to the list version and throws there.
        if(w.getTokenList().size()==1){
            return w.getToken(0);
        }else{
            return getMeaningfulToken(w.getTokenList());
        }
    }

    /**
     *
     * @param l list of Tokens
     * @return The most significant grammatical token in the list
     */
    public static Token getMeaningfulToken(List<Token> l){
        Token t=null;

        // Tokens with no tag, "interp" or "xxx" are skipped. The first other tag wins.
        for(Token tt: l){
            String pos=tt.getPosTag();

            if(pos == null){
                continue;
            }

            if(pos.equals("interp") || pos.equals("xxx") || pos.equals("spec")){
                // Only an exact "spec" gets here. It returns the list's second token whatever that
                // token's own tag is.
                if(pos.startsWith("spec")){
                    if(l.size()>1){

                        t= l.get(1);
                        return t;
                    }
                }
                continue;
            }else{
                t=tt;
                return t;
            }

        }

        // When every token is skipped, the last token is the fallback. An empty list throws
        // IndexOutOfBoundsException.
        t=l.get(l.size()-1);

        return t;
    }

    public static Set<String> morphoTagsStrToSet(String morphoTag){
        Set<String> tagList;

        // A null or empty tag gives an empty mutable set. Otherwise colon-separated parts with
        // duplicates collapsed, e.g. "a:b:a" gives {a, b}.
        if(morphoTag == null || morphoTag.length() == 0){
            tagList = new HashSet<>();
        }else{
            tagList =  new HashSet<>(Arrays.asList(morphoTag.split(":")));
        }

        return tagList;
    }

}
