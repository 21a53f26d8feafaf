/*
 * Groups attribute ids into static int arrays and records, in plain int fields, zero-based
 * positions inside those arrays. Every int field holds a value from 0 to 73, and a position means
 * something only against the array it was counted in, because the same id often sits at different
 * places in different arrays. The class has no methods and no instance state, and being abstract
 * it cannot be instantiated directly. All fields are public, static and not final, so the ints and
 * the array elements are shared, writable state: a change made anywhere is seen by every later
 * reader.
 */
package app.resources2;

/**
 * Attribute resource ids grouped into arrays, plus the index of each attribute
 * inside its array, used when reading styled attributes.
 */
public abstract class ResourceIds {
   /**
    * A value here is a zero-based position, not an id: 6 selects the seventh entry of an array.
    * Traced against styleablea, positions 0 to 6 are 16842964, 16842969, 16843919, 16844096,
    * 2130903488, 2130903520 and 2130903778, so 6 yields 2130903778. A position is valid only while
    * it is below the length of the array it is used with; on a plain Java array a larger value
    * throws ArrayIndexOutOfBoundsException.
    */
   public static int resA = 6;
   public static int resA0 = 1;
   /**
    * Fields with no initializer, like this one, get Java's default value 0, so they select the
    * first entry of their array, exactly as an explicit 0 would. Giving one of them a value later
    * moves the lookup away from that first entry.
    */
   public static int resA1;
   public static int resA3 = 6;
   /**
    * Since the field is not final, it is not a compile-time constant. It cannot serve as a case
    * label in a switch, and every read fetches the current static value rather than a copy fixed
    * when the class was loaded.
    */
   public static int resA5 = 15;
   public static int resA6 = 33;
   public static int resB = 7;
   public static int resB0 = 3;
   public static int resB1 = 1;
   public static int resB3 = 7;
   public static int resB4;
   public static int resB5 = 16;
   public static int resB6 = 34;
   public static int resC = 8;
   public static int resC0 = 4;
   public static int resC1 = 2;
   public static int resC2;
   public static int resC3 = 8;
   public static int resC4 = 1;
   public static int resC5 = 17;
   public static int resC6 = 35;
   public static int resD = 9;
   public static int resD0 = 5;
   public static int resD2 = 1;
   public static int resD3 = 9;
   public static int resD4 = 2;
   public static int resD5 = 18;
   public static int resD6 = 36;
   public static int resE = 10;
   public static int resE0 = 6;
   public static int resE1;
   public static int resE2 = 2;
   public static int resE4 = 3;
   public static int resE5 = 19;
   public static int resE6 = 37;
   public static int resF = 11;
   public static int resF0 = 7;
   public static int resF1 = 1;
   public static int resF2 = 3;
   public static int resF4 = 4;
   public static int resF5 = 20;
   public static int resF6 = 38;
   public static int resG = 12;
   public static int resG0 = 8;
   public static int resG1 = 2;
   public static int resG2 = 4;
   public static int resG3;
   public static int resG4 = 5;
   public static int resG5 = 21;
   public static int resG6 = 39;
   public static int resH = 13;
   public static int resH0 = 9;
   public static int resH1 = 3;
   public static int resH2 = 5;
   public static int resH3 = 1;
   public static int resH4 = 6;
   public static int resH5 = 22;
   public static int resH6 = 40;
   public static int resI = 14;
   public static int resI0 = 10;
   public static int resI1 = 4;
   public static int resI2 = 6;
   public static int resI3 = 2;
   public static int resI4 = 7;
   public static int resI5 = 23;
   public static int resI6 = 41;
   public static int resJ = 15;
   public static int resJ0 = 11;
   public static int resJ1 = 5;
   public static int resJ3 = 3;
   public static int resJ4 = 8;
   public static int resJ5 = 24;
   public static int resJ6 = 42;
   public static int resK = 16;
   public static int resK0 = 12;
   public static int resK1 = 6;
   public static int resK2;
   public static int resK3 = 4;
   public static int resK4 = 9;
   public static int resK5 = 25;
   public static int resK6 = 43;
   public static int resL = 17;
   public static int resL0 = 13;
   public static int resL1 = 7;
   public static int resL2 = 1;
   public static int resL3 = 6;
   public static int resL5 = 26;
   public static int resL6 = 44;
   public static int resM = 18;
   public static int resM0 = 14;
   public static int resM1 = 8;
   public static int resM2 = 2;
   public static int resM3 = 7;
   public static int resM5 = 27;
   public static int resM6 = 45;
   public static int resN = 19;
   public static int resN0 = 15;
   public static int resN1 = 9;
   public static int resN2 = 3;
   public static int resN3 = 8;
   public static int resN4 = 2;
   public static int resN5 = 28;
   public static int resN6 = 46;
   public static int resO = 20;
   public static int resO0 = 16;
   public static int resO1 = 10;
   public static int resO2 = 4;
   public static int resO3 = 9;
   public static int resO4 = 3;
   public static int resO5 = 29;
   public static int resO6 = 47;
   public static int resP = 21;
   public static int resP0 = 17;
   public static int resP1 = 11;
   public static int resP2 = 5;
   public static int resP3 = 10;
   public static int resP4 = 4;
   public static int resP5 = 30;
   public static int resP6 = 48;
   public static int resQ = 22;
   public static int resQ0 = 18;
   public static int resQ1 = 12;
   public static int resQ2 = 6;
   public static int resQ4 = 5;
   public static int resQ6 = 49;
   public static int resR = 23;
   public static int resR0 = 19;
   public static int resR1 = 13;
   public static int resR2 = 7;
   public static int resR4 = 6;
   public static int resR5;
   public static int resR6 = 50;
   public static int resS = 24;
   public static int resS0 = 20;
   public static int resS1 = 14;
   public static int resS2 = 8;
   public static int resS6 = 51;
   public static int resT = 25;
   public static int resT0 = 21;
   public static int resT1 = 15;
   public static int resT2 = 9;
   public static int resT3;
   public static int resT5;
   public static int resT6 = 52;
   public static int resU = 26;
   public static int resU0 = 22;
   public static int resU1 = 16;
   public static int resU2 = 10;
   public static int resU3 = 1;
   /**
    * Fields ending in 5 form one counting run: resR5 and resT5 default to 0, then the run climbs
    * by one per letter from resU5 = 1 to resz5 = 14. It carries on through the capitals, from
    * resA5 = 15 to resP5 = 30. The order of letters in the names is therefore not the order of the
    * positions.
    */
   public static int resU5 = 1;
   public static int resU6 = 53;
   public static int resV0 = 23;
   public static int resV1 = 17;
   public static int resV2 = 11;
   public static int resV4;
   public static int resV5 = 2;
   public static int resV6 = 54;
   public static int resW0 = 24;
   public static int resW1 = 18;
   public static int resW2 = 12;
   public static int resW3;
   public static int resW4 = 1;
   public static int resW5 = 3;
   public static int resW6 = 55;
   public static int resX0 = 25;
   public static int resX1 = 19;
   public static int resX2 = 13;
   public static int resX3 = 1;
   public static int resX4 = 2;
   public static int resX5 = 4;
   public static int resX6 = 56;
   public static int resY0 = 26;
   public static int resY1 = 20;
   public static int resY2 = 14;
   public static int resY4 = 3;
   public static int resY5 = 5;
   public static int resY6 = 57;
   public static int resZ;
   public static int resZ0 = 27;
   public static int resZ1 = 21;
   public static int resZ2 = 15;
   public static int resZ4 = 4;
   public static int resZ5 = 6;
   public static int resZ6 = 58;
   public static int resa0 = 1;
   public static int resa1 = 28;
   public static int resa2 = 22;
   public static int resa3 = 16;
   public static int resa4;
   public static int resa5 = 5;
   /**
    * The fields ending in 6 form a single ascending run: lowercase from resa6 = 7 to resz6 = 32,
    * then capitals from resA6 = 33 to resZ6 = 58. The run goes on in the suffix-7 fields starting
    * at resa7 = 59 below.
    */
   public static int resa6 = 7;
   /**
    * This value continues the run above, 58 at resZ6 to 59 here. Counting on one per letter gives
    * resb7 = 60 and resc7 = 61, and from resd7 = 64 the fields rise by one per letter up to resm7
    * = 73.
    */
   public static int resa7 = 59;
   public static int resb;
   public static int resb0 = 2;
   public static int resb1 = 29;
   public static int resb2 = 24;
   public static int resb3 = 19;
   public static int resb4 = 1;
   public static int resb5 = 6;
   public static int resb6 = 8;
   public static int resb7 = 60;
   public static int resc = 1;
   public static int resc0 = 3;
   public static int resc1 = 30;
   public static int resc2 = 25;
   public static int resc3 = 20;
   public static int resc4 = 2;
   public static int resc5 = 7;
   public static int resc6 = 9;
   public static int resc7 = 61;
   public static int resd = 2;
   public static int resd0 = 4;
   public static int resd1 = 31;
   public static int resd2 = 26;
   public static int resd3 = 21;
   public static int resd5 = 8;
   public static int resd6 = 10;
   public static int resd7 = 64;
   public static int rese = 3;
   public static int rese0 = 5;
   public static int rese1 = 32;
   public static int rese2 = 27;
   public static int rese4;
   public static int rese5 = 9;
   public static int rese6 = 11;
   public static int rese7 = 65;
   public static int resf = 4;
   public static int resf0 = 6;
   public static int resf1 = 33;
   public static int resf3;
   public static int resf4 = 1;
   public static int resf6 = 12;
   public static int resf7 = 66;
   public static int resg = 5;
   public static int resg0 = 7;
   public static int resg1 = 34;
   public static int resg2;
   public static int resg3 = 1;
   public static int resg4 = 2;
   public static int resg6 = 13;
   public static int resg7 = 67;
   public static int resh = 6;
   public static int resh0 = 8;
   public static int resh1 = 35;
   public static int resh2 = 1;
   public static int resh3 = 2;
   public static int resh5;
   public static int resh6 = 14;
   public static int resh7 = 68;
   public static int resi = 7;
   public static int resi0 = 9;
   public static int resi1 = 36;
   public static int resi2 = 2;
   public static int resi3 = 3;
   public static int resi5 = 1;
   public static int resi6 = 15;
   public static int resi7 = 69;
   public static int resj = 8;
   public static int resj0 = 10;
   public static int resj1 = 37;
   public static int resj4;
   public static int resj5 = 2;
   public static int resj6 = 16;
   public static int resj7 = 70;
   public static int resk = 9;
   public static int resk0 = 11;
   public static int resk1 = 39;
   public static int resk3 = 1;
   public static int resk4 = 1;
   public static int resk6 = 17;
   public static int resk7 = 71;
   public static int resl = 10;
   public static int resl0 = 12;
   public static int resl1 = 40;
   public static int resl2;
   public static int resl3 = 2;
   public static int resl4 = 2;
   public static int resl5;
   public static int resl6 = 18;
   public static int resl7 = 72;
   public static int resm = 11;
   public static int resm0 = 13;
   public static int resm1 = 41;
   public static int resm2 = 1;
   public static int resm3 = 3;
   public static int resm4 = 3;
   public static int resm5 = 1;
   public static int resm6 = 19;
   /**
    * 73 is the largest position in the class, so its array needs at least 74 entries. Among the
    * arrays declared below, only styleableS5 has 74 entries. Any field of 42 or more fits only
    * that array, because the next longest, styleabley0, stops at position 41.
    */
   public static int resm7 = 73;
   public static int resn = 12;
   public static int resn0 = 14;
   public static int resn3 = 4;
   public static int resn4 = 4;
   public static int resn5 = 2;
   public static int resn6 = 20;
   public static int reso0 = 15;
   public static int reso1;
   public static int reso3 = 5;
   public static int reso5 = 3;
   public static int reso6 = 21;
   /**
    * This default 0 begins a second, separate run under the suffix 7: reso7 = 0, resp7 = 1, resq7
    * = 2. Those values sit far below resa7 through resm7 (59 to 73), so a shared suffix does not
    * mean a shared array.
    */
   public static int reso7;
   public static int resp0 = 16;
   public static int resp1 = 1;
   public static int resp2;
   public static int resp3 = 7;
   public static int resp5 = 4;
   public static int resp6 = 22;
   public static int resp7 = 1;
   public static int resq;
   public static int resq0 = 17;
   public static int resq1 = 2;
   public static int resq3 = 8;
   public static int resq5 = 5;
   public static int resq6 = 23;
   public static int resq7 = 2;
   public static int resr = 1;
   public static int resr0 = 18;
   public static int resr1 = 3;
   public static int resr2;
   public static int resr3 = 9;
   public static int resr5 = 6;
   public static int resr6 = 24;
   public static int ress = 2;
   public static int ress0 = 19;
   public static int ress1 = 4;
   public static int ress2 = 1;
   public static int ress3 = 10;
   public static int ress5 = 7;
   public static int ress6 = 25;
   public static int rest0 = 20;
   public static int rest1 = 5;
   public static int rest4;
   public static int rest5 = 8;
   public static int rest6 = 26;
   /**
    * Another default 0. Here resu, resu2 and resu3 all hold 0 while resu0 = 21, resu1 = 6, resu5 =
    * 9 and resu6 = 27 differ. Fields that share a letter are therefore not one group of
    * neighbouring positions.
    */
   public static int resu;
   public static int resu0 = 21;
   public static int resu1 = 6;
   public static int resu2;
   public static int resu3;
   public static int resu5 = 9;
   public static int resu6 = 27;
   public static int resv = 1;
   public static int resv0 = 23;
   public static int resv2 = 1;
   public static int resv3 = 1;
   public static int resv5 = 10;
   public static int resv6 = 28;
   public static int resw = 2;
   public static int resw2 = 2;
   public static int resw3 = 2;
   public static int resw5 = 11;
   public static int resw6 = 29;
   public static int resx = 3;
   public static int resx0;
   public static int resx1;
   public static int resx3 = 3;
   public static int resx4;
   public static int resx5 = 12;
   public static int resx6 = 30;
   public static int resy = 4;
   public static int resy1 = 1;
   public static int resy3 = 4;
   public static int resy5 = 13;
   public static int resy6 = 31;
   public static int resz = 5;
   public static int resz0;
   public static int resz3 = 5;
   public static int resz5 = 14;
   public static int resz6 = 32;
   /**
    * 13 ids, valid positions 0 to 12, stored in ascending order. Positions are fixed by order, so
    * inserting, removing or reordering an entry shifts every later entry. Any int field counted
    * against this array would then select a different id.
    */
   public static int[] styleablea = {16842964, 16842969, 16843919, 16844096, 2130903488, 2130903520, 2130903778, 2130903779,
           2130903780, 2130904065, 2130904092, 2130904093, 2130904166};
   /**
    * Four ids, so only positions 0 to 3 are usable here. A value such as 6 or more, which many
    * fields above hold, would fall outside this array.
    */
   public static int[] styleableo = {2130904155, 2130904156, 2130904162, 2130904163};
   public static int[] styleablep = {2130903775, 2130903776, 2130903777};
   public static int[] styleablet = {2130903106, 2130903117, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133,
           2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143,
           2130903144, 2130903145, 2130903632, 2130903633, 2130903709, 2130903860, 2130903864, 2130903932, 2130903934,
           2130904374, 2130904375};
   public static int[] styleableV = {16843065, 2130903621, 2130903651, 2130903873, 2130904109, 2130904111, 2130904345,
           2130904348, 2130904354};
   public static int[] styleableW = {2130903082, 2130903127, 2130903488, 2130903541, 2130903542, 2130903543, 2130903544,
           2130903545, 2130903546, 2130903547, 2130903625, 2130903869, 2130903924, 2130903946, 2130903948, 2130903949,
           2130904027};
   /**
    * The id 2130904095 appears in many arrays, at a different place each time: position 7 here and
    * position 21 in styleableY below. A position therefore has to be looked up for each array; it
    * cannot be carried over from one array to another.
    */
   public static int[] styleableX = {16842964, 16843072, 16843699, 16843700, 2130903338, 2130903674, 2130904057, 2130904095,
           2130904103};
   /**
    * 24 ids, valid positions 0 to 23. Positions 14, 15 and 16 hold 2130903807, 2130903808 and
    * 2130903809. The same three ids open styleablex2 at positions 0, 1 and 2, another case where
    * shared ids sit at different positions.
    */
   public static int[] styleableY = {16843039, 16843040, 16843840, 2130903127, 2130903152, 2130903153, 2130903154, 2130903155,
           2130903156, 2130903158, 2130903159, 2130903160, 2130903161, 2130903610, 2130903807, 2130903808, 2130903809,
           2130903946, 2130903948, 2130903949, 2130903953, 2130904095, 2130904103, 2130904108};
   /**
    * A single-entry array, so 0 is its only valid position. A field left at its default 0 selects
    * this sole id.
    */
   public static int[] styleablew0 = {2130903209};
   /**
    * 42 ids, valid positions 0 to 41, the longest array after styleableS5. The list begins with
    * seven ids in the 1684xxxxx range, followed by the 2130xxxxxx ids, all in ascending order.
    */
   public static int[] styleabley0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903220,
           2130903221, 2130903225, 2130903226, 2130903229, 2130903230, 2130903231, 2130903233, 2130903234, 2130903235,
           2130903236, 2130903237, 2130903238, 2130903239, 2130903244, 2130903245, 2130903246, 2130903248, 2130903257,
           2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903506, 2130903622, 2130903637,
           2130903642, 2130904030, 2130904095, 2130904103, 2130904113, 2130904272, 2130904282};
   public static int[] styleablen1 = {2130903219, 2130903240, 2130903241, 2130903242, 2130904055, 2130904126, 2130904128};
   public static int[] styleablev1 = {2130903652, 2130903654, 2130903655};
   public static int[] styleablew1 = {2130903253, 2130903256};
   public static int[] styleablez1 = {2130903254, 2130903838, 2130904056};
   public static int[] styleableD1 = {2130903268, 2130903269, 2130903270, 2130903360, 2130903522, 2130903523, 2130903524,
           2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903537, 2130903538, 2130903539, 2130903540,
           2130903604, 2130903863, 2130904035, 2130904037, 2130904167, 2130904176, 2130904316, 2130904318, 2130904319,
           2130904326, 2130904329, 2130904332};
   public static int[] styleablef2 = {2130903663, 2130903719, 2130903720};
   public static int[] styleablej2 = {2130903267, 2130903488, 2130903530, 2130903531, 2130903622, 2130904113, 2130904118};
   /**
    * The id 2130903150 sits at position 0 both here and in the one-entry styleableo2 below, so the
    * same position and id happen to agree across the two. Appending to either array would keep
    * that, but inserting in front would not.
    */
   public static int[] styleablek2 = {2130903150, 2130903151};
   public static int[] styleablen2 = {16842766, 2130903127, 2130903128, 2130903162, 2130903488, 2130903506, 2130903548,
           2130903549, 2130903622, 2130903635, 2130903862, 2130904005, 2130904030, 2130904095, 2130904103, 2130904113,
           2130904367};
   public static int[] styleableo2 = {2130903150};
   public static int[] styleableq2 = {2130903691, 2130903783};
   public static int[] styleablet2 = {16843017, 16843264, 2130903606};
   public static int[] styleablex2 = {2130903807, 2130903808, 2130903809, 2130903946, 2130903948, 2130903949, 2130903951,
           2130903953};
   public static int[] styleabley2 = {2130903648, 2130903653};
   public static int[] styleablez2 = {2130903118, 2130903119, 2130903120, 2130903121, 2130903127};
   public static int[] styleableA2 = {2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815};
   public static int[] styleableB2 = {16843296, 16843916, 2130903478, 2130904121, 2130904122, 2130904123, 2130904124};
   /**
    * 22 ids, valid positions 0 to 21. The pair 2130904095 and 2130904103 falls at positions 17 and
    * 18 here, while in styleableV3 the same pair is positions 0 and 1.
    */
   public static int[] styleableJ2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903127, 2130903128,
           2130903370, 2130903488, 2130903636, 2130903638, 2130903639, 2130903640, 2130903643, 2130903644, 2130904030,
           2130904095, 2130904103, 2130904168, 2130904169, 2130904331};
   public static int[] styleablee3 = {16842766, 2130903218, 2130904055, 2130904128};
   public static int[] styleablej3 = {16843277, 2130903127, 2130903425, 2130903428, 2130903429, 2130903431, 2130903931,
           2130904018, 2130904397, 2130904398, 2130904399};
   public static int[] styleablet3 = {16843191, 16843192, 16843193, 16843194, 2130903672, 2130903684, 2130903685, 2130903693,
           2130903694, 2130903699};
   public static int[] styleableE3 = {16843237, 2130903204, 2130903220, 2130903222, 2130903223, 2130903224, 2130903225,
           2130904030, 2130904095, 2130904103, 2130904157, 2130904168, 2130904169};
   /**
    * 11 ids, valid positions 0 to 10. Position 10 holds 2130904371, which is position 1 in
    * styleableS3 and position 0 in styleablef5. Position 5 holds 2130903198, which is position 0
    * in styleableS3.
    */
   public static int[] styleableF3 = {16843015, 2130903188, 2130903191, 2130903193, 2130903194, 2130903198, 2130903210,
           2130903227, 2130903509, 2130903516, 2130904371};
   public static int[] styleableQ3 = {2130904158, 2130904161};
   public static int[] styleableR3 = {2130903453, 2130903455, 2130903456, 2130903458, 2130903711};
   public static int[] styleableS3 = {2130903198, 2130904371};
   public static int[] styleableV3 = {2130904095, 2130904103};
   public static int[] styleableY3 = {2130904290, 2130904291, 2130904292, 2130904293, 2130904349, 2130904350, 2130904351};
   /**
    * Differs from styleabled4 only in the first entry. Positions 1 and 2 give the same ids,
    * 16844159 and 2130903782, in both arrays, while position 0 does not.
    */
   public static int[] styleableZ3 = {16843958, 16844159, 2130903782};
   public static int[] styleabled4 = {16842804, 16844159, 2130903782};
   public static int[] styleableh4 = {2130903127, 2130903255, 2130903703};
   public static int[] styleablei4 = {2130903803, 2130903805, 2130903924, 2130904177, 2130904317};
   public static int[] styleableo4 = {16843093, 16843097, 16843173, 2130903806, 2130904095};
   public static int[] styleablep4 = {2130903078, 2130903127, 2130903488, 2130903670, 2130903671, 2130903676, 2130903677,
           2130903681, 2130903682, 2130903683, 2130903692, 2130903696, 2130903697, 2130903698, 2130903699, 2130903708,
           2130903868, 2130904063, 2130904067, 2130904094};
   public static int[] styleableq4 = {2130903614, 2130903679, 2130903870, 2130903946, 2130903951, 2130903953, 2130904095,
           2130904103};
   /**
    * 36 ids, valid positions 0 to 35. The positions from 36 upward that some fields hold do not
    * fit here.
    */
   public static int[] styleabler4 = {16842931, 16842964, 16842973, 16843039, 2130903165, 2130903455, 2130903456, 2130903476,
           2130903488, 2130903614, 2130903671, 2130903673, 2130903675, 2130903676, 2130903677, 2130903678, 2130903683,
           2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903695, 2130903697,
           2130903699, 2130903700, 2130903868, 2130904095, 2130904103, 2130904171, 2130904172, 2130904173, 2130904174,
           2130904340};
   public static int[] styleables4 = {2130903838};
   public static int[] styleableu4 = {2130903874, 2130904373};
   public static int[] styleablev4 = {2130903658};
   public static int[] styleablew4 = {2130903157};
   public static int[] styleabley4 = {16842804, 16843087, 16843088, 2130903127, 2130903433, 2130903435, 2130903488, 2130903605,
           2130903623, 2130903924, 2130904168, 2130904169, 2130904315};
   public static int[] styleablez4 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903096,
           2130903097, 2130903108, 2130903115, 2130903127, 2130903257, 2130903337, 2130903434, 2130903611, 2130903614,
           2130903623, 2130903645, 2130903712, 2130904014, 2130904015, 2130904038, 2130904039, 2130904040, 2130904175,
           2130904184, 2130904369, 2130904378, 2130904379};
   public static int[] styleableA4 = {2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903371, 2130903372,
           2130903373, 2130903374, 2130903375};
   public static int[] styleableL4 = {2130903353, 2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359,
           2130904095, 2130904103, 2130904168, 2130904169};
   public static int[] styleableM4 = {16843039, 16843040, 16843840, 2130903127, 2130903152, 2130903364, 2130904095, 2130904103};
   public static int[] styleableS4 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903612, 2130903613, 2130903706,
           2130903707, 2130903875, 2130904286, 2130904288, 2130904297, 2130904298, 2130904299, 2130904303, 2130904304,
           2130904305, 2130904309, 2130904310, 2130904311, 2130904345, 2130904346, 2130904347, 2130904353};
   public static int[] styleableT4 = {2130904131, 2130904132, 2130904133};
   public static int[] styleableU4 = {16843039, 2130903076, 2130903099, 2130903123, 2130903127, 2130903128, 2130903488,
           2130903858, 2130904095, 2130904103};
   public static int[] styleablef5 = {2130904371};
   public static int[] styleableg5 = {16842754, 16842994, 16843087};
   /**
    * 31 ids, valid positions 0 to 30. The array consists only of ids in the 2130xxxxxx range and
    * holds no 1684xxxxx id.
    */
   public static int[] styleablek5 = {2130904085, 2130904086, 2130904087, 2130904088, 2130904199, 2130904200, 2130904201,
           2130904202, 2130904203, 2130904204, 2130904205, 2130904206, 2130904207, 2130904208, 2130904209, 2130904210,
           2130904211, 2130904212, 2130904213, 2130904214, 2130904215, 2130904216, 2130904217, 2130904218, 2130904219,
           2130904220, 2130904222, 2130904223, 2130904225, 2130904226, 2130904227};
   public static int[] styleableQ5 = {2130904276};
   /**
    * 74 ids, valid positions 0 to 73, the longest array in the class. It opens with seven ids in
    * the 1684xxxxx range, and the remaining 67 are 2130xxxxxx ids in ascending order. Among the
    * arrays declared here, this is the only one that can take the index values from 42 up to 73.
    */
   public static int[] styleableS5 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903170,
           2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179,
           2130903180, 2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903412, 2130903413,
           2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903510,
           2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903517, 2130903518, 2130903521, 2130903617,
           2130903618, 2130903619, 2130903620, 2130903626, 2130903627, 2130903628, 2130903629, 2130903957, 2130903958,
           2130903959, 2130903960, 2130903961, 2130903973, 2130903974, 2130903975, 2130904001, 2130904002, 2130904003,
           2130904095, 2130904103, 2130904147, 2130904148, 2130904149, 2130904150, 2130904151, 2130904152, 2130904153,
           2130904181, 2130904182, 2130904183};
   public static int[] styleablen7 = {16842804, 2130903504, 2130903505};
   /**
    * Eight ids, valid positions 0 to 7. The first seven are 1684xxxxx ids and the last is
    * 2130903127, which also appears in styleableY at position 3 and in styleableW at position 1.
    */
   public static int[] styleabler7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903127};
}
