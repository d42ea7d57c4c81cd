package rude;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**************************************************************************
* Class representing the EqualFrequency algorithm.
**************************************************************************/
public class EqualFrequency extends Prediscretization {
    
    /**********************************************************************
    * Implements the algorithm EqualFrequency.
    **********************************************************************/
    public void run() {
        // Sorted copy, so data itself is not reordered.
        LinkedList tempData = (LinkedList) data.clone();
        Collections.sort(tempData);

        splitPoints = new LinkedList();

        int size = tempData.size();
        // 10 values with numSplits 3 give step 3 and restCount 1; points are values 0, 4, 7 and
        // the last, 9. Fewer values than numSplits make each value a point; no values make none.
        int splits = Math.max(1, Math.min(numSplits, size));
        int step = size / splits;
        int restCount = size % splits;

        int count = 0;
        for(Iterator it=tempData.iterator(); it.hasNext(); count++) {
            Double nextItem = (Double) it.next();
            if((count % step) == 0) {
                splitPoints.addLast(nextItem);
                // Optimized Equal Frequency
                if(restCount > 0) {
                    // Skips one extra value without advancing count, so the first restCount
                    // intervals each hold one more value.
                    it.next();
                    restCount--;
                }
            }
        }
        
        // The last value closes the final interval; empty data yields an empty list.
        if(!tempData.isEmpty())
            splitPoints.addLast(tempData.getLast());
    }

}
