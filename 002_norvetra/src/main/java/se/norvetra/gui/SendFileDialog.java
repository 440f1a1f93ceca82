/*
 * Modal dialog for choosing recipients before sending a file: it shows a list of earlier
 * recipients, a field and button for adding a new recipient code, a button for removing one, and
 * the user's own code. The own code is derived in the constructor from the userName property's
 * hash, written in hexadecimal with a space after every two digits. setVisible(File) stores the
 * file, titles the dialog with its name and shows it. Because the dialog is modal, that call
 * returns only after Skicka or Avbryt hides it or the window is closed.
 */
package se.norvetra.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** Dialog to receive information regarding who to send to
*
*/
public class SendFileDialog extends JDialog {
	static final long serialVersionUID = 0;
	/**
	 * File passed to setVisible(File); its name forms the dialog title.
	 */
	private File sendFile;
	private int hash = 0;
	/**
	 * Properties given to the constructor; userName must be set in them, since the constructor
	 * hashes it.
	 */
	private Properties properties;

	public SendFileDialog(JFrame parent, Properties p) {
		super(parent, true);
		this.properties = p;
		
		initComponents();
		
		// hashCode may be negative, in which case the hex string starts with a minus sign, e.g.
		// "-1a".
		String hex = Integer.toString(p.getProperty("userName").hashCode(), 16); //Hashkod som hex
		String s = "";
		int i;
		// Stops while at least two characters remain after the pair, so the last one or two
		// characters are appended afterwards without a trailing space. Example: "1a2b3c" gives "1a
		// " and "2b ", the loop ends at i = 4, and "3c" is added, giving "1a 2b 3c"; an odd-length
		// "abc" gives "ab c"; a single character passes through unchanged.
		for (i = 0; i < hex.length() - 2; i += 2) { //Insert a space
			s +=  hex.substring(i, i + 2) + " ";
		}
		s += hex.substring(i);
		
		jLabel4.setText(s);
	}

	/** Shows the dialog for sending a file
	 * 
	 * @param f - File send
	 */
	public void setVisible(File f) {
		this.sendFile = f;
		// Done on each show so the dialog is placed over its owner's current position.
		setLocationRelativeTo(super.getOwner());
		setTitle("Skicka '" + sendFile.getName() + "'");
		setVisible(true);
	}

	private void initComponents() {

		jScrollPane1 = new JScrollPane();
		jList1 = new JList<String>();
		jPanel2 = new JPanel();
		jButton2 = new JButton();
		jButton5 = new JButton();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jButton1 = new JButton();
		jPanel4 = new JPanel();
		jButton3 = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		// DISPOSE_ON_CLOSE releases the dialog when the window is closed, rather than only hiding
		// it as the buttons do.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		jScrollPane1.setBorder(new TitledBorder("Tidigare mottagare"));
		// A DefaultListModel so entries can be added or removed at run time.
		jList1.setModel(new DefaultListModel<String>());
		jScrollPane1.setViewportView(jList1);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows 0, 3 and 5 hold the add-recipient panel, the list and the button rows; only the
		// list gets vertical weight, so it takes any extra height.
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jScrollPane1, gridBagConstraints);

		jButton2.setText("Skicka");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton2);

		jButton5.setText("Avbryt");
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton5ActionPerformed(evt);
			}
		});

		jPanel2.add(jButton5);

		gridBagConstraints = new GridBagConstraints();
		// Shares row 5 with jPanel4 in column 0, putting Skicka/Avbryt at the bottom right and the
		// remove button at the bottom left.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel2, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(new TitledBorder("Lägg till ny mottagare"));
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Ny mottagare (kod): ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel3.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel3.add(jTextField1, gridBagConstraints);

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Egen kod: ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel3.add(jLabel3, gridBagConstraints);

		jLabel4.setText("jLabel4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel3.add(jLabel4, gridBagConstraints);

		jButton1.setText("Lägg till");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel3.add(jButton1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(jPanel3, gridBagConstraints);

		jButton3.setText("Ta bort mottagare");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		jPanel4.add(jButton3);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add(jPanel4, gridBagConstraints);

		pack();
	}

	private void jButton5ActionPerformed(ActionEvent evt) {
		setVisible(false);
	}

	private void jButton2ActionPerformed(ActionEvent evt) {
		setVisible(false);
	}

	private void jButton3ActionPerformed(ActionEvent evt) {
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
	}

	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton5;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JList jList1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JTextField jTextField1;

}
