/*
 * Finds noun-phrase candidates in each sentence by flattening its words' tokens into one list,
 * scanning that list with part-of-speech tag patterns, and replacing the sentence's phrase list
 * with what it finds. Each pattern starts at a token tagged exactly NN, VAXR, SN or SL and extends
 * over following tokens by tag prefix, keeping an exclusive end index. addNpTokenList turns each
 * span into an NP-typed Phrase whose raw text is cut from the sentence by the tokens' character
 * positions. Every start token is scanned on its own, so spans can overlap.
 */
package sec.bdc.tm.hte.ko.kpepipeline;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.nlp.ds.Phrase;
import sec.bdc.nlp.ds.Sentence;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.tm.hte.common.intf.subpipeline.CandidateRecognizer;

public class CandidateRecognizerKo implements CandidateRecognizer {

    @Override
    public void recognizeSentence(Sentence sent) {
        List<Token> toks = getTokenListFromWordList(sent.getWordList());
        List<Phrase> phs = extractRuleNpList(toks, sent.getRawText());
        sent.setPhraseList(phs);
    }

    @Override
    public void recognize(List<Sentence> sentList) {
        for (int i = 0; i < sentList.size(); i++) {
            recognizeSentence(sentList.get(i));
        }
    }

    private List<Token> getTokenListFromWordList(List<Word> list) {
        List<Token> toks = new ArrayList<>();
        for (Word w : list) {
            for (Token t : w.getTokenList()) {
                toks.add(t);
            }
        }
        return toks;
    }

    /**
     * cPos is the exclusive end of the span; every extension loop stops before tokneLastIndex, so
     * the sentence's final token is never inside a phrase. Example with tags NN, NNB, JX, NN, VV,
     * EF: from i=0 the NN run stops at JX (cPos=2), the J branch steps to 3, the NN run stops at
     * VV (cPos=4), and tokens 0 to 3 become one phrase.
     */
    private List<Phrase> extractRuleNpList(List<Token> tokenArray, String sentence) {
        List<Phrase> plist = new ArrayList<Phrase>();
        int tokenSize = tokenArray.size();
        int tokneLastIndex = tokenSize - 1;
        for (int i = 0; i < tokenSize; i++) {
            String pos = tokenArray.get(i).getPosTag();
            int cPos = i + 1;
            // The start must be exactly NN, while continuation tokens only need to begin with NN,
            // so NNB or NNG can extend a phrase but never start one.
            if (pos.equals("NN")) {
                for (; cPos < tokneLastIndex; cPos++) {
                    if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                        break;
                    }
                }
                // A noun run followed by an XS token may continue through an ET token or straight
                // into more nouns; otherwise the XS token is given back and the phrase ends at the
                // noun run.
                if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("XS")) {
                    cPos++;
                    if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("ET")) {
                        for (cPos++; cPos < tokneLastIndex; cPos++) {
                            if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                                break;
                            }
                        }
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    } else if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                        for (cPos++; cPos < tokneLastIndex; cPos++) {
                            if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                                break;
                            }
                        }
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    } else {
                        cPos--;
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    }
                } else if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("J")) {
                    cPos++;
                    if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                        for (cPos++; cPos < tokneLastIndex; cPos++) {
                            if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                                break;
                            }
                        }
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    } else {
                        cPos--;
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    }
                } else if (cPos >= i + 1) {
                    addNpTokenList(tokenArray, i, cPos, sentence, plist);
                }
            } else if (pos.equals("VAXR")) {
                for (; cPos < tokneLastIndex; cPos++) {
                    if (!tokenArray.get(cPos).getPosTag().startsWith("VAXR")) {
                        break;
                    }
                }
                if (cPos < tokneLastIndex && (tokenArray.get(cPos).getPosTag().startsWith("ET") || tokenArray.get(cPos).getPosTag().startsWith("XS"))) {
                    cPos++;
                    if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().equals("M")) {
                        cPos++;
                    }
                    if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                        for (cPos++; cPos < tokneLastIndex; cPos++) {
                            if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                                break;
                            }
                        }
                        addNpTokenList(tokenArray, i, cPos, sentence, plist);
                    }
                }
            } else if (pos.equals("SN")) {
                for (; cPos < tokneLastIndex; cPos++) {
                    if (!tokenArray.get(cPos).getPosTag().equals("SN")) {
                        break;
                    }
                }
                if (cPos < tokneLastIndex && tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                    for (cPos++; cPos < tokneLastIndex; cPos++) {
                        if (!tokenArray.get(cPos).getPosTag().startsWith("NN")) {
                            break;
                        }
                    }
                    addNpTokenList(tokenArray, i, cPos, sentence, plist);
                }
            } else if (pos.equals("SL")) {
                for (; cPos < tokneLastIndex; cPos++) {
                    if (!tokenArray.get(cPos).getPosTag().startsWith("SL")) {
                        break;
                    }
                }
                if (cPos >= i + 1) {
                    addNpTokenList(tokenArray, i, cPos, sentence, plist);
                }
            }
        }
        return plist;
    }

    /**
     * pLastIdx is exclusive, so i is the last included token and a span needs at least two tokens.
     * Raw text runs from the first token's character position up to the last token's position,
     * plus the last token's raw text; for example positions 0 and 5 with last token "abc" give
     * substring(0,5) + "abc", trimmed. Spans whose positions are not increasing, start below 0, or
     * reach past the sentence are dropped without notice, and any exception only prints a message
     * and drops the span.
     */
    private void addNpTokenList(List<Token> lstToken, int nStartIdx, int pLastIdx, String sentence, List<Phrase> plist) {
        int i = pLastIdx - 1;
        if (nStartIdx < i) {
            try {
                Phrase ph = new Phrase();
                int startIdx = lstToken.get(nStartIdx).getPosition();
                int endIdx = startIdx;

                for (int i1 = nStartIdx; i1 <= i; i1++) {
                    ph.addToken(lstToken.get(i1));
                    endIdx = lstToken.get(i1).getPosition();
                }
                // Position is the token index of the first token, not a character offset.
                ph.setPosition(nStartIdx);
                ph.setType("NP");
                if (startIdx < endIdx) {
                    if (sentence.length() > endIdx) {
                        if (startIdx >= 0) {
                            ph.setRawText((sentence.substring(startIdx, endIdx) + lstToken.get(i).getRawText()).trim());
                            plist.add(ph);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("p1 : " + e.getMessage());
            }
        }
    }
}
