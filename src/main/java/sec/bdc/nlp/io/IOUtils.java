/*
 * Reads fixed-size primitive values and arrays from an InputStream, and writes and reads
 * length-prefixed strings and string arrays, using the byte conversions inherited from Convert.
 * Every read goes through readByta, which blocks until exactly the requested number of bytes has
 * arrived. A string record is a four-byte int holding the byte count, followed by that many bytes.
 * Each write(os, ...) therefore pairs with the read method of the same shape, and both sides must
 * read and write records in the same order.
 */
package sec.bdc.nlp.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils extends Convert{
	public static char readChar(InputStream is)throws IOException{
		// A char takes two bytes, and both are passed to toChar in stream order; readShort does
		// the same.
		byte[] buf=readByta(is,2);
		return toChar(buf[0],buf[1]);
	}
	public static char[] readCharA(InputStream is,int length)throws IOException{
		// Reads length*2 bytes in one call, so length 3 reads 6 bytes. A length large enough to
		// overflow the product gives a negative size, and new byte[] then throws
		// NegativeArraySizeException.
		return toCharA(readByta(is,length*2));
	}
	public static Character[] readCharOA(InputStream is,int length)throws IOException{
		return toCharOA(readByta(is,length*2));
	}
	public static short readShort(InputStream is)throws IOException{
		byte[] buf=readByta(is,2);
		return toShort(buf[0],buf[1]);
	}
	public static short[] readShortA(InputStream is,int length)throws IOException{
		return toShortA(readByta(is,length*2));
	}
	public static Short[] readShortOA(InputStream is,int length)throws IOException{
		return toShortOA(readByta(is,length*2));
	}
	public static int readInt(InputStream is)throws IOException{
		byte[] buf=readByta(is,4);
		return toInt(buf,0);
	}
	public static int[] readIntA(InputStream is,int length)throws IOException{
		return toIntA(readByta(is,length*4));
	}
	public static Integer[] readIntOA(InputStream is,int length)throws IOException{
		return toIntOA(readByta(is,length*4));
	}
	public static long readLong(InputStream is)throws IOException{
		byte[] buf=readByta(is,8);
		return toLong(buf,0);
	}
	public static long[] readLongA(InputStream is,int length)throws IOException{
		return toLongA(readByta(is,length*8));
	}
	public static Long[] readLongOA(InputStream is,int length)throws IOException{
		return toLongOA(readByta(is,length*8));
	}
	public static float readFloat(InputStream is)throws IOException{
		byte[] buf=readByta(is,4);
		return toFloat(buf,0);
	}
	public static float[] readFloatA(InputStream is,int length)throws IOException{
		return toFloatA(readByta(is,length*4));
	}
	public static Float[] readFloatOA(InputStream is,int length)throws IOException{
		return toFloatOA(readByta(is,length*4));
	}
	public static double readDouble(InputStream is)throws IOException{
		byte[] buf=readByta(is,8);
		return toDouble(buf,0);
	}
	public static double[] readDoubleA(InputStream is,int length)throws IOException{
		return toDoubleA(readByta(is,length*8));
	}
	public static Double[] readDoubleOA(InputStream is,int length)throws IOException{
		return toDoubleOA(readByta(is,length*8));
	}
	public static String readString(InputStream is)throws IOException{
		// readInt consumes the four-byte prefix first, so its value is the byte count of the body
		// that follows.
		return toString(readByta(is,readInt(is)));
	}
	public static void write(OutputStream os,String data)throws IOException{
		byte[] byta=toByta(data);
		// The prefix is the encoded byte count, not the character count, so readString can
		// allocate exactly that many bytes.
		os.write(toByta(byta.length));
		os.write(byta);
	}
	public static String[] readStringA(InputStream is)throws IOException{
		return toStringA(readByta(is,readInt(is)));
	}
	public static void write(OutputStream os,String[] data)throws IOException{
		byte[] byta=toByta(data);
		os.write(toByta(byta.length));
		os.write(byta);
	}
	public static String[][] readStringAA(InputStream is)throws IOException{
		return toStringAA(readByta(is,readInt(is)));
	}
	public static void write(OutputStream os,String[][] data) throws IOException{
		byte[] byta=toByta(data);
		os.write(toByta(byta.length));
		os.write(byta);
	}
	public static byte[] readByta(InputStream is,int size)throws IOException{
		byte[] byta=new byte[size];
		int readSize=0,read;
		// InputStream.read may return fewer bytes than asked for, so the loop keeps requesting the
		// remaining size-readSize bytes at offset readSize until the buffer is full. A size of 0
		// skips the loop and returns an empty array.
		while (readSize<size){
			read=is.read(byta,readSize,size-readSize);
			// A negative result means the stream ended before the buffer filled. For size 8 with
			// only 3 bytes left, the first read returns 3, and the next returns -1 and reports an
			// expected size of 5.
			if(read<0) throw new IOException("Fail to read bytes from the InputStream.\n"+"Expected size is "+(size-readSize)+" but read size is "+read+"\n"+"["+is.getClass().getName()+"]");
			readSize+=read;
		}
		return byta;
	}

}
