package se.norvetra.util.pdf;

/**
 * A cell's text, text size and display settings.
 */
public interface PsiTabellObject
{
	/**
	 * Values that determine how the text is displayed.
	 *
	 */
	public enum TextSetting
	{
		/** Text should not be combined together with other text */
		ORDINARY
		{
			@Override
			public boolean canBeCombined()
			{
				return false;
			}
		},
		/** This text can be combined with the following or the previous text to a higher order */
		FAT
		{
			@Override
			public boolean canBeCombined()
			{
				return true;
			}
		};
		
		/**
		 * Determines if ones text can be combined with text
		 * following or preceding.
		 */
		public abstract boolean canBeCombined();
	}

String getText();

/**
 * Get the size of the text associated with the object
 */
int getTextSize();

/**
 * Holds one or more settings; the single-setting constructor stores a one-element array.
 */
TextSetting[] getTextSetting();

void setTextSetting( TextSetting[] ts );

/**
 * Set the size of the text
 */
void setTextSize( int size );

}
