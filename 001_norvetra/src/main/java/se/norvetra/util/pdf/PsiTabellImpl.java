/*
 * Stores cells in one flat list in the order they are added and reads them row by row. The header
 * becomes a size 14 FAT object. numberOfRows is kept as given and never checked against the list.
 */
package se.norvetra.util.pdf;

import java.util.List;
import java.util.Vector;

class PsiTabellImpl implements PsiTabell
{
	
	private PsiTabellObject tabellHeader;
	private int numberOfColumns;
	private int numberOfRows;
	private PsiTabellColumnSpacing ptcs;

	private List<PsiTabellObject> listPsiTabellObject;
	
	PsiTabellImpl(String tabellHeader, int numberOfColumns, int numberOfRows,
			int[] columSpacingWeight)
	{
		this.tabellHeader = new PsiTabellObjectImpl(tabellHeader, 14, PsiTabellObject.TextSetting.FAT);
		this.numberOfColumns = numberOfColumns;
		this.numberOfRows = numberOfRows;
		this.ptcs = new PsiTabellColumnSpacingImpl(columSpacingWeight);
		
		listPsiTabellObject = new Vector<PsiTabellObject>();
	}
	

	@Override
	public PsiTabellObject getPsiTabellHeader()
	{
		return tabellHeader;
	}

	@Override
	public int getNumnberOfColums()
	{
		return numberOfColumns;
	}

	@Override
	public int getNumberOfRows()
	{
		return numberOfRows;
	}

	@Override
	public PsiTabellObject getCellObject(int col, int row)
	{
		// Row-major index: with 4 columns, col 1 and row 2 give 1 + 2 × 4 = 9.
		int i = col + row * getNumnberOfColums();
		assert(i > - 1);
		// Past the stored cells, a new empty object is returned and not kept, so changes made to
		// it are lost.
		if(i < listPsiTabellObject.size())
			return listPsiTabellObject.get(i);
		else
			return new PsiTabellObjectImpl("", 12, PsiTabellObject.TextSetting.ORDINARY);
	}

	@Override
	public PsiTabellColumnSpacing getPsiTabellColumnSpacing()
	{
		return ptcs;
	}
	
	public void addPsiTabellObject(PsiTabellObject pto)
	{
		listPsiTabellObject.add(pto);
	}

}
