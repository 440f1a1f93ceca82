/*
 * Holds one calculation project: a tree of nodes under a "Total" branch, project constants, custom
 * treatment codes, a default row and the day the project is calculated for. The constructor and
 * readResolve send that day to the server through ClientThread and store the returned database
 * date, which getDatabaseInstance then uses to pick a Database. Changes to global additions,
 * fabrikat and custom code prices are passed to the lazily created RadHanterare. Tree changes
 * reach registered Observers through updateNode. Transient fields are rebuilt lazily or in
 * readResolve after deserialization.
 */
package se.norvetra.datastructures;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;

import se.norvetra.database.Database;
import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.Fabrikat;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.TimprisStruct;
import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;
import se.norvetra.parser2.Function;

/**
 * Den struct som innehåller data för ett projekt.
 *
 */
public class Projekt extends ProjektInfo implements Serializable
{

	public static final long serialVersionUID = 0;

	/**
	 * The "Total" branch, created on first call to getRader and serialized with the project.
	 */
	private KalkylNod rader = null;

	/**
	 * Created and seeded with VH on first call to getKonstanter, which also covers saved projects
	 * that lack it.
	 */
	private Vector<Function> konstanter = null;

	private Vector<CustomAMA> egnaKoder;

	private RadStruct defaultRow;

	private transient File fileReference; //Punkten i filsystemet

	private transient KalkylNod rootNode;
	
	/**
	 * Milliseconds; serialized, so a reopened project keeps its calculation day.
	 */
	private long today; //Dagen man kalkylerar det här projektet.

	/**
	 * Transient, so readResolve must query the server again after loading.
	 */
	private transient long databaseDate; //Datumet i databasen man konsulterar.

	/**
	 * Transient, so observers must register again after deserialization.
	 */
	private transient Vector<Observer> treeObserver;

	public Projekt()
	{
		radHanterare = null;
		rootNode = null;
		// today must hold a value before the lookup, because checkLatestDatabaseDate sends it to
		// the server.
		today = System.currentTimeMillis();

		checkLatestDatabaseDate();
		// Moves the day to one millisecond after the returned date; a returned date of 1000 gives
		// today = 1001.
		today = databaseDate+1;

	}

	/**
	 * Så att java hittar den deserialiserade instansen.
	 */
	private Object readResolve()
	{
		// Clears derived helpers so that the getters build them again for this instance.
		radHanterare = null;
		rootNode = null;

		if (today == 0) today = System.currentTimeMillis();		//bakåtkompatibilitet
		checkLatestDatabaseDate();

		// Points the deserialized hourly rate struct back at this project instance.
		if (timpris != null) timpris.setOwner(this);

		return this;
	}

	/**
	 * Sums the pre, under and finishing treatment prices from RadHanterare, then adds the row's
	 * fixed additions scaled by a compounded percentage factor. The factor multiplies in every
	 * percentage global addition and each percentage row addition with an empty sieve. Percentage
	 * row additions with a non-empty sieve are left out. Example: global 10% and row 5% give 1.10
	 * * 1.05 = 1.155; fixed additions 20 + 30 = 50 then add 57.75. The percentages scale only the
	 * fixed additions, not the treatment prices.
	 */
	public double getAckgrundlönInklTillägg(RadStruct struct)
	{
		RadHanterare radHanterare = getRadHanterare();
		Behandling behandling = getDatabaseInstance().getBehandling(BehandlingsTyp.Förbehandling, struct);
		double pris = radHanterare.raknaUtBehandling(behandling, struct);

		behandling = getDatabaseInstance().getBehandling(BehandlingsTyp.Underbehandling, struct);
		pris += radHanterare.raknaUtBehandling(behandling, struct);
		behandling = getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, struct);
		pris += radHanterare.raknaUtBehandling(behandling, struct);
		double t_procent = 1;

		TlgStruct[] globala_tlg = getGlobalaTillagg();

		for(TlgStruct ts : globala_tlg)
		{
			if(ts.isProcent())
				t_procent *= (1 + ts.getPris() * 0.01);
		}
		TlgStruct[] ts = struct.getTillagg();
		double t212_213_214 = 0;

