/*
 * Abstract layer under the dimension classes; its protected constructor forwards all six arguments
 * unchanged to DimStruct.
 */
package se.norvetra.datastructures;

public abstract class FormelDim extends DimStruct {
	
	protected FormelDim(String format, String text, String enh,
			String hint, double ackorderModifier, double materialModifier) {
		super(format, text, enh, hint, ackorderModifier, materialModifier);
	}
}
