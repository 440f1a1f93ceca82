package se.norvetra.datastructures.kalkylering.behandling;

import se.norvetra.database.Database;
import se.norvetra.datastructures.kalkylering.AckordsPunkt;

/**
 * Base class for the price list nodes; ln is the next node and is null on the last one.
 */
public abstract class ListNodeImpl implements ListNode {
	protected double antal;
	protected AckordsPunkt ap;
	/**
	 * Following node in the list, or null at the end.
	 */
	protected ListNode ln;
	protected Database db;

	/**
	 * Gets the next list node
	 *
	 * @return The ListNode
	 */
	public ListNode next() {
		return ln;
	}

	/**
	 * Gets the AckordsPunkt
	 * 
	 * @return The AckordsPunkt
	 */
	public AckordsPunkt getAckPunkt() {
		return ap;
	}

	/**
	 * Gets the quantity
	 * 
	 * @return The antal-field
	 */
	public double getAntal() {
		return antal;
	}

	/**
	 * Gets the db field
	 * 
	 * @return The Database
	 */
	public Database getDB() {
		return db;
	}

}
