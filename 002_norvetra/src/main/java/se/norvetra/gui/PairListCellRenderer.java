package se.norvetra.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import se.norvetra.datastructures.utilities.Pair;

/**
 * Renderar ett pair-objekt spcifikt specificerat av typ
 * @see se.norvetra.datastructures.utilities.Pair
 */
public class PairListCellRenderer extends DefaultListCellRenderer {
	static final long serialVersionUID = 0;
	private RenderingOption type;
	private String delimiter;
	public enum RenderingOption {First, Second, Both};
	
	/**
	 * Standard konstruktorn skriver ut båda elementen med " - " emellan
	 */
	public PairListCellRenderer(){
		this(RenderingOption.Both);
	}
	
	/**
	 * Standard konstruktorn skriver mellan elementen " - "
	 * @param type specifierar vad som ska skrivas in i JLists
	 */
	public PairListCellRenderer(RenderingOption type){
		// Both is the only option that uses the delimiter.
		this(type, " - ");
	}
	
	/**
	 * Konstruktorn ger kontroll på vad som ska skrivas ut i JLists
	 * @param type specifierar vad som ska skrivas in i JLists
	 * @param delimiter definierar vad som ska skrivas mellan elementen
	 */
	public PairListCellRenderer(RenderingOption type, String delimiter){
		// type must not be null, since the switch in getListCellRendererComponent throws on null.
		this.type = type;
		this.delimiter = delimiter;
	}

	/**
	 * Ersätter DefaultListCellRenderer metoden
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, 
			int index, boolean isSelected, boolean hasFocus){
		// Every value must be a Pair. First and Second hand that element to the default renderer;
		// Both needs non-null first and second for toString.
		switch (type){
		case First:
			value = ((Pair)value).first;
			break;
		case Second:
			value = ((Pair)value).second;
			break;
		case Both:
			value = ((Pair)value).first.toString() + delimiter + ((Pair)value).second.toString();
			break;
		default:
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
	}
}
