/*
 * Holds a predicate name and its arity, displays them as "name / arity" and orders them for sorted
 * collections.
 */
package belrolor;

public class MetaPredicate implements Comparable {
   private String predName;
   private int predArity;

   public MetaPredicate (String newName, int newArity) {
      predName = newName;
      predArity = newArity;
   }
   
   public String getPredName() {
      return predName;
   }

   public int getPredArity() {
      return predArity;
   }

   public String toString() {
      return predName+" / "+predArity;
   }

   /**
    * With equal arity, the names decide. With the same name and different arity, the higher arity
    * comes first, so p/3 sorts before p/2. Otherwise the names decide.
    */
   public int compareTo(Object op2) {
      if (predArity == ((MetaPredicate)op2).predArity) {
         return predName.compareTo(((MetaPredicate)op2).getPredName());
      } else {
      if (predName.equals(((MetaPredicate)op2).getPredName())) {
         return ((MetaPredicate)op2).getPredArity() - predArity;
      }
         return predName.compareTo(((MetaPredicate)op2).getPredName());
      }
   }

}
