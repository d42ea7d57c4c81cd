/*
 * Cuts the range of the data into numSplits intervals of equal width and returns their boundaries
 * from the smallest value to the largest. The min and max helpers scan the data list to find that
 * range.
 */
package rude;

import java.util.Iterator;
import java.util.LinkedList;

/**************************************************************************
* Class representing the EqualWidth algorithm.
**************************************************************************/
public class EqualWidth extends Prediscretization {

    /**********************************************************************
    * Implements the algorithm EqualWidth.
    **********************************************************************/
    public void run() {
        double min, max;
        min = getMinValue();
        max = getMaxValue();
        // For min 0, max 10 and numSplits 4, delta is 2.5 and the points are 0, 2.5, 5, 7.5, 10.
        double delta = (max - min) / numSplits;

        splitPoints = new LinkedList();
        splitPoints.addLast(new Double(min));
        double current = min;
        // Adds numSplits minus one inner boundaries by adding delta repeatedly.
        for(int i=1; i<numSplits; i++) {
            current += delta;
            splitPoints.addLast(new Double(current));
        }
        // Max is added as it is, so the last boundary matches the data exactly instead of carrying
        // the rounding of repeated additions.
        splitPoints.addLast(new Double(max));
    }

    /**********************************************************************
    * Returns the minimum value of the data list.
    **********************************************************************/
    private double getMinValue() {
        // getFirst throws on an empty list, so run needs at least one value.
        double currentMin = ((Double) data.getFirst()).doubleValue();

        for(Iterator i=data.iterator(); i.hasNext();) {
            double current = ((Double ) i.next()).doubleValue();
            if(current < currentMin)
                currentMin = current;
        }
        return currentMin;
    }

    /**********************************************************************
    * Returns the maximum value of the data list.
    **********************************************************************/
    private double getMaxValue() {
        double currentMax = ((Double) data.getFirst()).doubleValue();
        
        for(Iterator i=data.iterator(); i.hasNext();) {
            double current = ((Double ) i.next()).doubleValue();
            if(current > currentMax)
                currentMax = current;
        }
        return currentMax;
    }
}
