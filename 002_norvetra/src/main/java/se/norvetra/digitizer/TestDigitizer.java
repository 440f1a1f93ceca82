/*
 * Shows live digitizer input in a Swing window and can drive the screen pointer from it. main
 * registers the frame with DigitizerDriver, and each event passed to handleEvent updates five
 * button checkboxes and the X and Y labels in millimeters and inches. Two corner buttons arm a
 * calibration in which the next event's position becomes that corner. Inside the resulting
 * rectangle, moving with button 1 held moves the pointer through a Robot, and buttons 2 and 3
 * press and release mouse buttons. System.out is redirected into the output text area, so driver
 * and calibration messages appear there.
 */
package se.norvetra.digitizer;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

public class TestDigitizer extends JFrame implements DigitizerEventListener {

	public static final long serialVersionUID = 0L;

	private Robot robot;
	private Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Calibration bounds in digitizer millimeters. A value of -1 means not yet captured, and -2,
	 * set by a corner button, means capture from the next event. While all four stay at -1, the
	 * rectangle test in handleEvent admits only the point (-1, -1).
	 */
	private double screenTop = -1;
	private double screenRight = -1;
	private double screenBottom = -1;
	private double screenLeft = -1;
	/**
	 * Last sample in tenths of a millimeter relative to the lower-left corner. A value of -1 means
	 * there is no previous sample, so the next button-1 event only records a position.
	 */
	private int oldX = -1;
	private int oldY = -1;
	/**
	 * These latches make a press or release reach the Robot only when the digitizer button state
	 * changes, not on every event while a button is held.
	 */
	private boolean BUTTON_2_PRESSED;
	private boolean BUTTON_3_PRESSED;

