/*
 * Holds, in public static fields, the settings gathered by the LB builder dialogs, and writes them
 * as one LB text file. The dialogs fill the fields directly; for example, LbBuilder4 sets
 * constraints and reads predicates and dbFile. writeFile prints, in a fixed order, the lb_atom
 * facts, the key, the untyped-variable limits, the constraints, the param and verbosity settings,
 * the trh facts and the support and confidence thresholds.
 */
package belrolor;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.Vector;

public class LbInfo {
   public static Vector vObjects = new Vector();
   public static LinkedList roots = new LinkedList();
   public static TreeSet predicates = new TreeSet();
   public static int depth = 0;
   /**
    * lb_atom, trh, minsup and minconf start out null and must be set before writeFile, which
    * iterates over each of them.
    */
   public static LinkedList lb_atom;
   public static String key;
   public static LinkedList trh;
   /**
    * These defaults are written as param(...) lines unless a dialog changes them.
    */
   public static int max_level = 3;
   public static int max_ref_steps = 5;
   public static int max_best_rules = 100;
   public static int minimum_pattern_length = 2;
   public static boolean patterns_to_rules = true;
   public static boolean show_xml_rules = false;
   /**
    * The v-flags map to verbosity entries in writeFile: vSC to show_candidates, vSFP to
    * show_frequent_patterns, vSIP to show_infrequent_patterns, vSR to show_rules, and vSPCBI,
    * vSPCBR, vSPCBTS and vSPCBU to the pruned-by inheritance, renaming, theta-subsumption and
    * untypedness entries.
    */
   public static boolean vSC = true;
   public static boolean vSFP = true;
   public static boolean vSIP = true;
   public static boolean vSPCBI = true;
   public static boolean vSPCBR = true;
   public static boolean vSPCBTS = true;
   public static boolean vSPCBU = true;
   public static boolean vSR = true;
   public static double[] minsup;
   public static double[] minconf;
   public static int max_no_untyped_vars = 1;
   public static int max_rules_untyped_vars = 0;
   public static String constraints = "";
   public static String dbFile = "";
   
   public static void writeFile (String filename) throws IOException {
      // FileWriter replaces any existing file with this name.
      PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
      Iterator it = lb_atom.iterator();
      String s;
      while (it.hasNext()) {
         s = (String) it.next();
         out.println("lb_atom("+s+").");
      }
      out.println();
      out.println("key("+key+").\n");
      out.println("max_no_untyped_vars("+max_no_untyped_vars+").\n");
      // The constraint text already ends each clause with a newline.
      out.println(constraints+"\n");
      out.println("max_rules_untyped_vars("+max_rules_untyped_vars+").\n");
      out.println("param(max_level,"+max_level+").");
      out.println("param(max_ref_steps,"+max_ref_steps+").");
      out.println("param(minimum_pattern_length,"+minimum_pattern_length+").");
      out.println("param(max_best_rules,"+max_best_rules+").");
      // Boolean settings are written as yes or no.
      out.println("param(patterns_to_rules,"+(patterns_to_rules?"yes":"no")+").");
      out.println("param(show_xml_rules,"+( show_xml_rules?"yes":"no")+").\n");
      out.println("verbosity( [show_pruned_candidates_by_untypedness = "+(vSPCBU?"yes":"no")+",\n"+
                  "   show_pruned_candidates_by_theta_subsumption = "+(vSPCBTS?"yes":"no")+",\n"+
                  "   show_pruned_candidates_by_renaming = "+(vSPCBR?"yes":"no")+",\n"+
                  "   show_pruned_candidates_by_inheritance = "+(vSPCBI?"yes":"no")+",\n"+
                  "   show_candidates = "+(vSC?"yes":"no")+",\n"+
                  "   show_infrequent_patterns = "+(vSIP?"yes":"no")+",\n"+
                  "   show_frequent_patterns = "+(vSFP?"yes":"no")+",\n"+
                  "   show_rules = "+(vSR?"yes":"no")+"] ).\n");
      it = trh.iterator();
      while (it.hasNext()) {
         s = (String) it.next();
         out.println("trh("+s+").");
      }
      out.println();
      int k;
      for (int i=0; i<minsup.length; i++) {
         // Levels are numbered from 1, so minsup[0] = 0.5 is written as min_sup(1,0.5).
         k = i + 1;
         out.println("min_sup("+k+","+minsup[i]+").");
      }
      for (int i=0; i<minconf.length; i++) {
         k = i + 1;
         out.println("min_conf("+k+","+minconf[i]+").");
      }
      out.close();
   }
}
