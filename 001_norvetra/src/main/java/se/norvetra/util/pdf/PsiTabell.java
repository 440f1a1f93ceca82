package se.norvetra.util.pdf;

/**
 * Titled grid of text cells addressed by column and row, with column spacing.
 */
public interface PsiTabell
{
	PsiTabellObject getPsiTabellHeader();
	
	int getNumnberOfColums();
	
	int getNumberOfRows();
	
	PsiTabellObject getCellObject(int x, int y);
	
	PsiTabellColumnSpacing getPsiTabellColumnSpacing();
	
}
