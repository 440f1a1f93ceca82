package se.norvetra.datastructures.kalkylering;

/**
 * Ett underlag i prisdatabasen, till exempel betong eller trä. Id:t är början på AMA-koden.
 */
public class Underlag implements Comparable<Underlag>
{
	private String id, text;

	public Underlag()
	{

	}

	public Underlag(String id, String text)
	{
		this.id = id;
		this.text = text;
	}

	public String getId()
	{
		return id;
	}

	public String getDescription()
	{
		return text;
	}

	public String toString()
	{
		return id + " - " + text;
	}

	/**
	 * Orders by id only, as Ytmaterial does.
	 */
	public int compareTo(Underlag u)
	{
		return id.compareTo(u.id);
	}
}
