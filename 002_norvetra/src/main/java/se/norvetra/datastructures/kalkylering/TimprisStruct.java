/*
 * Holds the inputs for one ProjektInfo owner's hourly price: wage, overtime addition, travel,
 * allowances, fixed cost and margin. The static updateTimpris combines these with rates from the
 * owner's database instance. It stores the sold hourly price and four subtotals in transient
 * fields. The instance updateTimpris runs that step and then calls pricesChanged on the owner's
 * getRadHanterare. Setters only assign values, so updateTimpris or setOwner must run before the
 * derived values reflect a change.
 */
package se.norvetra.datastructures.kalkylering;

public class TimprisStruct 
{
	private double restidKrPerDag;
	private double restidKmPerDag;
	private int antalMedAkande;
	
	/**
	 * These are written only by updateTimpris. Being transient, they are not serialized and read
	 * 0.0 until the next recomputation.
	 */
	private transient double 	fastkostSumma,
					arbskostSumma,
					timpris,
					lönebikostnad,
					resorochtraktamente;
									
	private double 	timlon,
					overtidsTlg,
					reskostKmPerDag,
					reskostKrPerDag,
					traktamentePerDag,
					traktamentePerNatt,
					fastKostnad,
					vinst;
					
	/**
	 * Every path through updateTimpris dereferences owner, so it must be non-null before any
	 * recomputation.
	 */
	private transient ProjektInfo owner;

	private double tidlonPct;
	private double matpristlg;
	
	/**
	 * Returns the same instance without recomputing, so owner stays null and the derived fields
	 * stay 0.0 until setOwner is called.
	 */
	public Object readResolve()
	{
		return this;
	}
	
		
	/**
	 * The assignment must come first because updateTimpris reads the new owner's rates and row
	 * handler.
	 */
	public void setOwner(ProjektInfo newOwner)
	{
	  owner = newOwner;
	  updateTimpris();
	}
	
	/**
	 * Leaves owner null and every field zero, so setOwner is required before updateTimpris can
	 * run.
	 */
	public TimprisStruct()
	{

	}
	
	/**
	 * The constructor ends by recomputing, so the owner passed in must already be non-null and
	 * have a database instance.
	 */
	public TimprisStruct(ProjektInfo owner)
	{
		this.owner = owner;
		timlon = 200.0;
		fastKostnad = 100.0;
		vinst = 10.0;
		tidlonPct = 13.0;
		traktamentePerNatt = 0.0;
		traktamentePerDag = 0.0;
		reskostKmPerDag = 0.0;
		overtidsTlg = 0.0;
		matpristlg = 0.0;
		lönebikostnad = 0.0;
		resorochtraktamente = 0.0;
		
		
	  updateTimpris();
	}
	
	public void updateTimpris()
	{
		updateTimpris(this);
		// The notification follows the computation so that listeners see the new price and
		// subtotals.
		getOwner().getRadHanterare().pricesChanged();
	}
	
    private boolean utlandstraktamente = false;
   
    /**
     * Does not recompute; call updateTimpris afterwards for the change to affect the price.
     */
    public void setUtlandsTraktamente(boolean bol)
    {
    	utlandstraktamente = bol;
    }
    public boolean getUtlandsTraktamente()
    {
      return utlandstraktamente;
    }
	
