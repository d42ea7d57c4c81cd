/*
 * Receives an atom string and a key string built elsewhere.
 */
package belrolor;

public interface ValueTaker
{
	public void receiveBuiltAtom(String atom);
	public void receiveBuiltKey(String builtKey);
}
