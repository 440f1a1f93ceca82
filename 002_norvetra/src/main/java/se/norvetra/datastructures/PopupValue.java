/*
 * Values that supply a title and a longer text; TapetStruct and TlgStruct implement it.
 */
package se.norvetra.datastructures;

public interface PopupValue {
	public String getTitle();
	public String getText();
}
