/*
 * Describes one dictionary edit, made of a raw text, a category and an add or delete operation,
 * and parses lists of them from UTF-8 text with one tab-separated item per line. The path and
 * stream readers all lead to one parser. Missing columns take caller defaults, or no category and
 * ADD.
 */
package sec.bdc.nlp.ds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ItemToEdit {
	
	public static enum Operation {
		ADD, DEL
	}
		
	protected final String rawText;
	protected final String category;
	protected final Operation operation;
	
	public ItemToEdit(String rawText, String category, Operation operation) {
		this.rawText = rawText;
		this.category = category;
		this.operation = operation;
	}
	
	public ItemToEdit(String rawText, String category) {
		this(rawText, category, Operation.ADD);
	}
	
	public String getRawText() {
		return this.rawText;
	}
	
	public String getCategory() {
		return this.category;
	}
	
	public Operation getOperation() {
		return this.operation;
	}
	
	public static List<ItemToEdit> getItemListToEdit(String filePath) throws IOException {
		return getItemListToEdit(filePath, null, Operation.ADD);
	}
	
	public static List<ItemToEdit> getItemListToEdit(String filePath, String defaultCategory, Operation defaultOperation) throws IOException {
		try (FileInputStream fis = new FileInputStream(filePath)){
			return getItemListToEdit(fis, defaultCategory, defaultOperation);
		}
	}
	
	public static List<ItemToEdit> getItemListToEdit(InputStream is) throws IOException {
		return getItemListToEdit(is, null, Operation.ADD);
	}
	
	public static List<ItemToEdit> getItemListToEdit(InputStream is, String defaultCategory, Operation defaultOperation) throws IOException {
		List<ItemToEdit> list = new ArrayList<>();
		
		String line;
		// Closing this reader at the end also closes the stream the caller passed in.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"))){
			while ((line = br.readLine()) != null) {
				// The columns are raw text, category and operation, and any further columns are
				// ignored. split drops trailing empty fields, so "foo\t" yields only "foo" and
				// takes the default category, while "foo\t\tD" gives an empty category and DEL.
				String[] arr = line.split("\t");
								
				list.add(new ItemToEdit(
						 arr[0], 
						(arr.length > 1 ? arr[1] : defaultCategory), 
						(arr.length > 2 ? getOperation(arr[2], defaultOperation) : defaultOperation)));
			}
		}
		return list;
	}
	
	private static Operation getOperation(String name, Operation defaultOperation) {
		// Only ADD, A, DEL and D are recognised, case-sensitively; any other text keeps the
		// default, so "del" with a default of ADD stays ADD.
		switch(name) {
		case "ADD":
		case "A":
			defaultOperation = Operation.ADD;
			break;
		case "DEL":
		case "D":			
			defaultOperation = Operation.DEL;
			break;
		}
		
		return defaultOperation;
	}
	
	@Override
	public String toString() {
		return "ItemToEdit [rawText=" + rawText + ", category=" + category + ", operation=" + operation + "]";
	}

}
