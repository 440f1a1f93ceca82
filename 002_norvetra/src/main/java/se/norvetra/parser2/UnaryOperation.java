package se.norvetra.parser2;

/**
 * This Operation represents an operation with one operand. (such as sqrt())
 */
class UnaryOperation implements Operation{
	private Operation node;
	private char operator;
	
	/**
	 * Constructs a new UnaryOperation with the given prefix operator and the operand
	 * @param op the sign of the operation
	 * @param n the operand
	 */
	UnaryOperation(char op, Operation n){
		this.node = n;
		this.operator = op;
	}
	
	public double valueOf() {
		switch(operator){
		case '\u221A':return Math.sqrt(node.valueOf());
		case '-':return -node.valueOf();
		default: throw new IllegalArgumentException(operator + " is not a unary operator!");
		}
	}

}
