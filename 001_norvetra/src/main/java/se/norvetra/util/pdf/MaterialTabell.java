/*
 * Fills a PdfPTable with a material summary. Quantities from all calculation rows are added up per
 * product and kulör, then one line is written per product and a final line gives the sum of all
 * totals. addRows gathers the amounts, alternates gray fills and calls addProduktCell once per
 * column. addProduktCell writes the cell and returns a number only for TotalPris.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

public class MaterialTabell extends AbstractTabell {
	
	MaterialTabell() {
		kolumner = Kolumn.values();
	}
	
	private class Data {
		public Double value = 0.0;
		public String kulör = "";
	}
	/**
	 * The TreeMap orders and matches keys by compareTo on produkt followed by kulör, so lines come
	 * out sorted by that combined string.
	 */
	private class Key implements Comparable<Key>{
		public String produkt;
		public String kulör;
		public Key(String produktNamn) {
			produkt = produktNamn;
			kulör = "";
		}
		@Override
		public String toString() {
			return produkt + kulör;
		}
		@Override
		public int hashCode() {
			return toString().hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			return toString().equals(obj);
		}
		@Override
		public int compareTo(Key o) {
			return toString().compareTo(o.toString());
		}
	}
	
	@Override
	void addRows(PdfPTable tabell, Kolumn[] cols, List<RadStruct> rader, Projekt proj) {
		Map<Key, Data> compoundMapping = new TreeMap<Key, Data>();
		boolean gray = false;
		for (RadStruct r : rader) {
			System.out.println(" YtMaterialId "+r.getYtmaterialID());
			System.out.println(" Kulör "+r.getKulor());
			System.out.println("produktnamn: "+proj.getRadHanterare().getProduktNamn(r));
			System.out.println("produktkod: "+r.getProduktKod());
			Map<String, Double> materialLista = proj.getRadHanterare().getMaterialLista(r);
			if (materialLista != null) {
				for (Entry<String, Double> entry : materialLista.entrySet()) {
					// Material entries under the keys __f, __1 and __2 are skipped.
					if (entry.getKey().equals("__f") || entry.getKey().equals("__1") || entry.getKey().equals("__2"))
						continue;
					Key key = new Key(entry.getKey());
					System.out.println(r+", "+r.getProduktKod()+", "+entry+", "+entry.getKey());
					// Only the material whose name equals the row's product code takes the row's
					// kulör. The row's other materials stay without kulör and merge with the same
					// material from other rows.
					if ((r.getProduktKod() != null) && r.getProduktKod().equals(entry.getKey()))
						if (r.getKulor() != null) key.kulör = r.getKulor();
					Data data = compoundMapping.get(key);
					if (data == null) data = new Data();
					// Example: antalEnh 10, a list quantity of 0.2 and a dim modifier of 1.5 add
					// 3.0 to the key's total. When there is no dim, the modifier is 1.0.
					double dimMod = 1.0;
					if (r.getDim() != null)
						 dimMod = r.getDim().getMtrlMod();
					System.out.println("key "+key);
					data.value = r.getAntalEnh() * entry.getValue() * dimMod + data.value;
					if ((r.getProduktKod() != null) && r.getProduktKod().equals(entry.getKey()))
						if (r.getKulor() != null) data.kulör = r.getKulor();
					compoundMapping.put(key, data);
				}
			}
		}
		double summa = 0.0;
		for (Entry<Key, Data> e : compoundMapping.entrySet()) {
			try {
			// Fill alternates between lines, and the first line gets 0.95 because gray starts
			// false.
			if (gray)
				tabell.getDefaultCell().setGrayFill(1.0f);
			else
				tabell.getDefaultCell().setGrayFill(0.95f);
			} catch (Exception ex) {ex.printStackTrace();}
			for (Kolumn k : cols)
				summa += addProduktCell(tabell, k, e.getKey(), e.getValue(), proj);
			gray=!gray;
		}
		if (gray)
			tabell.getDefaultCell().setGrayFill(1.0f);
		else
			tabell.getDefaultCell().setGrayFill(0.95f);
		// The closing line has empty cells in every column but the last, which shows summa; its
		// fill continues the alternation.
		for (int i=0; i<cols.length-1; i++)
			cellFontGrayAdding(tabell, "", 2);
		String value = StaticHelpers.format2Dec(summa);
		cellFontGrayAdding(tabell, value, 2);
	}

	/**
	 * Prices are raised by the project's matpristlg percentage. A price of 50 with 20 gives 50 *
	 * 120 * 0.01 = 60 per unit, and TotalPris multiplies that by the summed quantity.
	 */
	double addProduktCell(PdfPTable tabell, Kolumn k, Key key, Data data, Projekt proj) {
		System.out.println("key data addProduktCel "+key+", "+data);
		String s;
		int alignment = 2;
		switch (k) {
		case Målningsmaterial:
		case Produkt:
			s = proj.getDatabaseInstance().getProduktNamn(proj.getFabrikat(), key.produkt);
			alignment = 0;
			break;
		case Enhet:
			s = proj.getDatabaseInstance().getProduktEnhet(proj.getFabrikat(), key.produkt);
			break;
		case Kulör:
			s = data.kulör;
			break;
		case PrisPerEnhet:
			s = StaticHelpers.format2Dec(proj.getDatabaseInstance().getProduktPris(proj.getFabrikat(), key.produkt) * ((100.0+proj.getTimprisStruct().getMatpristlg())*0.01)) +
				"/" + proj.getDatabaseInstance().getProduktEnhet(proj.getFabrikat(), key.produkt);
			break;
		case Antal:
			s = StaticHelpers.format2Dec(data.value.doubleValue()) + " " + proj.getDatabaseInstance().getProduktEnhet(proj.getFabrikat(), key.produkt);
			break;
		case TotalPris:
			s = StaticHelpers.format2Dec(data.value * proj.getDatabaseInstance().getProduktPris(proj.getFabrikat(), key.produkt) * ((100.0+proj.getTimprisStruct().getMatpristlg())*0.01));
			break;
		default:
			s = "Fel";
			break;
		}
		try {
			cellFontGrayAdding(tabell, s, alignment);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The formatted total is parsed back after its commas become dots. Only this column adds
		// to summa in addRows, since every other column returns 0.0.
		if (k == Kolumn.TotalPris) {
			s = s.replaceAll(",", ".");
			return StaticHelpers.toDouble(s);
		}
		return 0.0;
	}
}
