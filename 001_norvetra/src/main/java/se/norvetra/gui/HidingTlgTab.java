/*
 * Tabbed pane of checkbox lists, one list per TillaggsKategori that has a tab, plus a summary tab
 * holding every checked TlgStruct. configure loads each list from the project database and enables
 * only the TillaggsKategori values that apply to the given row. It also checks the given TlgStruct
 * items. getTlg then gathers the checked items from all category lists. Switching to the summary
 * tab rebuilds it from those selections and clears blocker, so unchecking an item there writes the
 * remaining selection back into the category lists through setTlg. Leaving the tab sets blocker
 * again.
 */
package se.norvetra.gui;

import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.TillaggsKategori;

public class HidingTlgTab extends JTabbedPane {
	
	/**
	 * Category lists in the order getTlg concatenates their selections, which is not the tab
	 * order; allaValda is not in here, so addListSelectionListener, setTlg and addTlg never touch
	 * it.
	 */
	protected JList	lists[];

	/**
	 * Maps a TillaggsKategori to its list; any value without a case throws
	 * IllegalArgumentException, which configure catches to skip that value.
	 */
	private JList getList(TillaggsKategori typ) {
		switch (typ) {
			case Golv:
				return rumtlg;
			case Höjd:
				return hojdtlg;
			case Hinder:
				return hindertlg;
			case Bredspackling:
				return bredsp;
			case Stuckatur:
				return stuck;
			case Tapet:
				return tapet;
			case Väv:
				return vav;
			case Strykning:
				return strykning;
			case Snickeri:
				return snickeri;
			case Fönster:
				return fonster;
			case Träkonstruktioner:
				return tra;
			case Betongkonstruktioner:
				return btg;
			case StålPlåt:
				return stal;
			default:
				throw new IllegalArgumentException("Trasig tillägs-typ!");
		}
	}
	public HidingTlgTab() {
		initComponents();
		// Built after initComponents because the list fields are null until it has run.
		lists = new JList[] {
				rumtlg, hindertlg, hojdtlg, stuck, tapet, strykning, bredsp, fonster, snickeri, btg, tra, stal, vav
		};

		// Lists that are HidingCheckBoxList keep whatever renderer they already have; any other
		// list gets the MyCellRenderer checkbox look.
		for (JList jl : lists) {
			if (!(jl instanceof HidingCheckBoxList)) {
				jl.setCellRenderer(new MyCellRenderer());
			}
		}
		allaValda.setCellRenderer(new MyCellRenderer());
	}

	/**
	 * Works in two passes. First, every list is reset to its full database table, cleared and
	 * disabled. Then only the TillaggsKategori values the database returns for rad are enabled
	 * again and get the matching entries of selected checked. Finally the tabs are enabled to
	 * match their lists and the summary tab is shown.
	 */
	public void configure(RadStruct rad, TlgStruct[] selected, ProjektInfo projektinfo) {
		for (TillaggsKategori kat: TillaggsKategori.values()) {
			try {
				configureTlgList(kat, projektinfo);
			} catch (IllegalArgumentException e) {
			}
		}
		
		for (TillaggsKategori kat: projektinfo.getDatabaseInstance().getTilläggsKategorier(rad)) {
			try {
				JList list = getList(kat);
				list.setEnabled(true);
				// Hinder is loaded and may be preselected, yet stays disabled, so its tab is
				// disabled after configure while its checked items still count in getTlg.
				if (kat == TillaggsKategori.Hinder) {
					list.setEnabled(false);
				}
				list.setListData(((List)projektinfo.getDatabaseInstance().getTilläggsTabell().get(kat.stringReference())).toArray());

				for (TlgStruct tlg: selected) {
					// Every index whose element equals tlg is added to the selection, so
					// duplicates are all checked and earlier matches stay selected.
					for (int i = list.getModel().getSize()-1; i >= 0 ; i--) {
						if (list.getModel().getElementAt(i).equals(tlg)) {
							list.addSelectionInterval(i, i);
						}
					}
				}

				HidingCheckBoxList cbList = (HidingCheckBoxList)list;
				// Static flags on HidingCheckBoxList, always set to opposite values taken from
				// rad.getInomhus().
				HidingCheckBoxList.setInomhus(rad.getInomhus());
				HidingCheckBoxList.setUtomhus(!rad.getInomhus());
			} catch (IllegalArgumentException e) {
			}
		}

		// Each tab's scroll pane view is its list, or allaValda for the last tab, so a tab is
		// enabled exactly when its list is. Walking down from the last index, each enabled tab is
		// selected in turn, which runs stateChangedListener and resets blocker.
		for (int i = getTabCount()-1; i >= 0; i--) {
			boolean enabled = ((JScrollPane)getComponentAt(i)).getViewport().getView().isEnabled();
			setEnabledAt(i, enabled);
			if (enabled) setSelectedIndex(i);
		}

		// Rebuilt explicitly because selecting a tab that is already selected fires no change
		// event, as when only the summary tab was enabled and the loop ended on it.
		buildAllSelectedTab();
		this.setSelectedComponent(allaValdaScrollPane);
	}

