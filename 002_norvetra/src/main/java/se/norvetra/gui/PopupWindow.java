package se.norvetra.gui;

import java.awt.Image;

import javax.imageio.ImageIO;

import se.norvetra.util.StaticHelpers;

/**
 * <b>Ett temporärt fönster som kan användas till att visa information</b>
 * Denna klassen skiljer sig från JToolTips och JPopUpMenu genom att den kan stängas efter behag
 *
 */
public class PopupWindow extends javax.swing.JDialog {

	static final long serialVersionUID = 0L;
	private boolean hidden = false;

	/**
	 * Creates new form PopupWindow
	 */
	public PopupWindow() {
		// A non-focusable window, so showing it never takes keyboard focus from the window the
		// user is working in.
		super.setFocusableWindowState(false); // Ger endast andra objekt focus
		initComponents();
		// Centred after initComponents has packed it, so the packed size is used.
		StaticHelpers.center(this);

		// Tooltip colours and font make the pane look like a large tooltip.
		javax.swing.LookAndFeel.installColorsAndFont(jTextPane1, "ToolTip.background", "ToolTip.foreground", "ToolTip.font" );
	}
	
	public void setText(String text) {
		jTextPane1.setText(text);
		// The caret moves to the start so that long text is shown from the top rather than
		// scrolled to the end.
		jTextPane1.setCaretPosition(0);
	}
	
	private Image getIcon(){
		try {
			return ImageIO.read(getClass().getResource("/se/norvetra/images/ikon.gif"));
		} catch (Exception e) {
			System.out.println("Kunde inte ladda ikon!");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new javax.swing.JScrollPane();
		jTextPane1 = new javax.swing.JTextPane();

		setTitle("Hjälpfönster");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 200));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(300, 200));

		jTextPane1.setEditable(false);
		jScrollPane1.setViewportView(jTextPane1);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void exitForm(java.awt.event.WindowEvent evt) {
		setVisible(false);
	}


	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextPane jTextPane1;

}
