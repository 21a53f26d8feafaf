/*
 * Splits Korean text into tokens with a CRF sequence tagger, working character by character with
 * spaces dropped. makeFeatureVector turns each non-space character into a vector of the character
 * and B or I, marking whether it opens a space-separated chunk, and fills positionMap with its
 * index in the sentence. The tagger labels every vector, and makeTokenList groups characters into
 * tokens at labels starting with B. makeWordList also cuts the vectors at each B feature into
 * words, with one token list per word.
 */
package sec.bdc.nlp.tokenizer;

import java.util.ArrayList;
import java.util.List;

import sec.bdc.ml.classification.common.SeqClassificationResult;
import sec.bdc.ml.classification.intf.SequenceClassifier;
import sec.bdc.ml.classification.lccrf.CRFTagger;
import sec.bdc.ml.common.ds.featurevector.StringFeaturesVector;
import sec.bdc.nlp.ds.Token;
import sec.bdc.nlp.ds.Word;
import sec.bdc.nlp.tokenizer.intf.Tokenizer;
import sec.bdc.nlp.tokenizer.resource.crf.KoTokenizerResourceCRF;

public class CRFTokenizerKo implements Tokenizer{
	private final SequenceClassifier<StringFeaturesVector> crfTagger;
	
	public CRFTokenizerKo(KoTokenizerResourceCRF resource) {
		crfTagger=new CRFTagger(resource.getModel());
	}

	@Override
	public List<Token> tokenizeSentence(String sentence) {
		return null;
	}

	@Override
	public List<Token> tokenizeWord(String word) {
		return null;
	}

	@Override
	public List<Token> tokenizeSentenceWithoutSpace(String sentence) {
		List<Integer> positionMap= new ArrayList<Integer>();
		StringFeaturesVector[] vecs=makeFeatureVector(sentence,positionMap);
		SeqClassificationResult result=crfTagger.classify(vecs);
		// The whole vector range is grouped in one pass, so only the predicted labels decide token
		// breaks, not the spaces.
		List<Token> toklist=makeTokenList(vecs,result,positionMap,0,vecs.length);
		return toklist;
	}

	@Override
	public List<Word> tokenizeSentenceWithoutSpaceToWordList(String sentence) {
		List<Integer> positionMap= new ArrayList<Integer>();
		StringFeaturesVector[] vecs=makeFeatureVector(sentence,positionMap);
		SeqClassificationResult result=crfTagger.classify(vecs);
		List<Word> wordList=makeWordList(sentence,vecs,result,positionMap);
		return wordList;
	}
	
	private StringFeaturesVector[] makeFeatureVector(String sentence,List<Integer> positionMap) {
		List<StringFeaturesVector> list=new ArrayList<StringFeaturesVector>();
		char status='B';
		for(int i=0;i<sentence.length();++i){
			char ch=sentence.charAt(i);
			if(status=='B' && ch != ' '){
				list.add(new StringFeaturesVector(new String[]{String.valueOf(ch),"B"}));
				positionMap.add(i);
				status='I';
			}else if (status=='I'){
				if(ch == ' '){
					status='B';
				}else{
					list.add(new StringFeaturesVector(new String[]{String.valueOf(ch),"I"}));
					positionMap.add(i);
				}
			}
		}
		// When the list is empty, this returns an empty array.
		StringFeaturesVector[] features=list.toArray(new StringFeaturesVector[0]);
		return features;
	}

	private List<Token> makeTokenList(StringFeaturesVector[] taggable,SeqClassificationResult result,List<Integer> positionMap,int sp, int ep) {
		List<Token> lst= new ArrayList<Token>();
		StringBuilder sb=new StringBuilder();
		int status=0;
		String tag="";
		// The first vector of the range always opens a token whatever its label; after that, each
		// label starting with B closes the current token. A label longer than two characters
		// yields its tag from index 2, so B-NN gives NN, and shorter labels give DEFAULT.
		for(int i=sp;i<ep;++i){
			if(status==0){
				sb.append(taggable[i].getFeatures()[0].getValue());
				status=1;
				if(result.getBestLabel(i).length() > 2){
					tag=result.getBestLabel(i).substring(2);
				}else{
					tag="DEFAULT";
				}
			}else if(status==1){
				if(result.getBestLabel(i).startsWith("B")){
					// Each vector holds one character, so i-sb.length() is the vector index of the
					// token's first character, which positionMap turns into a sentence offset.
					lst.add(new Token(positionMap.get(i-sb.length()),sb.toString(),tag));
					sb=new StringBuilder();
					if(result.getBestLabel(i).length() > 2){
						tag=result.getBestLabel(i).substring(2);
					}else{
						tag="DEFAULT";
					}
				}
				sb.append(taggable[i].getFeatures()[0].getValue());
			}
		}
		// Flushes the last open token, which ends at ep, so it starts at vector ep-sb.length().
		if (sb.length()!=0){
			int idx=ep-sb.length();
			lst.add(new Token(positionMap.get(idx),sb.toString(),tag));		
		}
		return lst;
	}

	private List<Word> makeWordList(String sent, StringFeaturesVector[] taggable,SeqClassificationResult result,List<Integer> positionMap) {
		List<Word> lst=new ArrayList<Word>();
		// This return is required, because the last-word step below reads positionMap at
		// taggable.length-1.
		if(taggable.length==0){
			return lst;
		}
		int sp=0;
		for(int i=0;i<taggable.length;++i){
			// For "ab c", the vectors a, b and c map to positions 0, 1 and 3, and c carries B. The
			// first word is then substring(0,3), "ab " with its space, and the last word is "c".
			if(taggable[i].getFeatures()[1].getValue().startsWith("B") && sp < i){
				List<Token> toklist=makeTokenList(taggable, result, positionMap, sp, i);
				Word w=new Word(sent.substring(positionMap.get(sp),positionMap.get(i)));
				w.setTokenList(toklist);
				lst.add(w);
				sp=i;
			}
		}
		List<Token> toklist=makeTokenList(taggable, result, positionMap, sp, taggable.length);
		// The last word ends one past the position of its final character.
		Word w=new Word(sent.substring(positionMap.get(sp),positionMap.get(taggable.length-1)+1));
		w.setTokenList(toklist);
		lst.add(w);
		return lst;
	}
}
