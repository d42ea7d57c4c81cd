package belrolor;

import dib.util.Condition;

class SimpleCond2 extends dib.util.Condition
{
	public SimpleCond2()
	{
	}

	/**
	 * Every input is accepted, so getKindError has no message.
	 */
	public boolean check( String input )
	{
		return true;
	}

	public String getKindError()
	{
    return "";
	}

}