	/**
	 * Creates new form TestDigitizer
	 */
	public TestDigitizer() {
		// If no Robot can be created, the stack trace is printed and robot stays null.
		try {
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		initComponents();
		this.setVisible(true);

		// redirect output
		System.setOut(new PrintStream(new TextAreaOutputStream()));
	}

	private class TextAreaOutputStream extends OutputStream {

		public void write(int b) {
			// Each byte written to System.out is appended to the output area as one char.
			jTextArea1.append(Character.toString((char) b));
		}
	}

	/**
	 * Formats with two decimals and digit grouping in the default locale's symbols; in an English
	 * locale, 1234.5 shows as 1,234.50.
	 */
	NumberFormat f = new DecimalFormat("###,##0.00");


	/**
	 * Runs on whichever thread posts the event; for serial input, that is SerialPortReaderThread
	 * via DigitizerDriver.postEvent.
	 */
	@Override
	public void handleEvent(DigitizerEvent ev) {

		jCheckBox1.setSelected(ev.buttonIsSet(DigitizerEvent.BUTTON_1));
		jCheckBox2.setSelected(ev.buttonIsSet(DigitizerEvent.BUTTON_2));
		jCheckBox3.setSelected(ev.buttonIsSet(DigitizerEvent.BUTTON_3));
		jCheckBox4.setSelected(ev.buttonIsSet(DigitizerEvent.BUTTON_4));
		jCheckBox5.setSelected(ev.buttonIsSet(DigitizerEvent.BUTTON_5));

		jLabel6.setText(f.format(ev.getPointInMillimeters().getX()));
		jLabel7.setText(f.format(ev.getPointInInches().getX()));

		jLabel8.setText(f.format(ev.getPointInMillimeters().getY()));
		jLabel9.setText(f.format(ev.getPointInInches().getY()));

		// A pending upper-right capture takes this event's y as the top and its x as the right
		// edge. The same event is then tested against the updated bounds below.
		if (screenTop == -2) {
			screenTop = ev.getPointInMillimeters().getY();
			screenRight = ev.getPointInMillimeters().getX();
			System.out.println("screenTop: " + screenTop);
			System.out.println("screenRight: " + screenRight);
		}
		// A pending lower-left capture sets the bottom and left edges from this event in the same
		// way.
		if (screenBottom == -2) {
			screenBottom = ev.getPointInMillimeters().getY();
			screenLeft = ev.getPointInMillimeters().getX();
			System.out.println("screenBottom: " + screenBottom);
			System.out.println("screenLeft: " + screenLeft);
		}

		// Outside the rectangle, button states are not forwarded to the Robot, and oldX and oldY
		// keep their values.
		if (ev.getPointInMillimeters().getX() >= screenLeft && ev.getPointInMillimeters().getX() <= screenRight && ev.getPointInMillimeters().getY() >= screenBottom
				&& ev.getPointInMillimeters().getY() <= screenTop) {

			if (ev.buttonIsSet(DigitizerEvent.BUTTON_1)) {
				// Offsets from the lower-left corner in tenths of a millimeter, truncated; with
				// screenLeft 2.0, a point at x 12.34 mm gives 103.
				int screenY = (int) (10.0 * (ev.getPointInMillimeters().getY() - screenBottom));
				int screenX = (int) (10.0 * (ev.getPointInMillimeters().getX() - screenLeft));

				// Moves are relative: the change since the previous sample is added to the current
				// pointer position. y is subtracted because digitizer y grows toward the top
				// corner while screen y grows downward, so going from 10.0 to 10.5 mm (dy 5) moves
				// the pointer 5 pixels up.
				if (oldX > -1 && oldY > -1) {
					int dx = screenX - oldX;
					int dy = screenY - oldY;

					Point current = MouseInfo.getPointerInfo().getLocation();

					robot.mouseMove(current.x + dx, current.y - dy);
				}

				oldX = screenX;
				oldY = screenY;
			} else {
				// Releasing button 1 forgets the last sample, so the next stroke starts from the
				// current pointer position without a jump.
				oldY = -1;
				oldX = -1;
			}
			// Digitizer button 2 drives the primary mouse button, and digitizer button 3 drives
			// BUTTON2_MASK, the middle button.
			if (ev.buttonIsSet(DigitizerEvent.BUTTON_2) && !BUTTON_2_PRESSED) {
				robot.mousePress(InputEvent.BUTTON1_MASK);
				BUTTON_2_PRESSED = true;
			} else if (!ev.buttonIsSet(DigitizerEvent.BUTTON_2) && BUTTON_2_PRESSED) {
				robot.mouseRelease(InputEvent.BUTTON1_MASK);
				BUTTON_2_PRESSED = false;
			}
			if (ev.buttonIsSet(DigitizerEvent.BUTTON_3) && !BUTTON_3_PRESSED) {
				robot.mousePress(InputEvent.BUTTON2_MASK);
				BUTTON_3_PRESSED = true;
			} else if (!ev.buttonIsSet(DigitizerEvent.BUTTON_3) && BUTTON_3_PRESSED) {
				robot.mouseRelease(InputEvent.BUTTON2_MASK);
				BUTTON_3_PRESSED = false;
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		jCheckBox3 = new JCheckBox();
		jCheckBox4 = new JCheckBox();
		jCheckBox5 = new JCheckBox();
		jPanel2 = new JPanel();
		jLabel5 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel1 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel2 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jTextArea1 = new JTextArea();
		jPanel3 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		// Content-pane grid: the output area sits in column 0 spanning rows 0 and 1, with the
		// button, coordinate and corner panels stacked in column 1.
		getContentPane().setLayout(new GridBagLayout());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jPanel1.setLayout(new GridLayout(4, 4));
		jPanel1.setBorder(new TitledBorder("Mark\u00f6rer"));
		jCheckBox1.setText("Knapp 1");
		jPanel1.add(jCheckBox1);
		jCheckBox2.setText("Knapp 2");
		jPanel1.add(jCheckBox2);
		jCheckBox3.setText("Knapp 3");
		jPanel1.add(jCheckBox3);
		jCheckBox4.setText("Knapp 4");
		jPanel1.add(jCheckBox4);
		jCheckBox5.setText("Knapp 5");
		jPanel1.add(jCheckBox5);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jPanel1, gridBagConstraints);
		// Header row, then the X and Y rows: jLabel6 and jLabel7 hold X in millimeters and inches,
		// and jLabel8 and jLabel9 hold Y, as filled by handleEvent.
		jPanel2.setLayout(new GridLayout(3, 3));
		jPanel2.setBorder(new TitledBorder("Koordinater"));
		jLabel5.setText(" ");

		jPanel2.add(jLabel5);
		jLabel3.setText("millimeter");

		jPanel2.add(jLabel3);
		jLabel4.setText("tum");

		jPanel2.add(jLabel4);
		jLabel1.setText("X:"); // NOI18N

		jPanel2.add(jLabel1);
		jLabel6.setText(" ");

		jPanel2.add(jLabel6);
		jLabel7.setText(" ");

		jPanel2.add(jLabel7);
		jLabel2.setText("Y:"); // NOI18N

		jPanel2.add(jLabel2);
		jLabel8.setText(" ");

		jPanel2.add(jLabel8);
		jLabel9.setText(" ");

		jPanel2.add(jLabel9);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jPanel2, gridBagConstraints);
		jScrollPane1.setBorder(new TitledBorder("Utdata"));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new Dimension(200, 300));
		jScrollPane1.setViewportView(jTextArea1);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jScrollPane1, gridBagConstraints);
		// The upper-right corner button arms capture of screenTop and screenRight.
		jButton1.setText("\u00d6vre h\u00f6gra h\u00f6rn");
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel3.add(jButton1);
		// The lower-left corner button arms capture of screenBottom and screenLeft.
		jButton2.setText("Nedre v\u00e4nstra h\u00f6rn");
		jButton2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jPanel3.add(jButton2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		getContentPane().add(jPanel3, gridBagConstraints);
		pack();
	}

	/**
	 * Only sets the sentinel; the corner itself is read in handleEvent from the next event to
	 * arrive.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		screenBottom = -2;
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		screenTop = -2;
	}

	private JButton jButton1;
	private JButton jButton2;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBox4;
	private JCheckBox jCheckBox5;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea1;

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		System.setSecurityManager(null);
		// The frame is created and registered on the event dispatch thread. Registration is this
		// class's first use of DigitizerDriver, so the driver's device search and its messages
		// happen after System.out is redirected to the window.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				TestDigitizer td = new TestDigitizer();
				td.setVisible(true);

				DigitizerDriver.addDigitizerEventListener(td);
			}
		});
	}
}
