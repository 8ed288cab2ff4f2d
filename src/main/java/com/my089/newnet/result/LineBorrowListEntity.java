/*
 * Wraps a list of LineBorrowInfoEntity entries; the getter returns null until the setter runs and
 * afterwards returns the same list that was stored.
 */
package com.my089.newnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class LineBorrowListEntity implements Serializable {
	private ArrayList<LineBorrowInfoEntity> BORROW_ListLine;

	public ArrayList<LineBorrowInfoEntity> getBORROW_ListLine() {
		return BORROW_ListLine;
	}

	public void setBORROW_ListLine(
			ArrayList<LineBorrowInfoEntity> bORROW_ListLine) {
		BORROW_ListLine = bORROW_ListLine;
	}
}
