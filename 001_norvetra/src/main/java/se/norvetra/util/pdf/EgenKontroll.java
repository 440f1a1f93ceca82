/*
 * Builds the tables of an Egenkontroll document as a list of groups, each group being a Vector of
 * PsiTabell made by PsiTabellFactory. All the work happens during construction: preAmakodTabell
 * creates vec_tabell and stores the certificate and signature tables as group 0. When a Projekt is
 * given, amakodTabell1 then appends one group per printable calculation node. Callers read groups
 * by index through getTabell, take the group count from getNumberOfpages and the file-name cell
 * from getProjektNamn. preAmakodTabell must run first because it is the only place vec_tabell is
 * allocated.
 */
package se.norvetra.util.pdf;

import java.util.Enumeration;
import java.util.Vector;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class EgenKontroll {
	/**
	 * Set only by the project constructor, so it stays null after the no-argument constructor.
	 */
	PsiTabellObject pto_projektname;
	/**
	 * Index 0 always holds the certificate and signature tables, since both constructors call
	 * preAmakodTabell first; each later index holds one printable node's tables, in enumeration
	 * order.
	 */
	Vector<Vector<PsiTabell>> vec_tabell;
	String plats, kontakt, kund, ansvarig, foretag;

	public EgenKontroll() {
		preAmakodTabell();
		postAmamkodTabell();
	}

	public EgenKontroll(Projekt currentProject) {
		preAmakodTabell();
		amakodTabell1(currentProject);
		postAmamkodTabell();
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for any index outside 0 to
	 * getNumberOfpages()-1.
	 */
	public Vector<PsiTabell> getTabell(int index) {
		return vec_tabell.get(index);
	}

	private void preAmakodTabell() {
		vec_tabell = new Vector<Vector<PsiTabell>>();
		Vector<PsiTabell> tabeller = new Vector<PsiTabell>();
		
		Vector<Object> listObject = new Vector<Object>();
		// Ten cells read two per row give five rows: a heading pair, then four statements, each
		// paired with an empty check cell.
		listObject.add("Härmed intygas att");
		listObject.add("OK");
		listObject.add("Målningsbehandling av rubr.objekt har utförts av yrkeskunning personal i enlighet med av uppdragsgivaren utfärdade beställningshandlingar, tillämpliga lag- och byggkrav samt övriga redovisade dokument såsom mötesprotokoll, avvikelsehandlingar etc");
		listObject.add("");
		listObject.add("Arbetet har utförts enligt färdtillverkarens anvisningar och god måleritradition.");
		listObject.add("");
		listObject.add("Tillämpliga lagar och förordningar gällande miljöskydd har följts.");
		listObject.add("");
		listObject.add("Endast godkända ställningar, liftar och skyddsanordningar har använts");
		listObject.add("");
		
		int[] columnweight = {9, 1};
		PsiTabell intygstabell = PsiTabellFactory.buildPsiTabell("Egenkontroll"
				, listObject, 2, columnweight);
		
		// Six cells over three columns give a heading row and one row of single spaces to be
		// filled in.
		int[] egenkontrollWeight = {2, 1, 1};
		Vector<Object> egenkontrollList = new Vector<Object>();
		egenkontrollList.add("Egenkontroll utförd av:");
		egenkontrollList.add("Datum");
		egenkontrollList.add("Sign");
		egenkontrollList.add(" ");
		egenkontrollList.add(" ");
		egenkontrollList.add(" ");
		PsiTabell egenkontrolltabell = PsiTabellFactory.buildPsiTabell("Egenkontroll"
				, egenkontrollList, 3, egenkontrollWeight);
		
		// Enlarges to size 40 the text of the cell that getCellObject(0, 1) returns from the
		// signature table.
		PsiTabellObject cellObject = egenkontrolltabell.getCellObject(0, 1);
		cellObject.setTextSize(40);
		
		tabeller.add(intygstabell);
		tabeller.add(egenkontrolltabell);
		vec_tabell.add(tabeller);
	}

	
	/**
	 * Visits every node of the project's calculation tree in the order depthFirstEnumeration
	 * yields. Each node with okToPrint becomes one group: a header table titled with the node
	 * description, then one table per RadStruct. Nodes without okToPrint add nothing.
	 */
	private void amakodTabell1(Projekt currentProject) {
		// The project name cell is the name of the project's file reference, at size 18 with the
		// FAT setting.
		pto_projektname = new PsiTabellObjectImpl(currentProject.getFileReference().getName(), 18,
				PsiTabellObject.TextSetting.FAT);

		KalkylNod knod = currentProject.getRader();
		Enumeration<KalkylNod> dfs = knod.depthFirstEnumeration();
		for (; dfs.hasMoreElements();) {
			KalkylNod nextNod = dfs.nextElement();

			if (nextNod.okToPrint) {

				int[] columnweight = {2,1,9,2};
				Vector<Object> listObject = new Vector<Object>();
				listObject.add("Del");
				listObject.add(" ");
				listObject.add("Åtgärd");
				listObject.add("Utfört");
				
				String rubrik = nextNod.getBeskrivning();
				PsiTabell rumsnodtabell = PsiTabellFactory.buildPsiTabell(rubrik, listObject, 4,
						columnweight);

				Vector<PsiTabell> tabeller = new Vector<PsiTabell>();
				tabeller.add(rumsnodtabell);
				
				// Each RadStruct gives 12 cells, which are three rows of four under the header's
				// weights 2,1,9,2. The rows cover Förbehandling, Underbehandling and
				// Färdigbehandling, each with its ID, its description and an empty last column.
				for (RadStruct rader : nextNod.getRader()) {
					listObject = new Vector<Object>();
						listObject.add(rader.getByggdel().getId() + " - "
								+ rader.getDescription());
						listObject.add(rader.getFörbehandlingID());
						
						// This fallback naming the row's BehKod stays whenever getDatabaseInstance
						// or getBehandling yields null, because the resulting NullPointerException
						// is caught and ignored; the next two stages repeat the pattern.
						String fullDescription = "Ingen förbehandling för egen behandling " +
								rader.getBehKod();
						try {
							fullDescription
							 = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, rader).getDescription();
						} catch ( NullPointerException e ) {
						}
						listObject.add( fullDescription );
						listObject.add(" ");
						
						String underlagYtmaterial = rader.getUnderlagID()+rader.getYtmaterialID() + "-";
						listObject.add(underlagYtmaterial);
						listObject.add(rader.getUnderbehandlingID());
						
 						fullDescription = "Ingen underbehandling för egen behandling " +
										rader.getBehKod();
						try {
							fullDescription
							 = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, rader).getDescription();
						} catch ( NullPointerException e ) {
						}
						listObject.add( fullDescription );
						listObject.add(" ");
						
						// A null kulor becomes a single space, so the third row still has four
						// cells.
						String kulor = rader.getKulor();
						if ( kulor != null ) {
							listObject.add( kulor );
						} else {
							listObject.add( " " );
						}
						listObject.add(rader.getFärdigbehandlingID());
						
 						fullDescription = "Ingen färdigbehandling för egen behandling " +
										rader.getBehKod();
						try {
							fullDescription
							 = currentProject.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, rader).getDescription();
						} catch ( NullPointerException e ) {
						}
						listObject.add( fullDescription );
						listObject.add(" ");
						
						
					// Row tables after the header carry a blank title.
					rubrik = " ";
					rumsnodtabell = PsiTabellFactory.buildPsiTabell(rubrik, listObject, 4,
							columnweight);
					tabeller.add(rumsnodtabell);
				}
				vec_tabell.add(tabeller);
			}
		}
	}


	private void postAmamkodTabell() {
	}
	
	
	public PsiTabellObject getProjektNamn() {
		return pto_projektname;
	}


	public void setPlats(String plats) {
		this.plats = plats;
	}


	public void setKontakt(String kontakt) {
		this.kontakt = kontakt;
	}


	public void setKund(String kund) {
		this.kund = kund;
	}


	public void setAnsvarig(String ansvarig) {
		this.ansvarig = ansvarig;
	}


	public void setFöretag(String foretag) {
		this.foretag = foretag;
	}

	/**
	 * Example: a project with three printable nodes gives 4, and the no-argument constructor gives
	 * 1.
	 */
	int getNumberOfpages() {
		return vec_tabell.size();
	}
}
