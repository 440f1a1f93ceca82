package se.norvetra.parser2;

/**
 * Represents an operation such as +,-,*,/, sqrt or a number such as 4.1, etc.
 * Has a single method: valueOf() that returns the value of this Operation
 */
interface Operation{
	/**
	 * Returns the value of the operation
	 * @return the value of the operation.
	 */
	public double valueOf();
}
