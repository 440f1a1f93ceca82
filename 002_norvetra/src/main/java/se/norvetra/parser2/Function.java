package se.norvetra.parser2;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Function implements Serializable{
    public static final long serialVersionUID = 0;
    
    protected static final List<Function> noVariables = Collections.emptyList();  

    private String identifier;
    //The string representation of the value
    private String value;

    private String description;
    private transient boolean visited;
    private boolean preDefined;
    
    public Function(){
    	this(null, null, null);
    }

    public Function(String id, String val, String desc){
    	this(id, val, desc, false);
    }
    
    public Function(String id, String val, String desc, boolean preDef){
        identifier = id;
        value = val;
        visited = false;
        description = desc;
        preDefined = preDef;
    }
    
    public boolean isPredefined(){
    	return preDefined;
    }
    
    public void setPredefined(boolean newValue){preDefined = newValue;}
    
    public void setDescription(String desc){
        description = desc;
    }

    public String getIdentifier(){
        return identifier;
    }

    public String getValueStr(){
        return value;
    }

    public void setValueStr(String s){
        value = s;
    }
    
    public String getDescription(){
        return description;
    }
    
    /**
     * Calculates and returns the value of this variable or function using the given array of values.
     * @param variables
     * @return The value of the String "value" in this variable or function
     * @throws IllegalArgumentException if the identifier of this function is referred to in value (recursively).
     */
    public double getValue(List<Function> ... variables) throws IllegalArgumentException{
        if(visited){
        	visited = false;
            throw new IllegalArgumentException("Variable '" + identifier + "' refers to self!");
        }
        visited = true;
        double d = getValue(value, variables);
        visited = false;
        return d;
    }
    
    /**
     * Returns the numerical value of the string, no variables can be referred to
     * @param s
     * @return the value of the string
     */
    public static double getValue(String s){
    	return getValue(s, noVariables);
    }
    
    /**
     * Returns the numerical value of the string, the given list of variables could be referred to
     * @param s
     * @param vars
     * @return Returns the numerical value of the string, the given list of variables could be referred to
     */
    public static double getValue(String s, List<Function>... vars){
    	try{
    		//Remove all whitespaces
            s = s.replaceAll("\\s","");
            //Replace all commas with periods in the string
            s = s.replace(',', '.');
            //Replace all % with the corresponding numerical value
            s = s.replaceAll("%", "/100");
            if(s.equals("")) return Double.NaN;
            
    		return OperationFactory.parse(s, vars).valueOf();
    	}
    	catch(Exception e){
    		return Double.NaN;
    	}
    }
}
