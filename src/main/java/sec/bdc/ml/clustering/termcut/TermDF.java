/*
 * Document frequency of one term plus its squared IDF, ln(N/(df+1))². Example: N=100, df=9 gives
 * ln(10)² ≈ 5.30.
 */
package sec.bdc.ml.clustering.termcut;

public class TermDF {

	private int df;
	private double idfSquare;
	
	public TermDF(int df) {
		this.df = 0;
		this.idfSquare = 0;
		
		this.df = df;
	}
	
	public int getDf() {
		return df;
	}


	public void addDf(int df) {
		this.df += df;
	}


	public double getIdfSquare() {
		return idfSquare;
	}


	public void setIdfSquare(int totalDocNum) {
		// Squaring keeps the weight non-negative; a term found in every item gives ln(N/(N+1)),
		// which is slightly negative, so its weight is close to 0.
		this.idfSquare = Math.pow( Math.log(totalDocNum / (df + 1.0)), 2);
	}

}
