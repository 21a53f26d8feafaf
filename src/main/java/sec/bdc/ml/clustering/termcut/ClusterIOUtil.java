/*
 * Reads items from a text source one line at a time and writes clusters back out, leaving the line
 * formats to subclasses through getItem, printClusterLine and printItemLine. The file-path
 * overloads open and close the file and delegate to the stream or writer overloads.
 */
package sec.bdc.ml.clustering.termcut;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import sec.bdc.ml.common.Constants;

public abstract class ClusterIOUtil<T extends TermFreqMapHolder> {

	public List<T> getItemList(String filePath) throws FileNotFoundException, IOException {
		try (InputStream is = new FileInputStream(filePath)) {
			return getItemList(is);
		}
	}
	
	public List<T> getItemList(InputStream is) throws UnsupportedEncodingException, IOException {
		List<T> itemList = new ArrayList<>();
		// Closing the reader at the end of the try block also closes the caller's stream.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Constants.ENCODING))) {
			String line;
			while ( (line = br.readLine()) != null ) {
				T item = getItem(line);
				// A subclass returns null from getItem to skip a line, for example a blank or
				// malformed one.
				if ( item != null ) {
					itemList.add(item);
				}
			}
			
		}
		
		return itemList;
	}
	
	protected abstract T getItem(String line);

	public void printClusters(List<Cluster<T>> clusters, String filePath) throws FileNotFoundException, UnsupportedEncodingException {
		try (PrintWriter pw = new PrintWriter(filePath, Constants.ENCODING.toString())) {
			printClusters(clusters, pw);
		}
	}
	
	/**
	 * A null or empty list writes nothing; otherwise each cluster's header line is followed by one
	 * line per item, in list order.
	 */
	public void printClusters(List<Cluster<T>> clusters, PrintWriter pw) {
		if ( clusters != null && !clusters.isEmpty() ) {
			for ( Cluster<T> cluster : clusters ) {
				printClusterLine(cluster, pw);
				for ( T item : cluster.getItemList() ) {
					printItemLine(item, pw);
				}
			}
		}
	}
	
	protected abstract void printClusterLine(Cluster<T> cluster, PrintWriter pw);
	
	protected abstract void printItemLine(T item, PrintWriter pw);
	
}
