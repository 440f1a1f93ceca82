package se.norvetra.parser2;

/**
 * This is an operation that only represents a value. 
 * This value and all other operations are linked together to form a tree.
 * Example:
 * <code>
 * Operation o = new NumberOperation(5);
 * o = new BinaryOperation('*', new NumberOperation(3), o);
 * --->
 * o is: (3*5)
 * </code>
 */
public class NumberOperation implements Operation {
	private double value;
	
	public NumberOperation(double val){
		value = val;
	}
	
	public double valueOf() {
		return value;
	}
}
