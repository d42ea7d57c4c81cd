package rude.util;

import java.util.Iterator;
import java.util.LinkedList;

import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Extension of the Instances class to hold a sample in form of a list
 * of values.
 */

public class ListInstances extends Instances {
  /**
   * Constructs the sample from the given list of values.
   * @param values The list of values to pass to this sample.
   */
  public ListInstances(LinkedList values) {
    // The super constructor starts with no attributes, so the single-attribute header is built by
    // hand below.
    super("ValueTable", new FastVector(), values.size());
    m_RelationName = "ValueTable";
    m_Attributes = new FastVector();
    String attributeName = "Value";
    // The vector is still empty here, so numAttributes() is 0 and the attribute gets index 0.
    m_Attributes.addElement(new Attribute(attributeName, numAttributes()));
    // -1 means the sample has no class attribute.
    m_ClassIndex = -1;
    //This is the set that stores the values:
    m_Instances = new FastVector(values.size());
    Iterator it = values.iterator();
    while (it.hasNext()) {
      //TODO: Probably there is a nicer way to do this:
      double[] instance = new double[numAttributes()];
      Object item = it.next();
      // Every list element must be a Double. Any other type throws ClassCastException, and a null
      // element throws NullPointerException on unboxing.
      instance[0] = (Double) item;
      // Each value becomes one instance with weight 1.
      this.add(new Instance(1, instance));
    }
  }
}
