package rude;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import rude.util.DataBanker;

/*
 * 
 * Class implementing a Rude algorithm object.
 * 
 *   Class taking two groups of DB tables as input
 *  and computing the optimum discretization 
 * 
 */

public class Rude {
   /**
    * Discretizes one target column by prediscretizing each source column, clustering the target
    * values found in each source interval, and merging all cut points.
    */
   private Connection conn;
   private String target;
   private String[] sources;
   private String joiningAttribute;
   private double minDifference;
   private Prediscretization algoPrediscr;  //how to independently discretize attributes?
   private Clusterer  algoClust;  //how to dependently discretize attributes?
   
   private LinkedList splitPoints; //computed split points

   /** 
    * Default constructor.
    */
   public Rude() {
   }
   
   /**
    * Constructor.
    * 
    * @param newConn             The DB connection.
    * @param newTarget           The "target" attribute (whose discretization should be computed)
    * @param newSources          The "source" attributes (whose values are considered not to be
    * discretized)
    * @param newJoiningAttribute The joining attribute
    * @param newMinDifference    The minimal difference between two intervals, as a percentage
    *                            of the range of the target attribute.
    * @param newPrediscr         The discretizer for the independent discretization of 
    *                            "source" attributes
    * @param newClust            The discretizer for the dependent discretization of 
    *                            the "target" attribute
    */
   public Rude(Connection newConn, String newTarget, String[] newSources, 
               String newJoiningAttribute, double newMinDifference, 
               Prediscretization newPrediscr,
               Clusterer newClust) {
      conn            = newConn;
      target          = newTarget;
      // The array clone copies the slots, so later changes to the caller's array do not reach this
      // object.
      sources         = newSources.clone(); // clono per fare una copia!
      joiningAttribute = newJoiningAttribute;
      minDifference   = newMinDifference;
      algoPrediscr    = newPrediscr;
      algoClust       = newClust;
   }
   
   /**
    * Set the DB connection.
    *
    * @param newConn The DB connection.
    */
   public void setConnection(Connection newConn) {
	   conn = newConn;
   }
   
   /**
    * Set the target attribute.
    *
    * @param newTarget The target attribute.
    */
   public void setTarget(String newTarget) {
	   target = newTarget;
   }
   
   /**
    * Set the source attributes.
    *
    * @param newSources The source attributes.
    */
   public void setSources(String[] newSources) {
       sources = newSources.clone(); // clono per fare una copia!
   }
   
   /**
    * Set the joining attribute.
    *
    * @param newJoiningAttribute The joining attribute.
    */
   public void setJoiningAttribute(String newJoiningAttribute) {
       joiningAttribute = newJoiningAttribute;
   }
   
   /**
    * Set the minimal difference between two discretization intervals.
    *
    * @param newDifference The minimal difference between two discretization intervals.
    */
   public void setMinDifference(double newDifference) {
       minDifference = newDifference;
   }
   
   /**
    * Specify an (independent, unsupervised) discretization algorithm to be employed
    * on the source attributes.
    *
    * @param newPrediscr The (independent, unsupervised) discretization algorithm.
    */
   public void setPrediscretization(Prediscretization newPrediscr) {
       algoPrediscr = newPrediscr;
   }
   
   /**
    * Specify a (dependent, supervised) clustering algorithm to employ on the values
    * falling in each interval of a source attribute. 
    *
    * @param newClust The (dependent, supervised) clustering algorithm. 
    */
   public void setClusterer(Clusterer newClust) {
       algoClust = newClust;
   }
   
   
   /** 
    * Actually run the algorithm, saving the list of split points 
    * in the helper variable "splitPoints".
    * 
    * @throws SQLException
    */
   public void run() throws java.sql.SQLException {
      // The target and every source must be "table.column"; the part before the first dot is taken
      // as the table.
      DataBanker db = new DataBanker(conn);
      db.setTarget(target);
      String targetTable = target.substring(0,target.indexOf("."));
      LinkedList gatheredPoints = new LinkedList();
      // Without sources, the target's own values are prediscretized and adjacent duplicate points
      // removed. minDifference is not used on this path.
      if (sources.length==0) {
    	  //no sourceAttributes
    	  LinkedList targetValues = db.extractColumn(target);
          algoPrediscr.setData(targetValues);
          algoPrediscr.run();
          splitPoints = algoPrediscr.getSplitPoints();
          killDuplicates(splitPoints);
    	  
      } else {
    	  //at least one source
          double minValue=db.computeMin(target);
          double maxValue=db.computeMax(target);
    	  // Gathered points start with the target minimum and end with its maximum, so merge
    	  // always gets at least two.
    	  gatheredPoints.addLast(new Double(minValue));
    	  for (int i=0; i<sources.length; i++) {
              String source              = sources[i];
              String sourceTable = source.substring(0,source.indexOf("."));
              // Each source is joined to the target table on the joining attribute before its
              // values are read.
              db.setJoiningAttributes(sourceTable+"."+joiningAttribute, targetTable+"."+joiningAttribute);
              LinkedList sourceValues = db.extractColumn(source);
              algoPrediscr.setData(sourceValues);
              algoPrediscr.run();
              LinkedList splits = algoPrediscr.getSplitPoints();

              //now take each interval and perform the clustering step
              Iterator it = splits.iterator();
              // The prediscretizer must return at least one split point, otherwise next throws
              // NoSuchElementException.
              double lbound=((Double) it.next()).doubleValue();
              while (it.hasNext()) {
                 double ubound=((Double) it.next()).doubleValue();

                 // Only the final interval of each source is widened by 1.
                 if (!it.hasNext()) {
		              //here we perform an ugly trick to handle the upper closed intervals
                     ubound+=1;
                 }
              
 	          //for each attribute, split intervals and select points belonging to the interval
                 LinkedList filteredData=db.filter(source,lbound,ubound);
    		     algoClust.setData(filteredData);
    		     algoClust.run();

    		     //now store the list of the new split points
    		     LinkedList splitsClust = algoClust.getSplitPoints();	             
                 	gatheredPoints.addAll(splitsClust);
                 //go forward
                 lbound=ubound;

              }             
           }
           //then, we have to merge and filter
           gatheredPoints.addLast(new Double(maxValue));
           // The tolerance is a percentage of the target range: min 0, max 200 and minDifference 5
           // give 10.
           double absTolerance=(((maxValue-minValue)*(minDifference/100)));  
           splitPoints = merge(gatheredPoints,absTolerance);
      }

   }
   
