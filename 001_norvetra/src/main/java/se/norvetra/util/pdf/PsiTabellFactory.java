package se.norvetra.util.pdf;

import java.util.List;
import java.util.Vector;

public class PsiTabellFactory
{
	/**
	 * Static factory only; no instances.
	 */
	private PsiTabellFactory()
	{
		assert false;
	}
	
	public static PsiTabell buildPsiTabell(String tabellHeader,
			List<Object> listObj, int numberOfColumns, int[] columnWeight)
	{
		//calculate number of rows
		int numberOfRows = listObj.size() / numberOfColumns;
		// Rounds up. Example: 5 objects in 2 columns gives 3 rows. Zero columns throws
		// ArithmeticException.
		if(listObj.size() % numberOfColumns > 0)
			numberOfRows++;
		PsiTabellImpl pti = new PsiTabellImpl(tabellHeader, numberOfColumns,
				numberOfRows, columnWeight);
		
		// Objects fill the grid row by row, each at text size 10, ORDINARY.
		for(Object obj : listObj)
			pti.addPsiTabellObject(new PsiTabellObjectImpl(obj, 10,
					PsiTabellObject.TextSetting.ORDINARY));
		return pti;
	}
	
	public static PsiTabell buildEnklaRaderMedTextTabell(String tabellHeader,
			String text)
	{
		// One column, so the text becomes a single cell.
		int[] columnWeight = {1};
		Vector<Object> celler = new Vector<Object>();
		celler.add(text);
		return buildPsiTabell(tabellHeader, celler, 1, columnWeight);
	}
	
	/**
	 * Builds a table with four columns and with text ORDINARY, in certain
	 * positions of the table setting the text to FAT
	 * 
	 * @param fetaCeller
	 *            array with positions to update to FAT
	 */
	public static PsiTabell buildFyraKolumnerMedTextOchFetaCeller(
			String tabellHeader, List<Object> listObj, int[] fetaCeller,
			int[] columnWeight)
	{
		int nbrOfColumns = 4;
		PsiTabell bpt = null;
		bpt = buildPsiTabell(tabellHeader, listObj, nbrOfColumns, columnWeight);
		
		for(int i : fetaCeller)
		{
			// col + row × 4 always equals i - 1, so fetaCeller holds 1-based list positions. Example:
			// 4 maps to col -1, row 1, which is index 3. Positions past the list hit a throwaway
			// object.
			int col = i % nbrOfColumns - 1;
			int row = i / nbrOfColumns;
			
			PsiTabellObject cellObject = bpt.getCellObject(col, row);
			PsiTabellObject.TextSetting ts[] = {PsiTabellObject.TextSetting.FAT};
			cellObject.setTextSetting(ts);
		}
		return bpt;
	}
	
	public static PsiTabell buildTvåKolumnerMedText(String tabellHeader,
			List<Object> listObj)
	{
		int[] columnWeight = {1, 1};
		return PsiTabellFactory.buildPsiTabell(tabellHeader, listObj, 2, columnWeight);
	}
	
	public static PsiTabell buildTvåKolumnerMedText(String tabellHeader,
			List<Object> listObj, int columnweight_0, int columnWeight_1)
	{
		int[] columnWeight = {columnweight_0, columnWeight_1};
		return PsiTabellFactory.buildPsiTabell(tabellHeader, listObj, 2, columnWeight);
	}
	
}
