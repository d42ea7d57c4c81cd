package rude;

import java.util.Collections;
import java.util.LinkedList;

/**************************************************************************
* This is the base class for all algorithms that implement cluster.
**************************************************************************/

public abstract class Clusterer {

    /**
     * Holds Double values in ascending order once setData has run.
     */
    protected LinkedList data;
    /**
     * Null until a run() assigns it.
     */
    protected LinkedList splitPoints;

    /**********************************************************************
    * Sets the data to a sorted copy of the argument.
    **********************************************************************/
    public void setData(LinkedList newData) {
        // Cloning leaves the caller's list in its own order while sharing the elements; sorting
        // needs mutually comparable elements, else ClassCastException.
        data = (LinkedList) newData.clone();
        Collections.sort(data);
    }
	
    /**********************************************************************
    * This method clusters the data. It must be implemented by subclasses.
    **********************************************************************/
    public abstract void run();

    /**********************************************************************
    * Returns the <code>splitPoints</code>.
    **********************************************************************/
    public LinkedList getSplitPoints() {
        // Returns the list itself, not a copy.
        return splitPoints;
    }

    /**********************************************************************
    * Returns the class name.
    **********************************************************************/
    public String toString() {
        String name = getClass().getName();
        // "rude.EM" gives "EM"; with no package lastIndexOf returns -1, so the whole name is kept.
        return name.substring(name.lastIndexOf('.') + 1);
    }

}
