/* Stand-in for Xperia Home's Grid (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.grid;

public class Grid {
	private final int mRows;
	private final int mColumns;
	private final int mCellWidth;
	private final int mCellHeight;

	public Grid(int rows, int columns, int cellWidth, int cellHeight) {
		mRows = rows;
		mColumns = columns;
		mCellWidth = cellWidth;
		mCellHeight = cellHeight;
	}
}
