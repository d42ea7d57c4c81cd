package rude.util;

/**
 * Returns information about the classes within the project.
 */

public class MetaInfo {
  /**
   * Returns a list with the classes of the clustering algorithms.
   * @return An array with the classes.
   * @exception ClassNotFoundException If one of the classes could not
   * be found in the local path.
   */
  public static Class[] clusteringClasses() throws ClassNotFoundException {
    // Class.forName loads and initialises each class. If any one is missing, the whole call
    // throws.
    return new Class[]{
      Class.forName("rude.ElvoDor"),
      Class.forName("rude.EM")
    };
  }

  /**
   * Gives a list with the prediscretization methods.
   * @return An array with the classes of the prediscretization methods.
   * @exception ClassNotFoundException If one of the classes could not
   * be found in the local path.
   */
  public static Class[] prediscretizationClasses() throws ClassNotFoundException {
    return new Class[]{
      Class.forName("rude.EqualWidth"),
      Class.forName("rude.EqualFrequency")
    };
  }
}
