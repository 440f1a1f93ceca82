package se.norvetra.util.pdf;

/**
 * Gives a spacing weight per column and a summed weight over columns.
 */
public interface PsiTabellColumnSpacing
{
	int getSpacing(int column);
	
	int getTotalSpacing(int xFirst);
}
