/*
 * Gathers what a project summary shows. It holds a fixed heading and the project name, both at
 * text size 18 in FAT, and an ordered list of PsiTabell objects appended through addPsiTabell.
 */
package se.norvetra.util.pdf;

import java.util.List;
import java.util.Vector;

public class ProjektSammanstallning
{
	
	private PsiTabellObject projektSammanställningsRubrik= 
			new PsiTabellObjectImpl("Projektsammanställning", 18, PsiTabellObject.TextSetting.FAT);
	
	private PsiTabellObject projektNamn;
	
	private List<PsiTabell> psiTabeller;
	
	public ProjektSammanstallning(String projektNamn)
	{
		this.projektNamn = 
				new PsiTabellObjectImpl(projektNamn, 18, PsiTabellObject.TextSetting.FAT);
		psiTabeller = new Vector<PsiTabell>();
	}
	
	public PsiTabellObject getProjektSammanställningsRubrik()
	{
		return projektSammanställningsRubrik;
	}
	
	public PsiTabellObject getProjektNamn()
	{
		return projektNamn;
	}
	
	public int getNumberOfPsiTabells()
	{
		return psiTabeller.size();
	}
	
	public PsiTabell getPsiTabell(int pos)
	{
		// With assertions disabled, a bad pos still fails in List.get with
		// IndexOutOfBoundsException.
		assert(pos > -1);
		assert(pos < getNumberOfPsiTabells());
		return psiTabeller.get(pos);
	}
	
	public void addPsiTabell(PsiTabell psiTabell)
	{
		psiTabeller.add(psiTabell);
	}

}
