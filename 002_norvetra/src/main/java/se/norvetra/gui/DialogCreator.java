package se.norvetra.gui;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class DialogCreator
{
	public static void showInformation(Component parent, Object message, String title){
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	private DialogCreator(){}
	public static void showError(Object message, String title){
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformation(Object message, String title){
		showInformation(null, message, title);
	}

	public static boolean showConfirm(Object message, String title)
	{
		return showConfirm(null, message, title);
	}

	public static boolean showConfirm(Component parent, Object message, String title)
	{
		// Only YES returns true. NO and closing the dialog both return false.
		int showConfirmDialog = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
		if (showConfirmDialog == JOptionPane.YES_OPTION)
		{
			return true;
		}

		return false;
	}

	public static String showQuestion(Object message, String title)
	{
		// Returns null when the user cancels.
		String showInputDialog = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE);
		return showInputDialog;
	}


	/**
	 *
	 *
	 * @param approveButtonText text that appears on the approve-button.
	 * @param fileExtensionsToFilter to set the filefilter in filechooser,
	 *    the first element always acts like the filter description(Text),
	 *    while the rest are file extensions themselves. Example: ArrayList(3,"Picture","jpg","png","bmp")
	 * @return the selected file, or null if the dialog was not approved
	 */
	public static File showFileChooser(String approveButtonText, List<String> fileExtensionsToFilter)
	{
		JFileChooser fc = new JFileChooser();
		// A filter needs a description plus at least one extension. A null list, an empty list or
		// a one-element list shows all files.
		if (fileExtensionsToFilter != null && fileExtensionsToFilter.size()>1)
		{
			fc.setFileFilter(new FileNameExtensionFilter(fileExtensionsToFilter.get(0),
									fileExtensionsToFilter.subList(1, fileExtensionsToFilter.size()).toArray(new String[1])));
		}
		int showDialog = fc.showDialog(null, approveButtonText);
		if( showDialog == 	JFileChooser.APPROVE_OPTION ) {
			return fc.getSelectedFile();
		}

		return null;
	}

	/**
	 *
	 *
	 * @param approveButtonText text that appears on the approve-button.
	 * @param fileExtensionsToFilter to set the filefilter in filechooser,
	 *    the first element always acts like the filter description(Text),
	 *    while the rest are file extensions themselves. Example: ArrayList(3,"Picture","jpg","png","bmp")
	 * @param selectedFile path of the file that is selected initially
	 * @return the selected file, or null if the dialog was not approved
	 */
	public static File showFileChooser(String approveButtonText, List<String> fileExtensionsToFilter, String selectedFile)
	{
		JFileChooser fc = new JFileChooser();
		if (fileExtensionsToFilter != null && fileExtensionsToFilter.size()>1)
		{
			fc.setFileFilter(new FileNameExtensionFilter(fileExtensionsToFilter.get(0),
									fileExtensionsToFilter.subList(1, fileExtensionsToFilter.size()).toArray(new String[1])));
		}

		// selectedFile must not be null, since new File(null) throws NullPointerException.
		fc.setSelectedFile(new File(selectedFile));

		int showDialog = fc.showDialog(null, approveButtonText);
		if( showDialog == 	JFileChooser.APPROVE_OPTION ) {
			return fc.getSelectedFile();
		}

		return null;
	}

	public static Point2D showDeltaMoveDialog(JFrame jFrame)
	{
		TwoInputDialog tid = new TwoInputDialog(jFrame, true);
		tid.setVisible(true);
		if (tid.isOk()){
			return tid.getDeltaMove();
		}
		// A cancelled dialog returns a zero move, the same as entering zero.
		return new Point2D.Double(0,0);
	}

	/**
	 * Manual check that opens each dialog in turn and prints the results.
	 */
	public static void main(String[] args)
	{
		testShowQuestion();
		testShowFileChooser();
	}

	private static void testShowQuestion()
	{
		System.out.println(showQuestion("test sträng", "en fråga"));
		System.out.println(showQuestion(new JLabel("fnurr"), "en fråga"));
	}

	private static void testShowFileChooser()
	{
		// The same list grows between calls. It is null, then empty, then holds only a description
		// (still no filter), then has one extension, then three.
		Vector<String> filter = new Vector<>();
		System.out.println(showFileChooser("hej svejs, jag är bäst! alla filer kan väljas", null));
		System.out.println(showFileChooser("alla filer igen med tom lista", filter));
		filter.add("filter-namn");
		System.out.println(showFileChooser("nästan tom lista",filter));
		filter.add("jpg");
		System.out.println(showFileChooser("jpg",filter));
		filter.add("png");
		filter.add("pdf");
		System.out.println(showFileChooser("jpg png pdf",filter));
	}
}