	/**
	 * Loads the whole table for kat, clears the selection and disables the list; kat values
	 * without a list throw IllegalArgumentException from getList.
	 */
	private void configureTlgList(TillaggsKategori kat, ProjektInfo projektInfo) {

		JList list = getList(kat);
		list.setListData(((List)projektInfo.getDatabaseInstance().getTilläggsTabell().get(kat.stringReference())).toArray());
		list.clearSelection();
		list.setEnabled(false);
	}

	/**
	 * Concatenates the checked values of every list in lists order, e.g. two checked in rumtlg and
	 * one in stuck give [rumtlg item, rumtlg item, stuck item]. Each checked value must be a
	 * TlgStruct, or System.arraycopy throws ArrayStoreException.
	 */
	public TlgStruct[] getTlg() {
		TlgStruct[] ret  = new TlgStruct[this.totalLength()];
		int mark = 0;
		for (int i = 0; i < lists.length; i++) {
			System.arraycopy(lists[i].getSelectedValues(), 0, ret, mark, lists[i].getSelectedIndices().length);
			mark += lists[i].getSelectedIndices().length;			
		}
		return ret;
	}

	private int totalLength() {
		int ret = 0;
		for (int i = 0; i < lists.length; i++) {
			if (lists[i].getSelectedIndices() != null)
				ret += lists[i].getSelectedIndices().length;
		}
		return ret;
	}
	
	/**
	 * Registers the listener on the category lists only; changes in allaValda are not reported to
	 * it.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		for (int i = 0; i < lists.length; i++) {
			lists[i].addListSelectionListener(listener);
		}
	}

	/**
	 * Clears every category list, then asks each list to select each value of tlg by equality;
	 * false keeps the list from scrolling to a match.
	 */
	public synchronized void setTlg(TlgStruct[] tlg) {
		for (int i = 0; i < lists.length; i++) {
			lists[i].clearSelection();
			for (int j = 0; j < tlg.length; j++) {
				lists[i].setSelectedValue(tlg[j], false);
			}
		}
	}

	/**
	 * Like setTlg, but the lists are not cleared first.
	 */
	public synchronized void addTlg(TlgStruct[] tlg) {
		for (int i = 0; i < lists.length; i++) {
			for (int j = 0; j < tlg.length; j++) {
				lists[i].setSelectedValue(tlg[j], false);
			}
		}
	}

