/*
 * Percentage node: it adds no price itself, but calcPris pushes a copy onto the tlg list so that
 * its surcharge applies to every standard node later in the chain.
 */
package se.norvetra.datastructures.kalkylering.behandling;

import se.norvetra.database.Database;
import se.norvetra.datastructures.kalkylering.AckordsPunkt;

public class ProcentAckpunktListNode extends ListNodeImpl {

	/**
	 * The copy's next is tlg, not the price chain, which builds a separate list of all percentage
	 * nodes passed so far.
	 */
	private ProcentAckpunktListNode(ListNode denna, ListNode tlg) {
		ln = tlg;
		ap = denna.getAckPunkt();
		antal = denna.getAntal();
		db = denna.getDB();
	}

	/**
	 * Create new ProcentAckpunktListNode, used when initalizing the list
	 * @param ackordsPunkt
	 * @param antal
	 * @param ln
	 * @param databaseInstance
	 */
	public ProcentAckpunktListNode(AckordsPunkt ackordsPunkt, Double antal, ListNode ln, Database databaseInstance) {
		ap = ackordsPunkt;
		this.antal = antal;
		this.ln = ln;
		this.db = databaseInstance;
	}

	public double calcPris(ListNode tlg) {

		double pris = 0;
		if (ln != null) {
			pris += ln.calcPris(new ProcentAckpunktListNode(this, tlg));
		}
		return pris;
	}
}
