/*
 * Joins strings with a separator, either through the static build calls or by appending to an
 * instance. A separator is written before each element except when nothing has been written yet.
 */
package sec.bdc.tm.hte.eu.preprocessing.bnlp.utils;

public class SeparatedStringBuilder {

    private String separator;
    private StringBuilder builder;

    public static String build(String separator, String str){
        // The lookbehind cuts between every pair of characters, so build("-", "abc") gives
        // "a-b-c".
        String[] asArray = str.split("(?<!^)"); // split into single characters
        return build(separator, asArray);
    }

    public static String build(String separator, String[] asArray){
        SeparatedStringBuilder builder = new SeparatedStringBuilder(separator);
        for(String element: asArray){
            builder.append(element);
        }
        return builder.toString();
    }

    public static String build(String separator, Iterable<String> it){
        SeparatedStringBuilder builder = new SeparatedStringBuilder(separator);
        for(String element: it){
            builder.append(element);
        }
        return builder.toString();
    }

    public SeparatedStringBuilder(String separator){
        this.separator = separator;
        this.builder = new StringBuilder();
    }

    public void append(String str){
        // Because the check is on the written length, leading empty elements add no separator:
        // ["", "a"] with "," gives "a", while ["a", ""] gives "a,".
        if(this.builder.length() > 0){
            this.builder.append(this.separator);

        }
        this.builder.append(str);
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }

}