   /** 
    * Get the computed split points.
    * @return  a LinkedList containing the split points
    */
   public LinkedList getSplitPoints(){
	   // null until run has been called.
	   return splitPoints;
   }
   
   /**
    * Sorts the points and merges the ones closer than the tolerance into their median.
    */
   private LinkedList merge(LinkedList points, double s) {
        // Sorts the caller's list in place; it must hold at least one value. The array is as long
        // as the input, which bounds the run of close points collected below.
        Collections.sort(points);

		LinkedList result = new LinkedList();

		double[] medianTemp = new double[points.size()];

		Iterator it = points.iterator();
		double s_i = ((Double) it.next()).doubleValue();
		double s_i1;
		
	
		while (it.hasNext()) { //while there are more points
			
			s_i1 = ((Double) it.next()).doubleValue();
			result.addLast(new Double( s_i )); //add active point
			
			while (it.hasNext() && ((s_i1 - s_i) > s)) { //while next point - active point > tolerance
				s_i = s_i1;
				s_i1 = ((Double) it.next()).doubleValue();
				result.addLast(new Double( s_i )); //add active point					
			}
			if ((s_i1 - s_i) > s) break; //the last point is far from the active one: no run left
			
			// after loop the previous s_i1 is s_j, the current s_i1
			double s_j = s_i1;
			//collect the following points closer than the tolerance
			medianTemp[0] = s_i;
			int index = 1;
			medianTemp[index] = s_j;
			
			s_i1 = s_j;
			if (it.hasNext()) {
				s_i1 = ((Double) it.next()).doubleValue();
			}				

			while (it.hasNext() && ((s_i1 - s_j) <= s)) {
				index++;
				s_j = s_i1;
				medianTemp[index] = s_j;
				s_i1 = ((Double) it.next()).doubleValue();
			}
						
			//here the current s_i1 is the last value to add
			double m = median(medianTemp, index+1);
			// If the whole run lies within the tolerance, only its median stays; otherwise both
			// ends and the median stay.
			if (s_j - s_i <= s) {
			//the collected points are close enough: keep only the median
				if (result.size() > 1) result.removeLast(); //the active point, unless it is the lower bound
				result.addLast(new Double( m ));
			}
			else {
			//keep both ends and insert m as a centroid
				result.addLast(new Double( s_i ));
				result.addLast(new Double( m ));
				result.addLast(new Double( s_j ));
			}
			s_i = s_i1;
		}
		//here we are sure we are at last point
		
		if (result.getLast().equals(points.getLast()) == false) {
			//i potrei eliminare l'uno o l'altro ma il primo è di sicuro al suo posto
			//quindi ok
			result.addLast(points.getLast());
		} 

		// Keeping both ends can repeat a point already added, as 0 in the example in main; repeats
		// are removed here.
		killDuplicates(result);

		return result;

    }
    
	/**
    * Calculates the median of a list. 
    * @param vector is an array of doubles
    * @param size is the size of vector
    */
	private double median(double[] vector, int size){
		
		// The first size entries must be sorted. Size 4 gives (v[1]+v[2])/2 and size 5 gives v[2].
		if ((size % 2) == 0) { //size is even
			// return the arithmetic average of the two central components
			return (vector[(size/2) -1] + vector[size/2])/2;
		// (remember, first component is in position 0)	
		}
		else { 	
			return vector[(size+1)/2 -1];
			// (remember, first component is in position 0)	
		}
	}

	/**
	 * Removes only neighbours equal by Double.equals, so the list must be sorted for all repeats
	 * to go. Empty and one-element lists are left unchanged.
	 */
	private void killDuplicates(LinkedList lst) {
		Iterator it = lst.iterator();
		Double lastValue = new Double( 0 );
		Double currentValue = new Double( 0 );
		if (it.hasNext()) {
		lastValue = (Double) it.next();
		}
		while (it.hasNext()) {
			currentValue = (Double) it.next();
			if (currentValue.equals( lastValue )) {
				it.remove(); 
			}
			lastValue = currentValue;
		}
	}

    public static void main( String[] str ) {
	   Rude r = new Rude();
	   LinkedList lst = new LinkedList();
	   double s = 10;
	   
	   lst.addLast(new Double( 0 ));
	   lst.addLast(new Double( 2 ));
	   lst.addLast(new Double( 5 ));
	   lst.addLast(new Double( 7 ));
	   lst.addLast(new Double( 9 ));
	   lst.addLast(new Double( 11 ));
	   lst.addLast(new Double( 13 ));
	   
	   // Prints [0.0, 6.0, 11.0, 13.0]. The run 0 to 11 spans more than 10, so 0, its median 6 and
	   // 11 are kept, then the last point 13 is appended.
	   LinkedList res = r.merge(lst, s);
	   System.out.println( res );
   }
}
