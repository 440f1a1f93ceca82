/*
 * Builds an hourly cost in stacked stages from a TimprisStruct's getTimlon value and rates read
 * from its owner's database instance. getSumma1 adds the four rates in getSumma1Procent, getSumma2
 * applies getSemlön to that, and getSumma3 applies getLöneskatt plus getArbgivavg. getTOT then
 * adds the getFORA share of the second stage. Each stage calls the one before it, so every call
 * reads the rates again.
 */
package se.norvetra.datastructures.kalkylering;

class TimprisHelperCalculator {

	static double getTimpris(TimprisStruct ts){return ts.getTimlon();}
	static double getHelglön(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getHelglön();}
	static double getArbfkt(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getArbetstidsFörkortning();}
	static double getSjuklön(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getSjuklön();}
	static double getIntlönbi(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getInternaLöneBikostnader();}
	static double getSumma1Procent(TimprisStruct ts)
	{return getHelglön(ts)+getArbfkt(ts)+getSjuklön(ts)+getIntlönbi(ts);}
	static double getSumma1(TimprisStruct ts)
	{double temp = getTimpris(ts);return temp + temp*getSumma1Procent(ts);}
	static double getSemlön(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getSemesterLön();}
	static double getSumma2(TimprisStruct ts)
	{double temp = getSumma1(ts);return temp + temp*getSemlön(ts);}
	static double getLöneskatt(TimprisStruct ts){return ts.getOwner().getDatabaseInstance().getLöneskatt();}
	static double getArbgivavg(TimprisStruct ts)
	{return ts.getOwner().getDatabaseInstance().getArbetsgivarAvgift();}
	static double getSumma3Procent(TimprisStruct ts)
	{return getLöneskatt(ts)+getArbgivavg(ts);}
	static double getSumma3(TimprisStruct ts)
	{double temp = getSumma2(ts);return temp + temp*getSumma3Procent(ts);}
	static double getFORA(TimprisStruct ts)
	{return 0.01*ts.getOwner().getDatabaseInstance().getMkaAvgift();}
	static double getTOT(TimprisStruct ts)
	{return getSumma3(ts) + getSumma2(ts)*getFORA(ts);}
}
