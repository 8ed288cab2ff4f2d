/*
 * Builds the standard Base64 alphabet and its reverse lookup table once, when the class loads.
 */
package com.my089.utils;

public class Base64Coder {
	
	private static final String lineSeparator = System.getProperty("line.separator");

	private static char[] alphabet = new char[64];

	private static byte[] decodeTable;

	static {
	    int i;
	    for (i=0; i<26; i++) {
	        alphabet[i] = (char)('A'+i);
	    }
	    for (i=0; i<26; i++) {
	        alphabet[i+26] = (char)('a'+i);
	    }
	    for (i=0; i<10; i++) {
	        alphabet[i+52] = (char)('0'+i);
	    }
	    alphabet[62] = '+';
	    alphabet[63] = '/';

	    // The table covers the 128 ASCII codes. Each alphabet character maps to its index, for
	    // example 'a' (97) to 26 and '/' to 63, and every other code stays -1.
	    decodeTable = new byte[128];
	    for (i=0; i<decodeTable.length; i++) {
	        decodeTable[i] =  -1;
	    }
	    for (i=0; i<64; i++) {
	        decodeTable[alphabet[i]] = (byte)i;
	    }
	}

	/**
	 * A private constructor keeps the class from being instantiated outside itself, so it is used
	 * only through its static state.
	 */
	private Base64Coder() {
		// Unused
	}

}
