/*
 * Condition that accepts every input and reports an empty error kind.
 */
package belrolor;

import dib.util.Condition;

class SimpleCond extends Condition
{
	public SimpleCond()
	{
	}

	public boolean check( String input )
	{
		return true;
	}

	public String getKindError()
	{
    return "";
	}

}
