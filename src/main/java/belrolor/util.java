package belrolor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TreeSet;

/**
 * Reads the predicates the LB builder offers: one MetaPredicate for each distinct predicate of the
 * facts in a .db file, and one for the head of each clause "head :- body." in a .bk file. Lines
 * that begin with the Prolog comment sign % are skipped.
 */
class util {
   static TreeSet loadPredicates(String dbFile, String bkFile) throws IOException {
      TreeSet predicates = new TreeSet();
      String s;
      BufferedReader in = new BufferedReader(new FileReader(dbFile));
      while ((s = in.readLine()) != null) {
         s = s.trim();
         if (s.endsWith(".") && s.indexOf(":-") == -1 && !s.startsWith("%"))
            addPredicate(predicates, s.substring(0, s.length() - 1));
      }
      in.close();
      in = new BufferedReader(new FileReader(bkFile));
      while ((s = in.readLine()) != null) {
         if (s.indexOf(":-") != -1 && !s.trim().startsWith("%"))
            addPredicate(predicates, s.substring(0, s.indexOf(":-")).trim());
      }
      in.close();
      return predicates;
   }

   // The arity counts the commas outside quotes, brackets and nested terms: "p(a,[1..2])" is p/2.
   private static void addPredicate(TreeSet predicates, String term) {
      int open = term.indexOf("(");
      if (open == -1) {
         if (term.length() > 0) predicates.add(new MetaPredicate(term, 0));
         return;
      }
      int arity = 1;
      int depth = 0;
      boolean quoted = false;
      for (int i = open + 1; i < term.length(); i++) {
         char c = term.charAt(i);
         if (c == '\'') quoted = !quoted;
         else if (quoted) continue;
         else if (c == '(' || c == '[') depth++;
         else if (c == ')' || c == ']') depth--;
         else if (c == ',' && depth == 0) arity++;
      }
      predicates.add(new MetaPredicate(term.substring(0, open).trim(), arity));
   }
}