	/**
	 * Each component is an hourly amount. Wage-based add-ons build on one another in order: the
	 * four rates, then getSemesterLön, then getArbetsgivarAvgift and getLöneskatt.
	 */
	public static void updateTimpris(TimprisStruct pris)
	{
		
		
		double grundlön,
		overtid,
		reskostnaderkm,
		reskostnaderku,
		dagtraktamente,
		overnattning,
		fast,
		fastkostnadstraktamentebindning,
		helglönkostnad,
		arbetstidsforkortning,
		sjuklönkostnad,
		internalönebikostnad,
		semesterlon,
		arbetsgivaravgift,
		loneskatt,
		mkaavgift,
		extra;
		
		extra = 0.0;
				
		mkaavgift = 0.0;
		loneskatt = 0.0;
		arbetsgivaravgift = 0.0;
		
		semesterlon = 0.0;
		internalönebikostnad = 0.0;
		sjuklönkostnad = 0.0;
		arbetstidsforkortning = 0.0;
		helglönkostnad = 0.0;
		
		fast = 0.0;
		overnattning = 0.0;
		dagtraktamente = 0.0;
		reskostnaderku = 0.0;
		reskostnaderkm = 0.0;
		overtid = 0.0;
		grundlön = 0.0;
		
		grundlön = pris.getTimlon(); 
		
		overtid = pris.getOvertidsTlg() ;
		fastkostnadstraktamentebindning = 0.0;
		
		
	
	
		// per-day amounts are spread over an 8-hour working day
		reskostnaderkm =(pris.getReskostKmPerDag() / 8.0 ) * pris.getOwner().getDatabaseInstance().getReskostnadKrPerKm();
		reskostnaderku = pris.getReskostKrPerDag() / 8.0;
		
		
		// When utlandstraktamente is set, the day allowance adds nothing to the price.
		if(pris.utlandstraktamente)
			dagtraktamente=0.0;
		else
		{
			dagtraktamente = pris.getTraktamentePerDag();
			// Only the part above 100 takes the extra charges. The second line uses the already
			// increased value. Example: 150 with a fee of 0.3 becomes 165, then with getLöneskatt
			// 0.25 becomes 165 + 65*0.04*0.25 = 165.65, and 20.71 per hour.
			if(dagtraktamente>100.0)
			{
				dagtraktamente+=(dagtraktamente-100.0)*pris.getOwner().getDatabaseInstance().getArbetsgivarAvgift();
				dagtraktamente+=(dagtraktamente-100.0)*0.04*pris.getOwner().getDatabaseInstance().getLöneskatt();
			}
			dagtraktamente/=8.0;
		}

		overnattning = pris.getTraktamentePerNatt();
		// Unlike the day allowance, the night amount still counts when utlandstraktamente is set;
		// it just skips the surcharges above 200.
		if(!pris.utlandstraktamente)
		{
			if(overnattning>200.0)
			{
				overnattning+=(overnattning-200.0)*pris.getOwner().getDatabaseInstance().getArbetsgivarAvgift();
				overnattning+=(overnattning-200.0)*0.04*pris.getOwner().getDatabaseInstance().getLöneskatt();
			}
		}
		// Example: 400 per night becomes 400*7/40 = 70 per hour.
		overnattning = overnattning*7.0/40.0;
		fast = pris.getFastKostnad();
		// Each of these four rates multiplies only grundlön+overtid.
		helglönkostnad = pris.getOwner().getDatabaseInstance().getHelglön()*(grundlön+overtid);
		arbetstidsforkortning = pris.getOwner().getDatabaseInstance().getArbetstidsFörkortning()*(grundlön+overtid);
		sjuklönkostnad = pris.getOwner().getDatabaseInstance().getSjuklön()*(grundlön+overtid);
		internalönebikostnad = pris.getOwner().getDatabaseInstance().getInternaLöneBikostnader()*(grundlön+overtid);
		// This base includes the four add-ons above, so getSemesterLön compounds on them.
		semesterlon = pris.getOwner().getDatabaseInstance().getSemesterLön()*(grundlön+overtid+helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad);
		// Both getArbetsgivarAvgift and getLöneskatt apply to the same base, which also includes
		// semesterlon.
		arbetsgivaravgift = pris.getOwner().getDatabaseInstance().getArbetsgivarAvgift()*(grundlön+overtid+helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad+semesterlon);
		loneskatt = pris.getOwner().getDatabaseInstance().getLöneskatt()*(grundlön+overtid+helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad+semesterlon);
		// Scaled by 0.01 like getFORA, and its base excludes arbetsgivaravgift and loneskatt.
		mkaavgift = 0.01*pris.getOwner().getDatabaseInstance().getMkaAvgift()*(grundlön+overtid+semesterlon+helglönkostnad+arbetstidsforkortning+internalönebikostnad+sjuklönkostnad);
		extra = 0.0;
		// total cost grossed up by the profit margin (vinst in percent)
		pris.setTimpris(1.0/(1.0-pris.getVinst()/100.0)*(grundlön+overtid+reskostnaderkm+reskostnaderku+dagtraktamente+overnattning+fast+helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad+semesterlon+arbetsgivaravgift+loneskatt+mkaavgift+extra));
		// Leaves out travel, allowances and the fixed cost.
		pris.setArbskostSumma(grundlön+overtid+helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad+semesterlon+arbetsgivaravgift+loneskatt+mkaavgift+extra);
		pris.setFastkostSumma(fast);
		// Equals arbskostSumma minus grundlön, overtid and extra.
		pris.setLönebikostnad(helglönkostnad+arbetstidsforkortning+sjuklönkostnad+internalönebikostnad+semesterlon+arbetsgivaravgift+loneskatt+mkaavgift);
		pris.setResorochtraktamente(reskostnaderkm+reskostnaderku+dagtraktamente+overnattning);
	}		
	public double getFastkostSumma() 
	{
		return fastkostSumma;
	}
	public void setFastkostSumma(double fastkostSumma) {
		this.fastkostSumma = fastkostSumma;
	}
	public double getArbskostSumma() {
		return arbskostSumma;
	}
	public void setArbskostSumma(double arbskostSumma) {
		this.arbskostSumma = arbskostSumma;
	}
	public double getTimpris() {
		return timpris;
	}
	public void setTimpris(double timpris) {
		this.timpris = timpris;
	}
	public double getLönebikostnad() {
		return lönebikostnad;
	}
	public void setLönebikostnad(double lönebikostnad) {
		this.lönebikostnad = lönebikostnad;
	}
	public double getResorochtraktamente() {
		return resorochtraktamente;
	}
	public void setResorochtraktamente(double resorochtraktamente) {
		this.resorochtraktamente = resorochtraktamente;
	}
	public double getTimlon() {
		return timlon;
	}
	public void setTimlon(double timlon) {
		this.timlon = timlon;
	}
	public double getOvertidsTlg() {
		return overtidsTlg;
	}
	public void setOvertidsTlg(double overtidsTlg) {
		this.overtidsTlg = overtidsTlg;
	}
	public double getReskostKmPerDag() {
		return reskostKmPerDag;
	}
	public void setReskostKmPerDag(double reskostKmPerDag) {
		this.reskostKmPerDag = reskostKmPerDag;
	}
	public double getReskostKrPerDag() {
		return reskostKrPerDag;
	}
	public void setReskostKrPerDag(double reskostKrPerDag) {
		this.reskostKrPerDag = reskostKrPerDag;
	}
	public double getTraktamentePerDag() {
		return traktamentePerDag;
	}
	public void setTraktamentePerDag(double traktamentePerDag) {
		this.traktamentePerDag = traktamentePerDag;
	}
	public double getTraktamentePerNatt() {
		return traktamentePerNatt;
	}
	public void setTraktamentePerNatt(double traktamentePerNatt) {
		this.traktamentePerNatt = traktamentePerNatt;
	}
	public double getFastKostnad() {
		return fastKostnad;
	}
	public void setFastKostnad(double fastKostnad) {
		this.fastKostnad = fastKostnad;
	}
	public double getVinst() {
		return vinst;
	}
	public void setVinst(double vinst) {
		this.vinst = vinst;
	}	
	
	public ProjektInfo getOwner()
	{
		return owner;
	}
	public double getTidlonPct() {
		return tidlonPct;
	}
	public void setTidlonPct(double tidlonPct) {
		this.tidlonPct = tidlonPct;
	}
	public double getMatpristlg() {
		return matpristlg;
	}
	public void setMatpristlg(double matpristlg) {
		this.matpristlg = matpristlg;
	}
	
	public double getRestidKrPerDag() {
		return restidKrPerDag;
	}
	
	public double getRestidKmPerDag() {
		return restidKmPerDag;
	}
	public int getAntalMedAkande() {
		return antalMedAkande;
	}
	public void setRestidKrPerDag(double restidKrPerDag) {
		this.restidKrPerDag = restidKrPerDag;
	}
	public void setRestidKmPerDag(double restidKmPerDag) {
		this.restidKmPerDag = restidKmPerDag;
	}
	
	public void setAntalMedAkande(int antalMedAkande) {
		this.antalMedAkande = antalMedAkande;
	}
}
