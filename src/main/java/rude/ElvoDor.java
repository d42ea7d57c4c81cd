package rude;

import java.util.Iterator;
import java.util.LinkedList;

/**************************************************************************
* This class implemets ElvoDor algorithm.
**************************************************************************/

public class ElvoDor extends Clusterer{

    /**********************************************************************
    * Calls the native ElvoDor execute method.
    **********************************************************************/
    public void run() {
    	// Empty data gives an empty list; the else branch needs at least one value for getFirst
    	// and result[0].
    	if (data.isEmpty()) {
            splitPoints = new LinkedList();
    	} else {
            // Transform the DOUBLE list in a double vector
            double[] dataArray = new double[data.size()];
            Iterator it = data.iterator();
            for(int i=0; it.hasNext(); i++) {
                dataArray[i] = ((Double) it.next()).doubleValue();
            }

            // result[i] is the cluster of the i-th sorted value, so each change of cluster marks a
            // boundary.
            int[] result = elvodor.ElvoDor.execute(dataArray);
            // Build the splitPoints LinkedList
            splitPoints = new LinkedList();
            // Values 1,2,3,10,11 with clusters 0,0,0,1,1 give split points 1, 10, 11.
            Double currentValue = (Double ) data.getFirst();
            splitPoints.addLast(currentValue);

            // Insert split points in the list
            int index = 0;
            int currentCluster = result[0];
            for(Iterator j=data.iterator(); j.hasNext(); index++) {

                currentValue = (Double) j.next();
                if(result[index] != currentCluster) {
                    splitPoints.addLast(currentValue);
                    currentCluster = result[index];
                }
            }

            // Insert upper boundary
            if(!splitPoints.getLast().equals(currentValue))
                splitPoints.addLast(currentValue);
        }
    }
}
