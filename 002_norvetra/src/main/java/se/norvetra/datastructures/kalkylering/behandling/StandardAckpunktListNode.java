/*
 * Standard node: it adds antal times its AckordsPunkt price, scaled by the percentage nodes
 * carried in tlg, to the total of the rest of the chain.
 */
package se.norvetra.datastructures.kalkylering.behandling;

import java.util.Iterator;

import se.norvetra.database.Database;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.AckordsPunkt;

public class StandardAckpunktListNode extends ListNodeImpl {

	/**
	 * Create new StandardAckpunktListNode, used when initalizing the list
	 * @param ap
	 * @param antal
	 * @param ln
	 * @param databaseInstance
	 */
	public StandardAckpunktListNode(AckordsPunkt ap, double antal, ListNode ln, Database databaseInstance) {
		this.ap = ap;
		this.antal = antal;
		this.ln = ln;
		this.db = databaseInstance;
	}

	public double calcPris(ListNode tlg) {

		double pris = 0.0;
		if (ln != null) {
			pris += ln.calcPris(tlg);
		}
		if (tlg != null) {
			// Each tlg node with a point multiplies procent by 1 plus its surcharge percent. A
			// non-empty sieve limits this to entries equal to this node's point, and each matching
			// entry multiplies once. For example, surcharges of 10 and 20 give 1.1 × 1.2 = 1.32,
			// so antal 3 at price 100 yields 396.
			double procent = 1;
			ListNode temp = tlg;
			while (temp != null) {
				AckordsPunkt ackPunkt = temp.getAckPunkt();
				if (ackPunkt != null) {
					System.out.println("ackPunkt " + ackPunkt + " , " + ackPunkt.getPris());
					TlgStruct tillägg = this.db.getTillägg(ackPunkt.toString());
					if (tillägg.getSieve().isEmpty()) {
						procent *= 1 + tillägg.getPris() * 0.01;
					} else {
						Iterator iter = tillägg.getSieve().iterator();
						while (iter.hasNext()) {
							String sieve = (String) iter.next();
							if (sieve.equals(ap.toString())) {
								procent *= 1 + tillägg.getPris() * 0.01;
							}
						}
					}
				}
				temp = temp.next();
			}
			return pris + (antal * ap.getPris() * procent);
		}
		return pris + (antal * ap.getPris());
	}
}
