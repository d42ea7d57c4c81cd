package dib.util;

/*
This class implements a data type MetaPredicate, the ideia is
that this class can be extended to check inside a MetaPredicate
collection if a new MetaPredicate is already in the collection.
*/
public class MetaPredicate {
	private String predName;
	private int predArity;

	/**
	 * Name and arity never change after construction; equals is not overridden, so collections
	 * compare instances by identity.
	 */
	public MetaPredicate(String newName, int newArity){
		predName = newName;
		predArity = newArity;
	}

	public String getPredName(){
		return predName;
	}

	public int getPredArity(){
		return predArity;
	}
}
