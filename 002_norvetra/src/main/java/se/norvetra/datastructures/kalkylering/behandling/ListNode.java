/*
 * Node of a linked pricing chain; calcPris totals the chain while carrying the percentage nodes
 * passed so far in tlg.
 */
package se.norvetra.datastructures.kalkylering.behandling;

import se.norvetra.database.Database;
import se.norvetra.datastructures.kalkylering.AckordsPunkt;

public interface ListNode {

	public double calcPris(ListNode tlg);

	public ListNode next();

	public AckordsPunkt getAckPunkt();

	public double getAntal();

	public Database getDB();

}
