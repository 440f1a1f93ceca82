/*
 * Returns weights from the given array, 1 for columns past its end and 0 for negative indexes.
 * getTotalSpacing sums the weights of columns 0 to xFirst − 1; with weights {2,3},
 * getTotalSpacing(3) = 2 + 3 + 1 = 6.
 */
package se.norvetra.util.pdf;

class PsiTabellColumnSpacingImpl implements PsiTabellColumnSpacing
{
	private int[] columSpacingWeight;
	
	PsiTabellColumnSpacingImpl(int[] columSpacingWeight)
	{
		assert(columSpacingWeight != null);
		this.columSpacingWeight = columSpacingWeight;
	}

	@Override
	public int getSpacing(int column)
	{
		if(column < 0)
			return 0;
		if(column < columSpacingWeight.length)
			return columSpacingWeight[column];
		else
			return 1;
	}

	@Override
	public int getTotalSpacing(int xFirst)
	{
		if(xFirst < 0)
			return 0;
		int sum = 0;
		for(int i = 0; i < xFirst; i++)
			sum += getSpacing(i);
		
		return sum;
	}
}
