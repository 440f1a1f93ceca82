package se.norvetra.parser2;

import java.util.List;

/**
 * This class is responsible for parsing a mathematical expression given as a String
 * The expression should follow these rules:
 *  When parentheses are used, these should be able to be removed from the expression without changing the meaning of the expression.
 * 	All evaluated values are numbers, anything else will throw an IllegalArgumentException
 * 
 * This class will recursively parse the given string and return the corresponding Operation.
 * Usage:
 * <code>
 * Operation o = OperationFactory.parse("129*(3+4)", <list of variables>);
 * </code> 
 * 
 * This class is thread safe! (Only one parse can be running at a time)
 */
public class OperationFactory{

	private static char[] prefixUnaryOperators = {'\u221A','-'};
    private static char[] binaryOperators = {'+','-','*','/',':','^'};
    
    /**
     * Tries to parse the given String and returns the corresponding Operation.
     * @param s The expression
     * @param vars The variable list used to calculate the value of the given String 
     * @return The corresponding Operation
     * @throws IllegalArgumentException if the expression can not be parsed.
     */
    public synchronized static Operation parse(String s, List<Function> ... vars){
        s = trimParenthesis(s);

        try{
        	//If s is a number return a corresponding NumberOperation;
            return new NumberOperation(Double.parseDouble(s.trim()));
        }
        catch(Exception e){
            //Not just a number
        }
        if(s.trim().equals("\u03C0")){
        	return new NumberOperation(Math.PI);
        }
        if(variableExists(s.trim(), vars)){
        	return new NumberOperation(variableValue(s.trim(), vars));
        }

        int parenthesisLevel = 0;
        //Create a array for each type of binary operator.
        int[] breakpoints = new int[binaryOperators.length];
        //Initially set these to -1
        for(int i = 0; i < breakpoints.length; i++){
            breakpoints[i] = -1;
        }
        
        for(int i = 0; i < s.length(); i ++){
            //Get the character at index i
            char c = s.charAt(i);
            int index = -1;
            if(c == '('){
                //Parenthesis open
                parenthesisLevel++;
            }
            else if(c == ')'){
                //Parenthesis closed
                parenthesisLevel--;
            }
            else if(parenthesisLevel == 0 && (index = isBinaryOperator(c))>=0){
                String before = s.substring(0, i).trim();
                //A minus first or right after another operator negates what follows it
                if(c == '-' && (before.length() == 0 || isBinaryOperator(before.charAt(before.length()-1)) >= 0)){
                    continue;
                }
                //add the breakpoint for the expression left and right and the current operator at the end
            	breakpoints[index] = i;
            }
        }
        
        for(int i = 0; i < breakpoints.length; i++){
        	if(breakpoints[i] > 0){
        		try{
        			//Parse left side and right side and create the operation of the binary operation
        			Operation left = OperationFactory.parse(s.substring(0, breakpoints[i]), vars);
                    Operation right = OperationFactory.parse(s.substring(breakpoints[i]+1), vars);                    
                    return new BinaryOperation(binaryOperators[i], left, right);
        		}
        		catch(IllegalArgumentException e){
        			throw new IllegalArgumentException("Could not parse partial expression '" + s + "'");
        		}
        	}
        }
        
        //Check if there is a prefix unary operator at the beginning of the expression
        if(isPrefixUnaryOperator(s.charAt(0)) != -1){
        	return new UnaryOperation(s.charAt(0),parse(s.substring(1), vars));
        }
        
        //The expression s can not be parsed.
        throw new IllegalArgumentException ("Could not parse partial expression '" + s + "'");

    }
    
    /**
     * Returns the index of the character in the array prefixUnaryOperators[], or -1 if not a prefix unary operator
     * @param c
     * @return the index of c in prefixUnaryOperators, or -1 if c is not a prefix unary operator
     */
    private static int isPrefixUnaryOperator(char c){
    	for(int i = 0; i < prefixUnaryOperators.length; i++){
    		if(prefixUnaryOperators[i] == c){
    			return i;
    		}
    	}
    	return -1;
    }

    /**
     * Returns the index of the character in the array binaryOperators[] containing the operators, or -1 if not a operator
     * @param c the character to test
     * @return the index of the character in the array binaryOperators, or -1 if not a valid operator
     */
    private static int isBinaryOperator(char c){
        for(int i = 0; i < binaryOperators.length; i++){
        	if(binaryOperators[i] == c){
        		return i;
        	}
        }
        return -1;
    }

    /**
     * Trims parentheses from the input string
     * @param s
     * @return a String with removed parentheses
     */
    private static String trimParenthesis(String s){
    	if(s == null || s.equals("")){
    		throw new IllegalArgumentException("No function defined!");
    	}
        if(s.charAt(0)!='('|| s.charAt(s.length()-1) != ')'){
            //Not enclosed by parentheses
            return s;
        }

        int parenthesisLevel = 1;
        for(int i = 1; i < s.length(); i++){
            char c = s.charAt(i);

            if(c == '('){
                //Parenthesis opened again
                parenthesisLevel++;
            }
            else if(c == ')'){
                //Parenthesis closed
                parenthesisLevel--;
            }

            if(parenthesisLevel==0){
                if(i == s.length()-1){
                	//All parentheses closed before the last index => trim the parentheses
                    return trimParenthesis(s.substring(1, s.length()-1).trim());
                }
                else{
                    return s;
                }
            }
        }
        //All parentheses were never closed
        throw new IllegalArgumentException("Unbalanced parentheses in '" + s + "'");
    }

    /**
     * Returns true if the given variable exists in the given list. 
     * Note that <code>var.getIdentifier().equalsIgnoreCase(identifier);</code> is used for testing if the variable is equal to the identifier.
     * 
     * @param identifier
     * @param vars
     * @return true if the given variable exists in the given list
     */
    private static boolean variableExists(String identifier, List<Function> ... vars){
        for(List<Function> varList:vars){
        	for(int i = 0; i < varList.size(); i++){
        		if(varList.get(i).getIdentifier().equalsIgnoreCase(identifier)){
        			return true;
        		}
        	}
        }
        return false;
    }

    /**
     * Gets the value of the variable with the given identifier.
     * If the given identifier does not match any variable an IllegalArgumentException will be thrown.
     * 
     * @param identifier
     * @param vars
     * @return the value of the variable with the given identifier
     * @throws IllegalArgumentException
     */
    private static double variableValue(String identifier, List<Function> ... vars) throws IllegalArgumentException{
        for(List<Function> varList:vars){
        	for(int i = 0; i < varList.size(); i++){
        		if(varList.get(i).getIdentifier().equalsIgnoreCase(identifier)){
        			return varList.get(i).getValue(vars);
        		}
        	}
        }
        throw new IllegalArgumentException("Variable '" + identifier + "' has no value");
    }
}
