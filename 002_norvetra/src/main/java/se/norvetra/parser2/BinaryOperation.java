package se.norvetra.parser2;

/**
 *
 * This Operation represents an operation with two operands. *,-,+,/,:,^
 *
 */
class BinaryOperation implements Operation{
	private Operation leftNode, rightNode;
	private char operator;
	
	/**
	 * Constructs a new BinaryOperation with the given operator, left side and right side
	 * @param op the operator
	 * @param leftSide left side
	 * @param rightSide right side
	 */
	BinaryOperation(char op, Operation leftSide, Operation rightSide){
		leftNode = leftSide;
		rightNode = rightSide;
		operator = op;
	}
	
	public double valueOf() {
		switch(operator){
		case '+':return leftNode.valueOf() + rightNode.valueOf();
		case '-': return leftNode.valueOf() - rightNode.valueOf();
		case '*':return leftNode.valueOf() * rightNode.valueOf();
		case '/':return leftNode.valueOf() / rightNode.valueOf();
		case ':':return leftNode.valueOf() + rightNode.valueOf() / 60;
		case '^':return Math.pow(leftNode.valueOf(), rightNode.valueOf());
		default:throw new IllegalArgumentException(operator + " is not an infix operator!");
		}
	}
}