	/** Builds the tabs, one per category, plus the tab listing all selected items. */
	private void initComponents() {
		jScrollPane2 = new JScrollPane();
		rumtlg = new HidingCheckBoxList();
		jScrollPane4 = new JScrollPane();
		hojdtlg = new HidingCheckBoxList();
		jScrollPane3 = new JScrollPane();
		hindertlg = new HidingCheckBoxList();
		jScrollPane10 = new JScrollPane();
		bredsp = new HidingCheckBoxList();
		jScrollPane7 = new JScrollPane();
		stuck = new HidingCheckBoxList();
		jScrollPane8 = new JScrollPane();
		tapet = new HidingCheckBoxList();
		jScrollPane16 = new JScrollPane();
		vav = new HidingCheckBoxList();
		jScrollPane9 = new JScrollPane();
		strykning = new HidingCheckBoxList();
		jScrollPane12 = new JScrollPane();
		snickeri = new HidingCheckBoxList();
		jScrollPane11 = new JScrollPane();
		fonster = new HidingCheckBoxList();
		jScrollPane14 = new JScrollPane();
		tra = new HidingCheckBoxList();
		jScrollPane13 = new JScrollPane();
		btg = new HidingCheckBoxList();
		jScrollPane15 = new JScrollPane();
		stal = new HidingCheckBoxList();
		allaValdaScrollPane = new JScrollPane();
		allaValda = new CheckBoxList();

		// Tab switches drive the summary rebuild and the blocker flag in stateChangedListener.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				stateChangedListener(evt);
			}
		});

		jScrollPane2.setName("Golv");
		jScrollPane2.setViewportView(rumtlg);

		addTab("Golv", jScrollPane2);

		jScrollPane4.setName("Höjd");
		jScrollPane4.setViewportView(hojdtlg);

		addTab("Höjd", jScrollPane4);

		jScrollPane3.setName("Hinder");
		jScrollPane3.setViewportView(hindertlg);

		addTab("Hinder", jScrollPane3);

		jScrollPane10.setName("Bredsp.");
		jScrollPane10.setViewportView(bredsp);

		addTab("Bredsp.", jScrollPane10);

		jScrollPane7.setName("Stuck");
		jScrollPane7.setViewportView(stuck);

		addTab("Stuck", jScrollPane7);

		jScrollPane8.setName("Tapet");
		jScrollPane8.setViewportView(tapet);

		addTab("Tapet", jScrollPane8);

		jScrollPane16.setName("Väv");
		jScrollPane16.setViewportView(vav);

		addTab("Väv", jScrollPane16);

		jScrollPane9.setName("Strykning");
		jScrollPane9.setViewportView(strykning);

		addTab("Strykning", jScrollPane9);

		jScrollPane12.setName("Snickeri");
		jScrollPane12.setViewportView(snickeri);

		addTab("Snickeri", jScrollPane12);

		jScrollPane11.setName("Fönster");
		jScrollPane11.setViewportView(fonster);

		addTab("Fönster", jScrollPane11);

		jScrollPane14.setName("Trä konstr.");
		jScrollPane14.setViewportView(tra);

		addTab("Trä konstr.", jScrollPane14);

		jScrollPane13.setName("Btg. konstr.");
		jScrollPane13.setViewportView(btg);

		addTab("Btg. konstr.", jScrollPane13);

		jScrollPane15.setName("Stål/plåt");
		jScrollPane15.setViewportView(stal);

		addTab("Stål/plåt", jScrollPane15);

		allaValdaScrollPane.setName("Alla valda tillägg");
		// Checkbox changes in the summary list are written back to the category lists.
		allaValda.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				allaValdaValueChanged(evt);
			}
		});

		allaValdaScrollPane.setViewportView(allaValda);

		addTab("Alla valda tillägg", allaValdaScrollPane);

	}
	/**
	 * True while the summary tab is not showing; it makes allaValdaValueChanged ignore the
	 * selection events that setTlg and buildAllSelectedTab cause from outside that tab.
	 */
	private boolean blocker = true;


	protected JList allaValda;
	private javax.swing.JScrollPane allaValdaScrollPane;
	protected JList bredsp;
	protected JList btg;
	protected JList fonster;
	protected JList hindertlg;
	protected JList hojdtlg;
	private javax.swing.JScrollPane jScrollPane10;
	private javax.swing.JScrollPane jScrollPane11;
	private javax.swing.JScrollPane jScrollPane12;
	private javax.swing.JScrollPane jScrollPane13;
	private javax.swing.JScrollPane jScrollPane14;
	private javax.swing.JScrollPane jScrollPane15;
	private javax.swing.JScrollPane jScrollPane16;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JScrollPane jScrollPane7;
	private javax.swing.JScrollPane jScrollPane8;
	private javax.swing.JScrollPane jScrollPane9;
	protected JList rumtlg;
	protected JList snickeri;
	protected JList stal;
	protected JList strykning;
	protected JList stuck;
	protected JList tapet;
	protected JList tra;
	protected JList vav;

	/**
	 * Makes the values still checked in the summary the whole selection of the category lists, so
	 * unchecking an item there unchecks it in its category; events mid-adjustment are skipped.
	 */
	private void allaValdaValueChanged(ListSelectionEvent evt) {
		if (!evt.getValueIsAdjusting() && !blocker) {
			Object[] data = allaValda.getSelectedValues();
			TlgStruct[] list = new TlgStruct[data.length];
			System.arraycopy(data, 0, list, 0 ,data.length);
			setTlg(list);
			
		}
	}

	/**
	 * Shows exactly what getTlg returns and checks all of it.
	 */
	public void buildAllSelectedTab() {
		TlgStruct[] list = getTlg();
		allaValda.setListData(list);
		allaValda.setSelectionInterval(0, list.length -1);
	}

	/**
	 * The selected component is null when no tab is selected. buildAllSelectedTab runs before
	 * blocker is cleared, so the rebuild's own selection events are ignored on entering the tab.
	 */
	private void stateChangedListener(ChangeEvent evt) {
		if (((JTabbedPane)evt.getSource()).getSelectedComponent() == null) return;
		if (((JTabbedPane)evt.getSource()).getSelectedComponent().equals(allaValdaScrollPane)) {
			buildAllSelectedTab();
			blocker = false;
		} else {
			blocker = true;
		}
	}

}
