package se.norvetra.gui;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/** A basic split pane UI without borders, using a CleanSplitPaneDivider
 *  as its divider.
 **/
 public class CleanSplitPaneUI extends BasicSplitPaneUI{


	/** The border we're going to use around our split pane. */
	protected static  Border emptyBorder = new EmptyBorder(0,0,0,0);

	protected Window parentWindow;

	/**
	 * Private, so every instance has a parent window for the divider's cursor changes.
	 */
	private CleanSplitPaneUI(){}
	/** Create a new CleanSplitPaneUI. */
	public  CleanSplitPaneUI(final Window w){
		super();
		this.parentWindow = w;
	}

	/** Create a new CleanSplitPaneDivider. */
	@Override
	public BasicSplitPaneDivider createDefaultDivider(){
		// The divider changes the cursor of this window.
		return new CleanSplitPaneDivider(this,this.parentWindow);
	}


	/** Install ourselves into the passed component. */
	@Override
	public  void installUI(final JComponent c){
		super.installUI(c);
		// This runs after super.installUI so the border installed there is replaced with the empty
		// one.
		getSplitPane().setBorder(emptyBorder);
	}

}
