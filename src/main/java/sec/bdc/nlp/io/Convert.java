package sec.bdc.nlp.io;

import java.nio.charset.StandardCharsets;

/**
 * Encodes primitives, arrays and strings as big-endian bytes (most significant byte first), and
 * decodes them back. Primitive arrays are written element by element with no length prefix. Only
 * boolean[], String[] and String[][] carry counts in a header. Most decoders return 0 or null on
 * null or wrongly sized input instead of throwing.
 */
public class Convert {
   
   /** {@link Short} 원시타입의 크기. {@value} 바이트. */
   public static final int SHT_SIZE = Short.SIZE / 8;
   
   /**
    * Converts a {@link Short} to a byte array.
    *
    * @param data
    *           a {@link Short}.
    * @return a byte array representing the {@link Short}.
    */
   public static byte[] toByta(final short data) {
      byte[] byta;
      // High byte first. For example, 0x1234 becomes {0x12, 0x34}, which toShort reads back the
      // same way.
      byta = new byte[] { (byte) ((data >> 8) & 0xff), (byte) ((data >> 0) & 0xff) };
      return byta;
   }
   
   /**
    * Writes the value into the byte array at the given offset (MSB first).
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final short data) {
      byta[offset + 0] = (byte) ((data >> 8) & 0xff);
      byta[offset + 1] = (byte) ((data >> 0) & 0xff);
   }
   
   /**
    * Converts a {@link short[]} to a byte array.
    *
    * @param data
    *           a {@link short[]}.
    * @return a byte array representing the {@link short[]}.
    */
   public static byte[] toByta(final short[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         // A null array gives null, but an empty array gives an empty byte array. The two cases
         // stay distinguishable.
         byta = new byte[data.length * SHT_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * SHT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Short[]} to a byte array.
    *
    * @param data
    *           a {@link Short[]}.
    * @return a byte array representing the {@link Short[]}.
    */
   public static byte[] toByta(final Short[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * SHT_SIZE];
         for (int i = 0; i < data.length; i++) {
            // Each element is unboxed, so a null element throws NullPointerException. The same
            // holds for the other boxed-array overloads.
            writeToByta(byta, i * SHT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /** {@link Character} 원시타입의 크기. {@value} 바이트. */
   public static final int CHA_SIZE = Character.SIZE / 8;
   
   /**
    * Converts a {@link Character} to a byte array.
    *
    * @param data
    *           a {@link Character}.
    * @return a byte array representing the {@link Character}.
    */
   public static byte[] toByta(final char data) {
      byte[] byta;
      // Writes the two bytes of the UTF-16 code unit, not UTF-8, so every char takes exactly
      // CHA_SIZE bytes.
      byta = new byte[] { (byte) ((data >> 8) & 0xff), (byte) ((data >> 0) & 0xff) };
      return byta;
   }
   
   /**
    * Writes the value into the byte array at the given offset (MSB first).
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final char data) {
      byta[offset + 0] = (byte) ((data >> 8) & 0xff);
      byta[offset + 1] = (byte) ((data >> 0) & 0xff);
   }
   
   /**
    * Converts a {@link char[]} to a byte array.
    *
    * @param data
    *           a {@link char[]}.
    * @return a byte array representing the {@link char[]}.
    */
   public static byte[] toByta(final char[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * CHA_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * CHA_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Character[]} to a byte array.
    *
    * @param data
    *           a {@link Character[]}.
    * @return a byte array representing the {@link Character[]}.
    */
   public static byte[] toByta(final Character[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * CHA_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * CHA_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /** {@link Integer} 원시타입의 크기. {@value} 바이트. */
   public static final int INT_SIZE = Integer.SIZE / 8;
   
   /**
    * Converts an {@link Integer} to a byte array.
    *
    * @param data
    *           an {@link Integer}.
    * @return a byte array representing the {@link Integer}.
    */
   public static byte[] toByta(final int data) {
      // For example, 0x01020304 becomes {1, 2, 3, 4}, and -1 becomes four 0xff bytes.
      return new byte[] { (byte) ((data >> 24) & 0xff)
                        , (byte) ((data >> 16) & 0xff)
                        , (byte) ((data >> 8) & 0xff)
                        , (byte) ((data >> 0) & 0xff) };
   }
   
   /**
    * Writes the value into the byte array at the given offset (MSB first).
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final int data) {
      byta[offset + 0] = (byte) ((data >> 24) & 0xff);
      byta[offset + 1] = (byte) ((data >> 16) & 0xff);
      byta[offset + 2] = (byte) ((data >> 8) & 0xff);
      byta[offset + 3] = (byte) ((data >> 0) & 0xff);
   }
   
   /**
    * Converts an {@link int[]} to a byte array.
    *
    * @param data
    *           an {@link int[]}.
    * @return a byte array representing the {@link int[]}.
    */
   public static byte[] toByta(final int[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * INT_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * INT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts an {@link Integer[]} to a byte array.
    *
    * @param data
    *           an {@link Integer[]}.
    * @return a byte array representing the {@link Integer[]}.
    */
   public static byte[] toByta(final Integer[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * INT_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * INT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /** {@link Long} 원시타입의 크기. {@value} 바이트. */
   public static final int LNG_SIZE = Long.SIZE / 8;
   
   /**
    * Converts a {@link Long} to a byte array.
    *
    * @param data
    *           a {@link Long}.
    * @return a byte array representing the {@link Long}.
    */
   public static byte[] toByta(final long data) {
      byte[] byta;
      byta = new byte[] { (byte) ((data >> 56) & 0xff)
                        , (byte) ((data >> 48) & 0xff)
                        , (byte) ((data >> 40) & 0xff)
                        , (byte) ((data >> 32) & 0xff)
                        , (byte) ((data >> 24) & 0xff)
                        , (byte) ((data >> 16) & 0xff)
                        , (byte) ((data >> 8) & 0xff)
                        , (byte) ((data >> 0) & 0xff) };
      return byta;
   }
   
   /**
    * Writes the value into the byte array at the given offset (MSB first).
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final long data) {
      byta[offset + 0] = (byte) ((data >> 56) & 0xff);
      byta[offset + 1] = (byte) ((data >> 48) & 0xff);
      byta[offset + 2] = (byte) ((data >> 40) & 0xff);
      byta[offset + 3] = (byte) ((data >> 32) & 0xff);
      byta[offset + 4] = (byte) ((data >> 24) & 0xff);
      byta[offset + 5] = (byte) ((data >> 16) & 0xff);
      byta[offset + 6] = (byte) ((data >> 8) & 0xff);
      byta[offset + 7] = (byte) ((data >> 0) & 0xff);
   }
   
   /**
    * Converts a {@link long[]} to a byte array.
    *
    * @param data
    *           a {@link long[]}.
    * @return a byte array representing the {@link long[]}.
    */
   public static byte[] toByta(final long[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * LNG_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * LNG_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Long[]} to a byte array.
    *
    * @param data
    *           a {@link Long[]}.
    * @return a byte array representing the {@link Long[]}.
    */
   public static byte[] toByta(final Long[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * LNG_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * LNG_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /** {@link Float} 원시타입의 크기. {@value} 바이트. */
   public static final int FLT_SIZE = Float.SIZE / 8;
   
   /**
    * Converts a {@link Float} to a byte array.
    *
    * @param data
    *           a {@link Float}.
    * @return a byte array representing the {@link Float}.
    */
   public static byte[] toByta(final float data) {
      // Raw bits keep every NaN bit pattern as it is instead of collapsing it to one canonical
      // NaN.
      return toByta(Float.floatToRawIntBits(data));
   }
   
   /**
    * Writes the raw bits of the value into the byte array at the given offset.
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final float data) {
      writeToByta(byta, offset, Float.floatToRawIntBits(data));
   }
   
   /**
    * Converts a {@link float[]} to a byte array.
    *
    * @param data
    *           a {@link float[]}.
    * @return a byte array representing the {@link float[]}.
    */
   public static byte[] toByta(final float[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * FLT_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * FLT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Float[]} to a byte array.
    *
    * @param data
    *           a {@link Float[]}.
    * @return a byte array representing the {@link Float[]}.
    */
   public static byte[] toByta(final Float[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * FLT_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * FLT_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /** {@link Double} 원시타입의 크기. {@value} 바이트. */
   public static final int DBL_SIZE = Double.SIZE / 8;
   
   /**
    * Converts a {@link Double} to a byte array.
    *
    * @param data
    *           a {@link Double}.
    * @return a byte array representing the {@link Double}.
    */
   public static byte[] toByta(final double data) {
      return toByta(Double.doubleToRawLongBits(data));
   }
   
   /**
    * Writes the raw bits of the value into the byte array at the given offset.
    *
    * @param byta
    *           byta
    * @param offset
    *           offset
    * @param data
    *           data
    */
   private static void writeToByta(final byte[] byta
                                 , final int offset
                                 , final double data) {
      writeToByta(byta, offset, Double.doubleToRawLongBits(data));
   }
   
   /**
    * Converts a {@link double[]} to a byte array.
    *
    * @param data
    *           a {@link double[]}.
    * @return a byte array representing the {@link double[]}.
    */
   public static byte[] toByta(final double[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * DBL_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * DBL_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Double[]} to a byte array.
    *
    * @param data
    *           a {@link Double[]}.
    * @return a byte array representing the {@link Double[]}.
    */
   public static byte[] toByta(final Double[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         byta = new byte[data.length * DBL_SIZE];
         for (int i = 0; i < data.length; i++) {
            writeToByta(byta, i * DBL_SIZE, data[i]);
         }
      }
      return byta;
   }
   
   /**
    * Converts a {@link Boolean} to a byte array.
    *
    * @param data
    *           a {@link Boolean}.
    * @return a byte array representing the {@link Boolean}.
    */
   public static byte[] toByta(final boolean data) {
      // Writes 0 or 1. toBoolean accepts any non-zero first byte as true.
      return new byte[] { (byte) ((!data) ? 0x00 : 0x01) };
   }
   
   /**
    * Converts a {@link boolean[]} to a byte array.
    * <p>
    * ::::{@link Boolean} 배열을 효율적으로 저장하기 위해 길이(4byte) 뒤에 한 바이트당 8개씩 비트로 압축한다.
    *
    * @param data
    *           a {@link boolean[]}.
    * @return a byte array representing the {@link boolean[]}.
    */
   public static byte[] toByta(final boolean[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         final int len = data.length;
         final byte[] lena = toByta(len);
         // Layout is a 4-byte count, then the values packed 8 per byte, rounded up. For example,
         // 10 booleans need 4 + 1 + 1 = 6 bytes, and the last byte holds 2 bits plus 6 zero
         // padding bits.
         byta = new byte[lena.length + (len / 8) + ((len % 8 != 0) ? 1 : 0)];
         System.arraycopy(lena, 0, byta, 0, lena.length);
         // The first value goes to the highest bit (shift 7). After bit 0 the write moves on to
         // the next byte.
         for (int bytePos = lena.length, bitPos = 0, shift = 7; bitPos < data.length; bitPos++) {
            // Only ones are ORed in. False values and padding rely on the new array already being
            // all zeros.
            byta[bytePos] |= ((data[bitPos] ? 1 : 0) << shift--);
            if (shift < 0) {
               bytePos++;
               shift = 7;
            }
         }
      }
      return byta;
   }
   
   /**
    * Converts an {@link String} to a UTF-8 byte array.
    *
    * @param data
    *           an {@link String}.
    * @return a UTF-8 byte array representing the {@link String}.
    */
   public static byte[] toByta(final String data) {
      // null passes through as null. Unpaired surrogates are encoded as '?'.
      return (data == null) ? null : data.getBytes(StandardCharsets.UTF_8);
   }
   
   /**
    * Converts an {@link String[]} to a UTF-8 byte array.
    *
    * @param data
    *           an {@link String[]}.
    * @return a UTF-8 byte array representing the {@link String[]}.
    */
   public static byte[] toByta(final String[] data) {
      byte[] byta;
      if (data == null) {
         byta = null;
      }
      else {
         // Layout is [count][one 4-byte length per element][UTF-8 bytes back to back]. For
         // example, {"ab", null} takes 4 + 2*4 + 2 = 14 bytes.
         int dataPos = INT_SIZE;
         final byte[] dLen = toByta(data.length);
         final int[] sLens = new int[data.length];
         int totalLength = dataPos + (sLens.length * INT_SIZE);
         final byte[][] strs = new byte[data.length][];
         for (int i = 0; i < data.length; i++) {
            if (data[i] != null) {
               strs[i] = toByta(data[i]);
               // The length is in UTF-8 bytes, not chars. A Hangul syllable, for instance, takes 3
               // bytes.
               sLens[i] = strs[i].length;
               totalLength += strs[i].length;
            }
            else {
               // A null element is written as length 0 with no bytes, so it cannot be told apart
               // from "" after encoding.
               sLens[i] = 0;
               strs[i] = new byte[0];
            }
         }
         byta = new byte[totalLength];
         // dataPos held the header size only to start totalLength. Writing starts again from the
         // beginning of the array.
         dataPos = 0;
         System.arraycopy(dLen, 0, byta, dataPos, dLen.length);
         dataPos += dLen.length;
         final byte[] bsLens = toByta(sLens);
         System.arraycopy(bsLens, 0, byta, dataPos, bsLens.length);
         dataPos += bsLens.length;
         for (final byte[] sba : strs) {
            System.arraycopy(sba, 0, byta, dataPos, sba.length);
            dataPos += sba.length;
         }
      }
      return byta;
   }
   
   /**
    * Converts an {@link String[][]} to a UTF-8 byte array.
    *
    * @param data
    *           an {@link String[][]}.
    * @return a UTF-8 byte array representing the {@link String[][]}.
    */
   public static byte[] toByta(final String[][] data) {
      // data itself must not be null, since data.length is read first. Null rows are written as an
      // inner count of 0.
      final int leni = data.length;
      final int[] lenja = new int[leni];
      final int[][] lenaa = new int[leni][];
      final byte[][][] straa = new byte[leni][][];
      for (int i = 0; i < leni; i++) {
         lenja[i] = (data[i] == null) ? 0 : data[i].length;
         if (lenja[i] != 0) {
            lenaa[i] = new int[lenja[i]];
            straa[i] = new byte[lenja[i]][];
            for (int j = 0; j < lenja[i]; j++) {
               if (data[i][j] == null) {
                  lenaa[i][j] = 0;
               }
               else {
                  straa[i][j] = toByta(data[i][j]);
                  lenaa[i][j] = straa[i][j].length;
               }
            }
         }
      }
      // 전체 개수(leni) 를 WORD(4byte) 로 기록
      int bytaLen = INT_SIZE;
      // ::::(lenja, lenaa, 문자열 바이트)
      bytaLen += (leni * INT_SIZE);
      for (int i = 0; i < leni; i++) {
         bytaLen += (lenja[i] * INT_SIZE);
         for (int j = 0; j < lenja[i]; j++) {
            bytaLen += lenaa[i][j];
         }
      }
      int bytaPos = 0;
      final byte[] byta = new byte[bytaLen];
      writeToByta(byta, bytaPos, leni);
      bytaPos += INT_SIZE;
      // All inner counts come first, then all string lengths row by row, then all string bytes.
      // toStringAA reads the sections in exactly this order.
      for (int i = 0; i < leni; i++) {
         writeToByta(byta, bytaPos, lenja[i]);
         bytaPos += INT_SIZE;
      }
      for (int i = 0; i < leni; i++) {
         for (int j = 0; j < lenja[i]; j++) {
            writeToByta(byta, bytaPos, lenaa[i][j]);
            bytaPos += INT_SIZE;
         }
      }
      for (int i = 0; i < leni; i++) {
         for (int j = 0; j < lenja[i]; j++) {
            // Null strings have no entry in straa (it stays null) and were counted as length 0.
            // This guard keeps them out of arraycopy.
            if (lenaa[i][j] > 0) {
               System.arraycopy(straa[i][j], 0, byta, bytaPos, straa[i][j].length);
               bytaPos += straa[i][j].length;
            }
         }
      }
      return byta;
   }
   
   /**
    * 두 BYTE 를 short 로 변환한다.
    *
    * @param byte1
    *           MSB
    * @param byte2
    *           LSB
    * @return short
    */
   public static short toShort(final byte byte1, final byte byte2) {
      // The & 0xff masks stop a negative byte from sign-extending into the high bits. Without
      // them, 0x80 in byte2 would become 0xff80 and overwrite byte1.
      return (short) (((byte1 & 0xff) << 8) | ((byte2 & 0xff) << 0));
   }
   
   /**
    * Creates an {@link short} from a 2 BYTE array.
    *
    * @param data
    *           a 2 BYTE array with the most significant BYTE first.
    * @return an {@link short} coded in the data.
    */
   public static short toShort(final byte[] data) {
      short result;
      // Wrong-length or null input yields 0, which looks the same as an encoded 0.
      if (data == null || data.length != SHT_SIZE) {
         result = 0;
      }
      else {
         result = toShort(data[0], data[1]);
      }
      return result;
   }
   
   /**
    * Creates an {@link short[]} from a 2 * X BYTE array.
    *
    * @param data
    *           a 2 * X BYTE array with the most significant BYTE first.
    * @return an {@link short[]} coded in the data.
    */
   public static short[] toShortA(final byte[] data) {
      short[] shts;
      // Input whose length is not a multiple of SHT_SIZE yields null. Empty input yields an empty
      // array.
      if (data == null || (data.length % SHT_SIZE != 0)) {
         shts = null;
      }
      else {
         shts = new short[data.length / SHT_SIZE];
         for (int i = 0; i < shts.length; i++) {
            shts[i] = toShort(data[i * 2], data[(i * 2) + 1]);
         }
      }
      return shts;
   }
   
   /**
    * Creates an {@link Short[]} from a 2 * X BYTE array.
    *
    * @param data
    *           a 2 * X BYTE array with the most significant BYTE first.
    * @return an {@link Short[]} coded in the data.
    */
   public static Short[] toShortOA(final byte[] data) {
      Short[] shts;
      if (data == null || (data.length % SHT_SIZE != 0)) {
         shts = null;
      }
      else {
         shts = new Short[data.length / SHT_SIZE];
         for (int i = 0; i < shts.length; i++) {
            shts[i] = toShort(data[i * 2], data[(i * 2) + 1]);
         }
      }
      return shts;
   }
   
   /**
    * 두 BYTE 를 char 로 변환한다.
    *
    * @param byte1
    *           MSB
    * @param byte2
    *           LSB
    * @return char
    */
   public static char toChar(final byte byte1, final byte byte2) {
      // Masking is needed here too. A byte of 0x80 would otherwise widen to 0xff80 before the
      // cast.
      return (char) (((byte1 & 0xff) << 8) | ((byte2 & 0xff) << 0));
   }
   
   /**
    * Creates an {@link char} from a 2 BYTE array.
    *
    * @param data
    *           a 2 BYTE array with the most significant BYTE first.
    * @return an {@link char} coded in the data.
    */
   public static char toChar(final byte[] data) {
      char result;
      if (data == null || data.length != CHA_SIZE) {
         result = 0x00;
      }
      else {
         result = toChar(data[0], data[1]);
      }
      return result;
   }
   
   /**
    * Creates an {@link char[]} from a 2 * X BYTE array.
    *
    * @param data
    *           a 2 * X BYTE array with the most significant BYTE first.
    * @return an {@link char[]} coded in the data.
    */
   public static char[] toCharA(final byte[] data) {
      char[] chrs;
      if (data == null || (data.length % CHA_SIZE != 0)) {
         chrs = null;
      }
      else {
         chrs = new char[data.length / CHA_SIZE];
         for (int i = 0; i < chrs.length; i++) {
            chrs[i] = toChar(data[i * 2], data[(i * 2) + 1]);
         }
      }
      return chrs;
   }
   
   /**
    * Creates an {@link Character[]} from a 2 * X BYTE array.
    *
    * @param data
    *           a 2 * X BYTE array with the most significant BYTE first.
    * @return an {@link Character[]} coded in the data.
    */
   public static Character[] toCharOA(final byte[] data) {
      Character[] chrs;
      if (data == null || (data.length % CHA_SIZE != 0)) {
         chrs = null;
      }
      else {
         chrs = new Character[data.length / CHA_SIZE];
         for (int i = 0; i < chrs.length; i++) {
            chrs[i] = toChar(data[i * 2], data[(i * 2) + 1]);
         }
      }
      return chrs;
   }
   
   /**
    * Creates an {@link int} from a 4 BYTE array with a given offset.
    *
    * @param data
    *           a 4 BYTE array with the most significant byte first.
    * @param offset
    *           the offset at which to read the bytes.
    * @return an {@link int} coded in the data.
    */
   public static int toInt(final byte[] data, final int offset) {
      // Each byte is masked before shifting. Without the mask, a negative byte would set all the
      // bits above its own position when widened to int.
      return (((data[offset + 0] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8) | ((data[offset + 3] & 0xff) << 0));
   }
   
   /**
    * Creates an {@link int} from a 4 BYTE array.
    *
    * @param data
    *           a 4 BYTE array with the most significant byte first.
    * @return an {@link int} coded in the data.
    */
   public static int toInt(final byte[] data) {
      int result;
      if (data == null || data.length != INT_SIZE) {
         result = 0;
      }
      else {
         result = toInt(data, 0);
      }
      return result;
   }
   
   /**
    * Creates an {@link int[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X 4 BYTE array with the most significant byte first.
    * @param offset
    *           the offset at which to read the bytes.
    * @return an {@link int[]} coded in the data.
    */
   public static int[] toIntA(final byte[] data, final int offset) {
      // Reads data.length / INT_SIZE values starting at offset. Any nonzero offset needs the array
      // to extend that many bytes past it.
      final int[] ints = new int[data.length / INT_SIZE];
      for (int i = 0; i < ints.length; i++) {
         ints[i] = toInt(data, (i * INT_SIZE) + offset);
      }
      return ints;
   }
   
   /**
    * Creates an {@link int[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X 4 BYTE array with the most significant byte first.
    * @param offset
    *           the offset at which to read the bytes.
    * @param length
    *           the read length
    * @return an {@link int[]} coded in the data.
    */
   public static int[] toIntA(final byte[] data, final int offset, final int length) {
      // length counts ints, not bytes, so length * INT_SIZE bytes are read from offset.
      final int[] ints = new int[length];
      for (int i = 0; i < length; i++) {
         ints[i] = toInt(data, (i * INT_SIZE) + offset);
      }
      return ints;
   }
   
   /**
    * Creates an {@link int[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X * 4 BYTE array with the most significant byte first.
    * @return an {@link int[]} coded in the data.
    */
   public static int[] toIntA(final byte[] data) {
      return (data == null || (data.length % INT_SIZE != 0)) ? null : toIntA(data, 0);
   }
   
   /**
    * Creates an {@link Integer[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X * 4 BYTE array with the most significant byte first.
    * @return an {@link Integer[]} coded in the data.
    */
   public static Integer[] toIntOA(final byte[] data) {
      Integer[] ints;
      if (data == null || (data.length % INT_SIZE != 0)) {
         ints = null;
      }
      else {
         ints = new Integer[data.length / INT_SIZE];
         for (int i = 0; i < ints.length; i++) {
            ints[i] = toInt(data, i * INT_SIZE);
         }
      }
      return ints;
   }
   
   /**
    * Creates an {@link long} from a 8 BYTE array with a given offset.
    *
    * @param data
    *           a 8 BYTE array with the most significant byte first.
    * @param offset
    *           the offset at which to read the bytes.
    * @return an {@link long} coded in the data.
    */
   static long toLong(final byte[] data, final int offset) {
      // The first five bytes are widened to long before shifting. Int shift distances wrap modulo
      // 32, and 0x80 << 24 as an int would be negative and sign-extend into the upper half. Shifts
      // of 16 or less stay positive in int.
      return (((long) (data[offset + 0] & 0xff) << 56)
                  | ((long) (data[offset + 1] & 0xff) << 48)
                  | ((long) (data[offset + 2] & 0xff) << 40)
                  | ((long) (data[offset + 3] & 0xff) << 32)
                  | ((long) (data[offset + 4] & 0xff) << 24)
                  | ((data[offset + 5] & 0xff) << 16)
                  | ((data[offset + 6] & 0xff) << 8)
                  | ((data[offset + 7] & 0xff) << 0));
   }
   
   /**
    * Creates an {@link long} from a 8 BYTE array.
    *
    * @param data
    *           a 8 BYTE array with the most significant byte first.
    * @return an {@link long} coded in the data.
    */
   public static long toLong(final byte[] data) {
      long result;
      if (data == null || data.length != LNG_SIZE) {
         result = 0;
      }
      else {
         result = toLong(data, 0);
      }
      return result;
   }
   
   /**
    * Creates an {@link long[]} from a X * 8 BYTE array.
    *
    * @param data
    *           a X * 8 BYTE array with the most significant byte first.
    * @return an {@link long[]} coded in the data.
    */
   public static long[] toLongA(final byte[] data) {
      long[] lngs;
      if (data == null || (data.length % LNG_SIZE != 0)) {
         lngs = null;
      }
      else {
         lngs = new long[data.length / LNG_SIZE];
         for (int i = 0; i < lngs.length; i++) {
            lngs[i] = toLong(data, i * LNG_SIZE);
         }
      }
      return lngs;
   }
   
   /**
    * Creates an {@link Long[]} from a X * 8 BYTE array.
    *
    * @param data
    *           a X * 8 BYTE array with the most significant byte first.
    * @return an {@link Long[]} coded in the data.
    */
   public static Long[] toLongOA(final byte[] data) {
      Long[] lngs;
      if (data == null || (data.length % LNG_SIZE != 0)) {
         lngs = null;
      }
      else {
         lngs = new Long[data.length / LNG_SIZE];
         for (int i = 0; i < lngs.length; i++) {
            lngs[i] = toLong(data, i * LNG_SIZE);
         }
      }
      return lngs;
   }
   
   /**
    * Creates an {@link float} from a 4 BYTE array with a given offset.
    *
    * @param data
    *           a 4 BYTE array with the most significant byte first.
    * @param offset
    *           offset
    * @return an {@link float} coded in the data.
    */
   static float toFloat(final byte[] data, final int offset) {
      return Float.intBitsToFloat(toInt(data, offset));
   }
   
   /**
    * Creates an {@link float} from a 4 BYTE array.
    *
    * @param data
    *           a 4 BYTE array with the most significant byte first.
    * @return an {@link float} coded in the data.
    */
   public static float toFloat(final byte[] data) {
      float result;
      if (data == null || data.length != FLT_SIZE) {
         result = 0;
      }
      else {
         // toInt(data) has already passed the length check above, so this reads exactly 4 bytes.
         result = Float.intBitsToFloat(toInt(data));
      }
      return result;
   }
   
   /**
    * Creates an {@link float[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X * 4 BYTE array with the most significant byte first.
    * @return an {@link float[]} coded in the data.
    */
   public static float[] toFloatA(final byte[] data) {
      float[] flts;
      if (data == null || (data.length % FLT_SIZE != 0)) {
         flts = null;
      }
      else {
         flts = new float[data.length / FLT_SIZE];
         for (int i = 0; i < flts.length; i++) {
            flts[i] = toFloat(data, i * FLT_SIZE);
         }
      }
      return flts;
   }
   
   /**
    * Creates an {@link Float[]} from a X * 4 BYTE array.
    *
    * @param data
    *           a X * 4 BYTE array with the most significant byte first.
    * @return an {@link Float[]} coded in the data.
    */
   public static Float[] toFloatOA(final byte[] data) {
      Float[] flts;
      if (data == null || (data.length % FLT_SIZE != 0)) {
         flts = null;
      }
      else {
         flts = new Float[data.length / FLT_SIZE];
         for (int i = 0; i < flts.length; i++) {
            flts[i] = toFloat(data, i * FLT_SIZE);
         }
      }
      return flts;
   }
   
   /**
    * Creates an {@link double} from a 8 BYTE array with a given offset.
    *
    * @param data
    *           a 8 BYTE array with the most significant byte first.
    * @param offset
    *           offset
    * @return an {@link double} coded in the data.
    */
   static double toDouble(final byte[] data, final int offset) {
      return Double.longBitsToDouble(toLong(data, offset));
   }
   
   /**
    * Creates an {@link double} from a 8 BYTE array.
    *
    * @param data
    *           a 8 BYTE array with the most significant byte first.
    * @return an {@link double} coded in the data.
    */
   public static double toDouble(final byte[] data) {
      double result;
      if (data == null || data.length != DBL_SIZE) {
         result = 0;
      }
      else {
         result = toDouble(data, 0);
      }
      return result;
   }
   
   /**
    * Creates an {@link double[]} from a X * 8 BYTE array.
    *
    * @param data
    *           a X * 8 BYTE array with the most significant byte first.
    * @return an {@link double[]} coded in the data.
    */
   public static double[] toDoubleA(final byte[] data) {
      double[] dbls;
      if (data == null || (data.length % DBL_SIZE != 0)) {
         dbls = null;
      }
      else {
         dbls = new double[data.length / DBL_SIZE];
         for (int i = 0; i < dbls.length; i++) {
            dbls[i] = toDouble(data, i * DBL_SIZE);
         }
      }
      return dbls;
   }
   
   /**
    * Creates an {@link Double[]} from a X * 8 BYTE array.
    *
    * @param data
    *           a X * 8 BYTE array with the most significant byte first.
    * @return an {@link Double[]} coded in the data.
    */
   public static Double[] toDoubleOA(final byte[] data) {
      Double[] dbls;
      if (data == null || (data.length % DBL_SIZE != 0)) {
         dbls = null;
      }
      else {
         dbls = new Double[data.length / DBL_SIZE];
         for (int i = 0; i < dbls.length; i++) {
            dbls[i] = toDouble(data, i * DBL_SIZE);
         }
      }
      return dbls;
   }
   
   /**
    * Creates an {@link boolean} from a BYTE array.
    *
    * @param data
    *           a BYTE array with the most significant byte first.
    * @return an {@link boolean} coded in the data.
    */
   public static boolean toBoolean(final byte[] data) {
      // null, empty and a leading zero byte all decode to false.
      return !(data == null || data.length == 0 || data[0] == 0);
   }
   
   /**
    * Creates an {@link boolean[]} from a BYTE array.
    * <p>
    * ::::{@link Boolean} 배열을 비트형식으로 압축해서 저장하므로, 그 반대의 경우 압축을 해제한다.
    *
    * @param data
    *           a BYTE array with the most significant byte first.
    * @return an {@link boolean[]} coded in the data.
    */
   public static boolean[] toBooleanA(final byte[] data) {
      boolean[] bools;
      if (data == null || data.length < INT_SIZE) {
         bools = null;
      }
      else {
         // The count comes from the 4-byte header. The packed bits must follow it, as written by
         // toByta(boolean[]).
         final int len = toInt(data, 0);
         bools = new boolean[len];
         for (int bytePos = INT_SIZE, i = 0, shift = 7; i < bools.length; i++) {
            // data[bytePos] is signed, but only the selected bit survives & 0x01, so sign
            // extension does not matter.
            bools[i] = (((data[bytePos] >> shift--) & 0x01) == 0x01);
            if (shift < 0) {
               bytePos++;
               shift = 7;
            }
         }
      }
      return bools;
   }
   
   /**
    * Creates an {@link String} from a UTF-8 byte array.
    *
    * @param data
    *           a UTF-8 byte array.
    * @return an {@link String} coded in the data.
    */
   public static String toString(final byte[] data) {
      // Malformed UTF-8 sequences are replaced with U+FFFD rather than rejected.
      return new String(data, StandardCharsets.UTF_8);
   }
   
   /**
    * Creates an {@link String} from a UTF-8 byte array.
    *
    * @param data
    *           a UTF-8 byte array.
    * @param offset
    *           int
    * @param length
    *           int
    * @return an {@link String} coded in the data.
    */
   public static String toString(final byte[] data, final int offset, final int length) {
      return new String(data, offset, length, StandardCharsets.UTF_8);
   }
   
   /**
    * Creates an {@link String[]} from a UTF-8 byte array.
    *
    * @param data
    *           a UTF-8 byte array.
    * @return an {@link String[]} coded in the data.
    */
   public static String[] toStringA(final byte[] data) {
      String[] strs;
      if (data == null || data.length < INT_SIZE) {
         strs = null;
      }
      else {
         int dataPos = 0;
         final int saLen = toInt(data, dataPos);
         dataPos += INT_SIZE;
         // Checks that the count and all length words fit. For example, saLen 2 needs at least 12
         // bytes before any string data.
         if (data.length < saLen * INT_SIZE + INT_SIZE) {
            strs = null;
         }
         else {
            final int[] sLens = toIntA(data, dataPos, saLen);
            if (sLens == null) {
               strs = null;
            }
            else {
               // String data starts right after the header: 4 bytes for the count plus 4 per
               // length.
               dataPos = saLen * INT_SIZE + INT_SIZE;
               strs = new String[saLen];
               for (int i = 0; i < saLen; i++) {
                  // Zero-length entries are left null, so both "" and null elements decode to
                  // null.
                  if (sLens[i] > 0) {
                     // A string whose declared length runs past the end of data makes the whole
                     // result null, not a partial array.
                     if (data.length < sLens[i] + dataPos) {
                        return null;
                     }
                     strs[i] = toString(data, dataPos, sLens[i]);
                     dataPos += sLens[i];
                  }
               }
            }
         }
      }
      return strs;
   }
   
   /**
    * Creates an {@link String[][]} from a UTF-8 byte array.
    *
    * @param data
    *           a UTF-8 byte array.
    * @return an {@link String[][]} coded in the data.
    */
   public static String[][] toStringAA(final byte[] data) {
      String[][] ret;
      // Past the first 4 bytes nothing is bounds-checked here. data must be a complete encoding
      // from toByta(String[][]).
      if (data == null || data.length < INT_SIZE) {
         ret = null;
      }
      else {
         int offset = 0;
         int i, j;
         final int leni = toInt(data, offset);
         offset += INT_SIZE;
         final int[] lenja = new int[leni];
         for (i = 0; i < leni; i++) {
            lenja[i] = toInt(data, offset);
            offset += INT_SIZE;
         }
         final int[][] lenaa = new int[leni][];
         ret = new String[leni][];
         for (i = 0; i < leni; i++) {
            // Rows with an inner count of 0 stay null, so both empty and null rows decode to null.
            if (lenja[i] != 0) {
               lenaa[i] = new int[lenja[i]];
               for (j = 0; j < lenja[i]; j++) {
                  lenaa[i][j] = toInt(data, offset);
                  offset += INT_SIZE;
               }
            }
         }
         for (i = 0; i < leni; i++) {
            if (lenja[i] != 0) {
               ret[i] = new String[lenja[i]];
               for (j = 0; j < lenja[i]; j++) {
                  // Zero-length strings stay null, matching how toByta(String[][]) writes both
                  // null and "".
                  if (lenaa[i][j] != 0) {
                     ret[i][j] = toString(data, offset, lenaa[i][j]);
                     offset += lenaa[i][j];
                  }
               }
            }
         }
      }
      return ret;
   }
}
