/*
 * Wraps any object as a table cell with a text size and an array of text settings. getText calls
 * the object's toString on every read.
 */
package se.norvetra.util.pdf;

public class PsiTabellObjectImpl implements PsiTabellObject
{

	private Object obj;
	private int textSize;
	private TextSetting[] textSetting;
	
	/**
	 * used with combined textSetting
	 */
	PsiTabellObjectImpl(Object obj, int textSize, TextSetting[] textSettings)
	{
		this.obj = obj;
		this.textSize = textSize;
		this.textSetting = textSettings;
	}
	
	PsiTabellObjectImpl(Object obj, int textSize, TextSetting textSettings)
	{
		// Unlike the array constructor, null becomes an empty string here, so getText always has
		// something to call toString on.
		if(obj == null)
			obj = "";
		this.obj = obj;
		this.textSize = textSize;
		this.textSetting = new TextSetting[1];
		this.textSetting[0] = textSettings;
	}

	/**
	 * @return the toString method of the object
	 */
	@Override
	public String getText()
	{
		return obj.toString();
	}

	@Override
	public int getTextSize()
	{
		return textSize;
	}

	@Override
	public TextSetting[] getTextSetting()
	{
		return textSetting;
	}

	@Override
	public void setTextSetting(TextSetting[] textSetting)
	{
		this.textSetting = textSetting;
	}
	
	@Override
	public void setTextSize(int size)
	{
		this.textSize = size;
	}

}
