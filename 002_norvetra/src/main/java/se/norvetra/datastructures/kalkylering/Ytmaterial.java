/*
 * Describes a surface material by id and text, with separate TillaggsKategori lists for indoor and
 * outdoor use. getTilläggsKategorier picks one list by a boolean. Instances sort by id.
 */
package se.norvetra.datastructures.kalkylering;

public class Ytmaterial implements Comparable<Ytmaterial> 
{
	private String id,text;
	private java.util.List<TillaggsKategori> tilläggInomhus,tilläggUtomhus;
	
	public Ytmaterial()
	{

	}

	public Ytmaterial(
			String id,
			String text,
			java.util.List<TillaggsKategori> inomhus,
			java.util.List<TillaggsKategori> utomhus) 
	{
		this.id = id;
		this.text = text;
		// The lists are stored as given, so later changes made through the caller's references
		// show up here.
		this.tilläggInomhus = inomhus;
		this.tilläggUtomhus = utomhus;
	}

	public String getId() {
     return id;
   }

	public String toString()
	{
		return id + " - "+
			   getText();
	}
	
	public String getDescription()
	{
		return getText();
	}
	
	public int compareTo(Ytmaterial y)
	{
		// Uses String ordering of id. A null id, as the no-arg constructor leaves it, makes the
		// comparison throw NullPointerException.
		return id.compareTo(y.id);
	}

	public java.util.List<TillaggsKategori> getTilläggsKategorier(boolean inomhus) {
		// True selects the indoor list and false the outdoor one. Either may be null after the
		// no-arg constructor.
		if (inomhus)
			return getTilläggInomhus();
		else
			return getTilläggUtomhus();
	}

	protected void setId(String id) {
		this.id = id;
	}

	protected String getText() {
		return text;
	}

	protected void setText(String text) {
		this.text = text;
	}

	protected java.util.List<TillaggsKategori> getTilläggInomhus() {
		return tilläggInomhus;
	}

	protected void setTilläggInomhus(java.util.List<TillaggsKategori> tilläggInomhus) {
		this.tilläggInomhus = tilläggInomhus;
	}

	protected java.util.List<TillaggsKategori> getTilläggUtomhus() {
		return tilläggUtomhus;
	}

	protected void setTilläggUtomhus(java.util.List<TillaggsKategori> tilläggUtomhus) {
		this.tilläggUtomhus = tilläggUtomhus;
	}
}
