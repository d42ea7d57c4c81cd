/*
 * Splits a sorted list of values into intervals using Weka's EM clusterer. The run method wraps
 * the data as Weka instances and clusters them. It then walks the values alongside their cluster
 * assignments, recording the first value of each new cluster and the last value as the upper
 * bound. The min and max helpers serve only the fallback path.
 */
package rude;

import java.util.Iterator;
import java.util.LinkedList;

import rude.util.ListInstances;

import weka.clusterers.ClusterEvaluation;
import weka.core.Instances;

/**************************************************************************
* This class implemets Expectation Maximization (EM) algorithm.
**************************************************************************/

public class EM extends Clusterer {

    /**********************************************************************
    * Uses the <code>weka.clusterers.EM</code> and 
    * <code>weka.clusterers.ClusterEvaluation</code> for building the
    * list of split points.
    **********************************************************************/
    public void run() { 
        // With no values, no Weka objects are built and the split list stays empty.
        if (data.isEmpty()) {
            splitPoints = new LinkedList();
	} else {
            try {
                // Build Instances
                Instances dataLocal = new ListInstances(data);
                // Create a EM Object
                weka.clusterers.EM emAlgo = new weka.clusterers.EM();
                ClusterEvaluation cev = new ClusterEvaluation();

                // The model is built and then evaluated on the same instances, so the assignment
                // array holds one cluster number per value, in the sorted order of data.
                emAlgo.buildClusterer(dataLocal);
                cev.setClusterer(emAlgo);
                cev.evaluateClusterer(dataLocal);

                double[] result = cev.getClusterAssignments();

                // Build the splitPoints LinkedList
                splitPoints = new LinkedList();
                // Because setData sorts the list, the first value is the lower bound.
                Double currentValue = (Double ) data.getFirst();
                splitPoints.addLast(currentValue);

                int index = 0;
                double currentCluster = result[0];
                // A split point is added each time the label differs from the previous one. For
                // values 1, 2, 3, 10, 11 labelled 0, 0, 0, 1, 1, this adds 10, and the step below
                // adds 11, giving 1, 10, 11.
                for(Iterator j=data.iterator(); j.hasNext(); index++) {

                    currentValue = (Double) j.next();
                    if(result[index] != currentCluster) {
                        splitPoints.addLast(currentValue);
                        currentCluster = result[index];
                    }
                }

                // The largest value closes the last interval unless it already opened a new one.
                if(!splitPoints.getLast().equals(currentValue))
                    splitPoints.addLast(currentValue);

            } catch(IllegalArgumentException e) {
                    // An IllegalArgumentException while building or evaluating falls back to one
                    // interval from the smallest value to the largest.
                    splitPoints = new LinkedList();
                    splitPoints.addLast(new Double(getMinValue()));  // Lower limit
                    splitPoints.addLast(new Double(getMaxValue()));  // Upper limit
            } catch(Exception e){
                // Other failures are printed and give no split points.
                System.out.println(e.getMessage());
                e.printStackTrace();
                splitPoints = new LinkedList();
            }
        }
    }
	
    /**********************************************************************
    * Returns the minimum value of the data list.
    **********************************************************************/
    private double getMinValue() {
        // Scans every value instead of taking the head of the list, and needs at least one value,
        // which run ensures.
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
