package dib.util;

/*
This abstract class was created to implement a function that check a 
verifiable condition in a string. Usually this function is a parser to a 
formal language. To be useful, it must provide the kind of error of the
"last" check call.
*/
public abstract class Condition {
	// It must returnes the kind of error in the last call of check function
	public abstract String getKindError();
	// It must return TRUE if string st is true, FALSE otherwise
	public abstract boolean check(String st);
}
