/*
 * Renders project rows as cells of an iText PdfPTable. addRows walks each row and, for every
 * requested Kolumn, calls addRow. addRow formats one value from the row, the project and its row
 * handler or database, adds the cell, and returns a number for the four summed columns. addRows
 * adds up those numbers and, if any summed column was requested and at least one row exists,
 * appends a totals row. Rows switch between two gray fills set on the table's default cell.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RowHandlerStrategyImplEkalkyl;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;
import se.norvetra.util.MappingUtilities;
import se.norvetra.util.StaticHelpers;

public class ProjektTabell extends AbstractTabell
{

	@Override
	void addRows( PdfPTable tabell, Kolumn[] cols, List<RadStruct> rader, Projekt proj ) {
		// Flips after each row, so row 0 gets fill 1.00, row 1 gets 0.95, and so on.
		boolean gray = false;
		double total_pris = 0;
		double total_tid = 0;
		double totalMtrl = 0;
		double total_ackr = 0;
		// Set only when a summed column is handled for a row. With no rows, or with none of
		// TotalPris, TotalTid, AckgrLön_Samman_tillägg or MtrlPris_Antal in cols, it stays false
		// and no totals row is added.
		boolean lastRow = false;
		// Each row adds one cell per entry of cols, in the order of cols.
		for( int radNr = 0; radNr < rader.size(); radNr++ ) {
			// A failure while setting the fill is only printed, and the row is still written.
			try {
				if (gray)
					tabell.getDefaultCell().setGrayFill(0.95f);
				else
					tabell.getDefaultCell().setGrayFill((float)1.00);
			} catch( Exception e ) {
				e.printStackTrace();
			}
			for( Kolumn k : cols ) {
				// Only these four branches keep addRow's return value; every other column returns
				// 0 and the value is dropped.
				if( k == Kolumn.TotalPris ) {
					total_pris += addRow( tabell, k, rader.get(radNr), proj, radNr );
					lastRow = true;
				} else if( k == Kolumn.TotalTid ) {
					total_tid += addRow( tabell, k, rader.get(radNr), proj, radNr );
					lastRow = true;
				} else if( k == Kolumn.AckgrLön_Samman_tillägg ) {
					total_ackr += addRow( tabell, k, rader.get(radNr), proj, radNr );
					lastRow = true;
				} else if( k == Kolumn.MtrlPris_Antal ) {
					totalMtrl += addRow( tabell, k, rader.get(radNr), proj, radNr );
					lastRow = true;
				} else {
					addRow( tabell, k, rader.get(radNr), proj, radNr );
				}
			}
			gray = !gray;

		}
		// Here gray is the opposite of its value for the last row, so this picks that row's own
		// fill. Example: with one row, both that row and the totals row get 1.00.
		if( lastRow ) {
			if( gray )
				tabell.getDefaultCell().setGrayFill(1.00f);
			else
				tabell.getDefaultCell().setGrayFill(0.95f);
			String value = "";
			// Adds one cell per requested column so the totals line up with the data; columns
			// without a sum get an empty cell.
			for(int i=0; i < cols.length; i++ ) {
				switch( cols[i] ) {
				case TotalPris:
					value = StaticHelpers.format2Dec(total_pris);
					cellFontGrayAdding(tabell, value, PdfPCell.ALIGN_RIGHT);
					break;
				case TotalTid:
					// convert the decimal hour sum back to hours:minutes
					value = StaticHelpers.tidFormat(total_tid);
					cellFontGrayAdding(tabell, value, PdfPCell.ALIGN_RIGHT);
					break;
				case AckgrLön_Samman_tillägg:
					value = StaticHelpers.format2Dec(total_ackr);
					cellFontGrayAdding(tabell, value, PdfPCell.ALIGN_RIGHT);
					break;
				case MtrlPris_Antal:
					value = StaticHelpers.format2Dec(totalMtrl);
					cellFontGrayAdding(tabell, value, PdfPCell.ALIGN_RIGHT);
					break;
				default:
					cellFontGrayAdding(tabell, "", PdfPCell.ALIGN_RIGHT);
					break;
				}
			}
		}
	}
		
	private double addRow( PdfPTable tabell, Kolumn k, RadStruct rad, Projekt proj, int radNr ) {
		String s;
		// Every case sets both s and alignment: numbers are right aligned and text is left
		// aligned.
		int alignment = PdfPCell.ALIGN_CENTER;
		switch( k ) {
			// Row total is price per unit times the row's count, for example 12.5 × 4 = 50.
			// addRows sums the value parsed back from this text.
			case TotalPris: s = StaticHelpers.format2Dec(proj.getRadHanterare().getPrisPerEnh(rad) * rad.getAntalEnh());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case TotalTid: s = StaticHelpers.tidFormat(proj.getRadHanterare().getTidPerEnh(rad) * rad.getAntalEnh());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case AckgrLön_Samman_tillägg: s = StaticHelpers.format2Dec(proj.getAckgrundlönInklTillägg(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case MtrlPris_Antal: s = StaticHelpers.format2Dec(proj.getRadHanterare().getMaterialPerEnh(rad) * rad.getAntalEnh());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			// Shown 1-based: radNr 0 prints as 1.
			case RadNr: s = "" + (radNr + 1);				alignment = PdfPCell.ALIGN_LEFT;				break;
			case Fabrikat: s = proj.getFabrikat().toString();		alignment = PdfPCell.ALIGN_LEFT;				break;
			case ByggdelID: s = rad.getByggdel().getId();			alignment = PdfPCell.ALIGN_LEFT;				break;
			case ByggdelFull: s = rad.getByggdel().getId() + " - " + rad.getDescription();	alignment = PdfPCell.ALIGN_LEFT;break;
			case Beskrivning: s = rad.getDescription();		alignment = PdfPCell.ALIGN_LEFT;				break;
			case Dimension: s = rad.getDim().toString();		alignment = PdfPCell.ALIGN_LEFT;				break;
			case UnderlagID: s = rad.getUnderlagID();		alignment = PdfPCell.ALIGN_LEFT;				break;
			case MålningsmtrlID: s = rad.getYtmaterialID();			alignment = PdfPCell.ALIGN_LEFT;		break;
			case Produkt: s = proj.getDatabaseInstance().getProduktNamn(proj.getFabrikat(), rad.getProduktKod());	
																	alignment = PdfPCell.ALIGN_LEFT;				break;
			case AMAkod: s = proj.getRadHanterare().getAmaKod(rad);			alignment = PdfPCell.ALIGN_LEFT;				break;
			case Tillägg: s = EditableRadTable.formatTlgList(rad.getTillagg());			alignment = PdfPCell.ALIGN_LEFT;break;
			case Enhet: s = proj.getRadHanterare().getEnhet(rad, RowHandlerStrategyImplEkalkyl.KNOWS_ABOUT_PROJEKT); alignment = PdfPCell.ALIGN_LEFT; break;
			case Arbetskostnad: s = StaticHelpers.format2Dec(proj.getRadHanterare().getArbetskostnadPerEnh(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;       		break;
			case Materialkostnad: s = StaticHelpers.format2Dec(proj.getRadHanterare().getMaterialPerEnh(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case FastKostnad: s = StaticHelpers.format2Dec(proj.getRadHanterare().getFastaKostnaderPerEnh(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case Vinst: s = StaticHelpers.format2Dec(proj.getRadHanterare().getVinstPerEnh(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case PrisPerEnhet: s = StaticHelpers.format2Dec(proj.getRadHanterare().getPrisPerEnh(rad));
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case TidPerEnhet: s = StaticHelpers.tidFormat(proj.getRadHanterare().getTidPerEnh(rad) );
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case Antal: s = StaticHelpers.format2Dec(rad.getAntalEnh());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			// A null color becomes an empty cell.
			case Kulör: s = (rad.getKulor() == null ? "" : rad.getKulor());	alignment = PdfPCell.ALIGN_LEFT;		break;
			
			case AntalMedEnhet: s = StaticHelpers.format2Dec(rad.getAntalEnh()) + " " + proj.getRadHanterare().getEnhet(rad, RowHandlerStrategyImplEkalkyl.KNOWS_ABOUT_PROJEKT);
								alignment = PdfPCell.ALIGN_RIGHT;
								break;	
			case Underlag:
			{
									// Starts with a not-found text and scans every Underlag
									// returned for the row. A match on the row's UnderlagID
									// replaces that text, and with several matches the last one
									// wins.
									Collection<Underlag> us = proj.getDatabaseInstance().getUnderlag(rad);
									s = "Underlag finns inte!";
									for( Underlag u : us ) {
										if( u.getId().equals(rad.getUnderlagID() ) )
											s = u.getDescription();
									}
									alignment = PdfPCell.ALIGN_LEFT;				break;
			}
			case Målningsmaterial:
			{
									// Same lookup as Underlag, matched against YtmaterialID.
									Collection<Ytmaterial> ys = proj.getDatabaseInstance().getYtmaterial(rad);
									s = "Ytmaterialet finns inte!";
									for( Ytmaterial y : ys ) {
										if( y.getId().equals(rad.getYtmaterialID() ) )
											s = y.getDescription();
									}
									alignment = PdfPCell.ALIGN_LEFT;				break;
			}
			case Förbehandling: s = proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, rad).getDescription();		
																	alignment = PdfPCell.ALIGN_LEFT;				break;
			case Underbehandling: s = proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, rad).getDescription();		
																	alignment = PdfPCell.ALIGN_LEFT;				break;
			case Färdigbehandling: s = proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling , rad).getDescription();		
																	alignment = PdfPCell.ALIGN_LEFT;				break;
			case AckPunkter:
			{
													// The TreeMap keeps entries sorted by key, so the
													// text lists them in key order whichever behandling
													// they came from. Each entry prints as value, x,
													// key, for example 2.0 for key A gives 2.0xA, and
													// entries are separated by commas.
													Map<String,Double> ackpunkter = new TreeMap<String, Double>();
													MappingUtilities.join(ackpunkter, proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling , rad).getAckordspunkter());
													MappingUtilities.join(ackpunkter, proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling , rad).getAckordspunkter());
													MappingUtilities.join(ackpunkter, proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling , rad).getAckordspunkter());
													s = "";
													Iterator<Map.Entry<String, Double>> it = ackpunkter.entrySet().iterator();
													while (it.hasNext()) {
												        Map.Entry<String, Double> e = it.next();
												        s += e.getValue() + "x" + e.getKey();
												        if (it.hasNext() ) {
												        	s+= ", ";
												        }
												        
												    }		
													alignment = PdfPCell.ALIGN_LEFT;				break;
			}
			case AckgrLön_För: s = StaticHelpers.format2Dec(proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling , rad).getAckpris());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case AckgrLön_Under: s = StaticHelpers.format2Dec(proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling , rad).getAckpris());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case AckgrLön_Färdig: s = StaticHelpers.format2Dec(proj.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling , rad).getAckpris());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			// Unlike AckgrLön_Samman_tillägg, this multiplies by the row's count and is not added
			// to any total.
			case AckgrLön_Total_Antal: s = StaticHelpers.format2Dec(proj.getAckgrundlönInklTillägg(rad) * rad.getAntalEnh());
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
			case MtrlPerEnhet: s = StaticHelpers.format2Dec(proj.getRadHanterare().getMaterialPerEnh(rad));		
																	alignment = PdfPCell.ALIGN_RIGHT;				break;
									
			// Columns without a case here show the text Fel.
			default: s = "Fel";								alignment = PdfPCell.ALIGN_LEFT;
		}
			// A failed cell add is only printed; the return value below is still computed from s.
			try {
				cellFontGrayAdding(tabell, s, alignment);
			} catch( Exception e ) {
				e.printStackTrace();
			}
			
			// Turns the text back into a number by changing commas to dots and keeping only minus
			// signs, digits and dots. For example, a text such as 1 234,50 becomes 1234.50. If
			// nothing numeric is left, Double.parseDouble throws NumberFormatException, which is
			// not caught here.
			if( k == Kolumn.TotalPris || k == Kolumn.AckgrLön_Samman_tillägg || k == Kolumn.MtrlPris_Antal ) {
				// parse the formatted amount back into a number
				s = s.replaceAll(",", ".");
				char[] chars = s.toCharArray();
				StringBuffer filtered = new StringBuffer();
				String allowed = "-0123456789.";
				for( char c : chars ) {
					if( allowed.indexOf(c) > -1 ) {
						filtered.append(c);
					}
				}
				return Double.parseDouble(filtered.toString());
				
			} else if( k == Kolumn.TotalTid ) {
				// convert hours:minutes to decimal hours
				String[] split = s.split(":");
				// Needs a colon in s, otherwise split[1] throws ArrayIndexOutOfBoundsException.
				// Dividing the minutes by 0.6 gives hundredths: 2:30 gives 30 / 0.6 = 50, then 2 +
				// 50 × 0.01 = 2.5 hours.
				double d = StaticHelpers.toDouble(split[0]);
				double i = StaticHelpers.toDouble(split[1]);
				i = i * 1.0 / 0.6;
				d += i * 0.01;
				return d;
			}
			
		// All other columns add nothing to the totals.
		return 0;
	}
}
