package belrolor;

/* These objects stay in the tree to represent constraints. */
class MinOccur {
   public int number = 1;

   public MinOccur(int newnumber) {
      number = newnumber;
   }
   
   /**
    * This text is the label shown in the constraint tree.
    */
   public String toString() {
      return "Constraint (min. occur. = "+number+")";
   }
}