		for(int i=0; i < ts.length; i++)
		{
			if(!ts[i].isProcent())
			{
				t212_213_214 += ts[i].getPris();
			}
			else
			{
				if(ts[i].getSieve().isEmpty())
				{
					t_procent *= (1 + ts[i].getPris() * 0.01);
				}
			}

			
		}
		pris += (t212_213_214 * t_procent);
		return pris;
	}





	/**
	 * Frågar servern efter det databasdatum som gäller för projektets dag.
	 */
	public void checkLatestDatabaseDate()
	{
		Logger.getLogger(getClass().getCanonicalName()).finer("Projekt: today = " + today);
		// The reply is cast to FromServerMessage; any other reply type throws ClassCastException
		// here.
		Object message = ClientThread.sendMessage(Message.LookupDatabaseDate, new Object[]
			{today});
		databaseDate = ((FromServerMessage) message).getLong();
		Logger.getLogger(getClass().getCanonicalName()).finer("Projekt: databaseDate = " + databaseDate);
	}

	/**
	 * Räknar om antalet enheter för alla rader under noden.
	 *
	 * @param root
	 */
	public void recalculate(KalkylNod root)
	{
		recursiveRecalculate(root);
	}

	/**
	 * Room nodes re-evaluate each row's quantity formula against the room's drawing variables and
	 * the project constants, invalidate their parent branch and notify observers. Branch nodes
	 * recurse into their children, and other node types are skipped.
	 */
	private void recursiveRecalculate(KalkylNod nod)
	{
		if (nod instanceof RumNod)
		{
			for (RadStruct r : nod.getRader())
			{
				r.setAntalEnh(Function.getValue(r.getAntalFormel(), new List[]
					{((RumNod)nod).getVariabler(), getKonstanter()}));
			}
			((RumNod) nod).invalidate();
			updateNode(nod);
		} else if (nod instanceof GrenNod)
		{
			for (int i = 0; i < nod.getChildCount(); i++)
			{
				recursiveRecalculate((KalkylNod) nod.getChildAt(i));
			}
		}
	}

	/**
	 *
	 * @return projektspecifika variabler som används i kalkylen.
	 */
	public Vector<Function> getKonstanter()
	{
		if (konstanter == null)
		{
			konstanter = new Vector<Function>();
			konstanter.add(new Function("VH", "2.4", "Normal rumshöjd"));
		}
		return konstanter;
	}

	/**
	 * A row with no stored own time gives 0.
	 */
	public double getEgenTid(RadStruct struct)
	{
		Double d = getEgenTid().get(struct);
		if (d == null)
		{
			return 0;
		}
		return d;
	}

	public void putEgenTid(RadStruct struct, double value)
	{
		getEgenTid().put(struct, value);
	}

	public void removeEgenTid(RadStruct struct)
	{
		getEgenTid().remove(struct);
	}

	@Override
	public TimprisStruct getTimprisStruct()
	{
		// Created lazily with this project as owner.
		if (timpris == null) timpris = new TimprisStruct(this);
		return timpris;
	}

	@Override
	public void setGlobalaTillagg(TlgStruct[] ny)
	{
		Logger.getLogger("se.norvetra").entering("Projekt", "setGlobalaTillagg");
		globalaTillagg = ny;
		// Lets the row handler react to the new additions through conditionsChanged.
		getRadHanterare().conditionsChanged();
	}

	@Override
	public TlgStruct[] getGlobalaTillagg()
	{
		return globalaTillagg;
	}

	/**
	 * Grenen "Total" med alla delar och rum.
	 */
	public KalkylNod getRader()
	{
		// The Total branch cannot be deleted. copy returns null and setUserObject is ignored, so
		// it cannot be renamed through that path. Its count is fixed at 1.
		if (rader == null)
		{
			rader = new GrenNod()
			{

				@Override
				public boolean deletable()
				{
					return false;
				}

				@Override
				public KalkylNod copy()
				{
					return null;
				}

				@Override
				public void setUserObject(Object obj)
				{

				}

				@Override
				public double getAntal()
				{
					return 1;
				}
			};
			rader.beskrivning = "Total";
		}
		return rader;
	}

	/**
	 * The root forwards update calls to updateNode and gives descendants the project constants and
	 * this project. Its description is the project file's name. Children are added in this order:
	 * custom codes, constants, remarks, then the Total branch.
	 */
	public KalkylNod getRootNode()
	{
		if (rootNode == null)
		{
			Logger.getLogger("se.norvetra").entering("Projekt", "getRootNode()");
			rootNode = new GrenNod()
			{

				@Override
				public boolean deletable()
				{
					return false;
				}

				@Override
				public void setUserObject(Object obj)
				{
				}

				@Override
				public void update(KalkylNod nod)
				{
					Projekt.this.updateNode(nod);
				}

				@Override
				public Vector<Function> getKonstanter()
				{
					return Projekt.this.getKonstanter();
				}

				@Override
				public String getBeskrivning()
				{
					return Projekt.this.getFileReference().getName();
				}

				@Override
				public Projekt getProject()
				{
					return Projekt.this;
				}
			};

			rootNode.add(new CustomAMANod());
			rootNode.add(new ConstantsNode());
			rootNode.add(new RemarksNod());
			rootNode.add(getRader());
		}
		return rootNode;
	}

	/**
	 * Observatörerna av kalkyleringsträdet, skapas vid behov.
	 */
	private Vector<Observer> getTreeObserver()
	{
		if (treeObserver == null)
		{
			treeObserver = new Vector<Observer>();
		}
		return treeObserver;
	}

	public void addTreeObserver(Observer o)
	{
		getTreeObserver().add(o);
	}

	/**
	 * Adds the observer only when no equal one is registered yet. addTreeObserver allows
	 * duplicates, and a duplicate would receive every update twice.
	 */
	public void setTreeObserver(Observer newObserver)
	{
		for (Observer current : getTreeObserver())
		{
			if (current.equals(newObserver))
			{
				return;
			}
		}

		addTreeObserver(newObserver);
	}




	public void removeTreeObserver(Observer o)
	{
		getTreeObserver().remove(o);
	}

	/**
	 * Meddelar observatörerna att komponenter i kalkylerings-trädet har förändrats.
	 */
	public synchronized void updateNode(KalkylNod nod)
	{
		Logger.getLogger("se.norvetra").entering("Projekt", "updateNode", nod);
		for (Observer o : getTreeObserver())
		{
			o.update(null, nod);
		}
	}

	/**
	 * Each of these name lookups returns the first custom code whose name equals behKod.
	 */
	public CustomAMA getCustomAMA(String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod)) return cust;
		}
		return null;
	}

	public String getCustomEnhet(String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod)) return cust.getEnhet();
		}
		// Unit used when no custom code has that name.
		return "st";
	}

	public double getCustomAckpris(String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod))
			{
				try
				{
					// Price is the code's ack time multiplied by the hourly wage; any exception
					// gives 0.
					return cust.getAckTid() * getTimprisStruct().getTimlon();
				} catch (Exception e)
				{
					return 0;
				}
			}
		}
		return 0;
	}

	public double getCustomMatpris(String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod))
			{
				try
				{
					return cust.getMatPris();
				} catch (Exception e)
				{
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * True when the code is missing or its ack time is not above zero, which includes NaN because
	 * !(NaN > 0) is true.
	 */
	public boolean invalidCustomAma(String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod))
			{
				return !(cust.getAckTid() > 0);
			}
		}
		return true;
	}

	public int getCustomAmaCount()
	{
		return getCustomAmaVector().size();
	}

	/**
	 * Vector.remove throws ArrayIndexOutOfBoundsException for a bad index, so an out-of-range row
	 * is ignored and sends no notification.
	 */
	public void removeCustomAmaRow(int row)
	{
		try
		{
			getCustomAmaVector().remove(row);
			this.getRadHanterare().pricesChanged();
			this.updateNode(null);
		} catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}

	/**
	 * Material price and ack time setters notify the row handler and observers. Unit and
	 * description setters do neither. Every setter throws on a bad row index.
	 */
	public void setCustomAmaMaterialPris(int row, String s)
	{
		((CustomAMA)this.getCustomAmaVector().get(row)).setMatPris(s);
		this.getRadHanterare().pricesChanged();
		this.updateNode(null);
	}

	public void setCustomAmaAckTid(int row, String s)
	{
		((CustomAMA)this.getCustomAmaVector().get(row)).setAckTid(s);
		this.getRadHanterare().pricesChanged();
		this.updateNode(null);
	}

	public void setCustomAmaEnhet(int row, String s)
	{
		((CustomAMA)this.getCustomAmaVector().get(row)).setEnhet(s);
	}

	public void setCustomAmaBeskrivning(int row, String s)
	{
		((CustomAMA)this.getCustomAmaVector().get(row)).setBeskrivning(s);
	}

	/**
	 * Out-of-range rows give fallbacks: "" for formula text, NaN for material price and "<Fel>"
	 * for name and unit. getCustomAmaAckTid and getCustomAmaBeskrivning throw instead.
	 */
	public String getCustomAmaAckTidFunction(int row)
	{
		try
		{
			return this.getCustomAmaVector().get(row).getAckTidFunction();
		} catch (IndexOutOfBoundsException e)
		{
			return "";
		}
	}

	public double getCustomAmaAckTid(int row)
	{
		return this.getCustomAmaVector().get(row).getAckTid();
	}

	public String getCustomAmaMaterialPrisFunction(int row)
	{
		try
		{
			return this.getCustomAmaVector().get(row).getMatPrisFunction();
		} catch (IndexOutOfBoundsException e)
		{
			return "";
		}
	}

	public double getCustomAmaMaterialPris(int row)
	{
		try
		{
			return this.getCustomAmaVector().get(row).getMatPris();
		} catch (IndexOutOfBoundsException e)
		{
			return Double.NaN;
		}
	}

	public String getCustomAmaName(int row)
	{
		try
		{
			return this.getCustomAmaVector().get(row).getName();
		} catch (IndexOutOfBoundsException e)
		{
			return "<Fel>";
		}
	}

	public String getCustomAmaEnhet(int row)
	{
		try
		{
			return this.getCustomAmaVector().get(row).getEnhet();
		} catch (IndexOutOfBoundsException e)
		{
			return "<Fel>";
		}
	}

	public String getCustomAmaBeskrivning(int row)
	{
		return this.getCustomAmaVector().get(row).getBeskrivning();
	}

	private Vector<CustomAMA> getCustomAmaVector()
	{
		if (egnaKoder == null) egnaKoder = new Vector<CustomAMA>();
		return egnaKoder;
	}

	/**
	 * A name that already exists is ignored, so names stay unique.
	 */
	public void addCustomAMA(final String behKod)
	{
		for (CustomAMA cust : getCustomAmaVector())
		{
			if (cust.getName().equals(behKod)) return;
		}
		CustomAMA newAMA = new CustomAMA(behKod, "", "0", "0", "");
		getCustomAmaVector().add(newAMA);
	}

	@Override
	public Fabrikat getFabrikat()
	{
		// Falls back to Nordsjö without storing it, so the field stays null until setFabrikat is
		// called.
		if (fabrikat == null)
		{
			return Fabrikat.Nordsjö;
		}
		return fabrikat;
	}

	public void setFabrikat(Fabrikat f)
	{
		fabrikat = f;
		getRadHanterare().conditionsChanged();
	}

	public void setDefaultRow(RadStruct bs)
	{
		defaultRow = bs;
	}

	/**
	 * With no stored default, each call returns a new defaulted row that is not kept, so changes
	 * to it are lost.
	 */
	public RadStruct getDefaultRow()
	{
		if (defaultRow == null)
		{
			RadStruct b = new RadStruct();
			RadHanterare.setDefaults(b);
			return b;
		}
		return defaultRow;
	}

	/**
	 *
	 * @return Punkten i filsystemet
	 */
	public File getFileReference()
	{
		return fileReference;
	}

	/**
	 *
	 * @param fileReference Punkten i filsystemet
	 */
	public void setFileReference(File fileReference)
	{
		this.fileReference = fileReference;
	}

	public RadHanterare getRadHanterare()
	{
		if (radHanterare == null)
		{
			radHanterare = new RadHanterare(this);
		}
		return radHanterare;
	}

	public long getToday()
	{
		return today;
	}

	/**
	 * Stores one millisecond past the given value, the same offset the constructor uses;
	 * setToday(1000) stores 1001. databaseDate is not refreshed until checkLatestDatabaseDate is
	 * called.
	 */
	public void setToday(long value)
	{
		value += 1;
		this.today = value;
	}

	@Override
	public Database getDatabaseInstance()
	{
		return Database.getInstance(databaseDate);
	}
}
