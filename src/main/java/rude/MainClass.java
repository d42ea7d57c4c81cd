package rude;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

import rude.util.DataBanker;

import belrolor.DbAccess;

/**
 * Runs the RUDE algorithm.
 * The main method needs a file with minimal attribute distance (in percent), joining attribute and
 * a list of processable attributes.
 */

public class MainClass {
	
	   /**
	    * Builds a joined copy of the attributes, discretizes each attribute against the others and
	    * writes every row as interval labels into outputTable. Every entry of attrs must be
	    * "table.column"; the part before the first dot is used as the table name.
	    */
	   public static void execute(ArrayList attrs, String joiningAttribute, DbAccess db,
			   double minDifference, String outputTable, Prediscretization discr, Clusterer clust) throws java.sql.SQLException { 


			   // The joined data goes to a work table named outputTable plus "1". For example,
			   // "OUT" gives "OUT1".
			   int countJoinAttr=1;
			   //table containing joined data
			   String tableName=outputTable+(new Integer(countJoinAttr)).toString();
			   String query="";
			   String  tabella;
			   boolean found;
			   
			   //get the connection
			   Connection conn = db.getConnection();
			  
			   
			   //contains the list of split points for each attribute
			   ArrayList splitPoints= new ArrayList();

			   //contains the list of tables involved in the join
			   ArrayList listTables= new ArrayList();           
	           
	           //delete table if it already exists
	           db.makeQuery("drop table "+tableName);
	           
	           //build the query for creating the table containing joined data
	           for (int i=0; i< attrs.size();i++) {
		           found=false;
		           // A name without a dot makes indexOf return -1 and substring throw.
		           tabella=((String)attrs.get(i)).substring(0,((String)attrs.get(i)).indexOf(".")); 
		           if (i==0) {
			           // The joining column comes from the first attribute's table, so it is
			           // column 1 of the work table and the attributes follow in list order.
			           query="create table "+ tableName+" as select "+tabella+"."+joiningAttribute+" " ; 
		           }
		           query+=",";
		           query+=((String)attrs.get(i)); 
		           // Each table is listed once, in order of first appearance.
		           for (int j=0; j< listTables.size();j++) {
			          if (((String)listTables.get(j)).compareTo(tabella)==0) {
				          found=true;
			          }
		          }
		          if (!found) listTables.add(tabella);
	           }
	           query+= " from ";
	           
	           //append the necessary tables
	           for (int j=0; j< listTables.size();j++) {
		           if (j!=0) {
			           query+= ",";
		           }
		           query+= ((String)listTables.get(j));
	           
	           }
	           
	           //attach conditions for the joining attributes
	           if (!(listTables.size()==1)) {
	           	//more than one table
		           query+= " where ";
	           }
	           
	           // Every table is joined to the first one. Tables A, B, C give "A.id=B.id AND
	           // A.id=C.id". With one table no condition is added.
	           for (int j=0; j< listTables.size();j++) {
		           if (j!=0) {
			           if (j!=1) query+= " AND ";
			           query+= ((String)listTables.get(0))+"."+joiningAttribute+"="+((String)listTables.get(j))+"."+joiningAttribute;
		           }
	           }
	           
	           System.out.println(query);
	           
	           //perform the query
	           db.makeQuery(query);
	           
	           //create the output table
	           query="create table "+ outputTable; 	    
	           query+=" ( "+joiningAttribute +" VARCHAR2(100) ";           
			   String outStructure= " ( "+joiningAttribute;           
	           
	           for (int i=0; i< attrs.size();i++) {
		           // Dots become underscores so "table.col" becomes the column name "table_col".
		           query+= ","+((String)attrs.get(i)).replace('.','_')+" VARCHAR2(100) ";
		           outStructure+=","+((String)attrs.get(i)).replace('.','_');
	           }
	           

			   query+=")";  
			   outStructure+=")";           
          
	           System.out.println(query);
	           db.makeQuery("drop table "+ outputTable);
	           db.makeQuery(query);

	           for (int i=0; i< attrs.size();i++) {
			       //get the name of the "target" attribute 
			       String target= attrs.get(i).toString();
			   
			       //build an array containing the names of the other "source" attributes
			       int k=0;
			       // With one attribute the array is empty and Rude discretizes the target on its
			       // own values.
			       String sources[]= new String [attrs.size()-1];
			       for (int j=0; j< attrs.size();j++){
				       if (i!=j){
						   sources[k++]=attrs.get(j).toString();
			           }
			       }
			   
				   Rude rude1= new Rude(conn,target,sources, joiningAttribute,minDifference, discr, clust);
			       rude1.run();		   
			       System.out.println(rude1.getSplitPoints());
                   System.out.println("");
                   // The list at index i belongs to attrs index i, and the fill loop below relies
                   // on this order.
                   splitPoints.add(rude1.getSplitPoints());
		    }

            // There is one placeholder for the joining value plus one per attribute. Three
            // attributes give "values ( ?,?,?,?)".
            String insertSql="INSERT INTO "+outputTable+" "+outStructure+ " values ( ?";
            for (int i=0; i< attrs.size();i++) {
                insertSql+=",?";
            }
            insertSql+=")";
            PreparedStatement insertStmt = conn.prepareStatement(insertSql);
		 //fill the output table with the discretised joined data
		    ResultSet rs = db.executeQuery("select * from "+tableName);
		      while ( rs.next() ) {
                 String joinValue=rs.getString(1);
                 insertStmt.setString(1, joinValue);
                 // This literal query is only printed; the row is written through insertStmt.
                 query="INSERT INTO "+outputTable+" "+outStructure+ " values ( ";
                 query+="'"+joinValue+"'";
			     for (int i=0; i< attrs.size();i++) {
			         
                     String interval="";
                     // Column 1 is the joining value, so attribute i is column i+2.
                     double value=rs.getDouble(i+2);
                                  
                     LinkedList splitList= (LinkedList)(splitPoints.get(i));
                     
                     
                     interval=((new Double(value)).toString());
                     boolean assigned=false;
                     // Intervals are half open, [s_j, s_j+1). A list of one point, a constant column,
                     // gives "[v..v]" in the fallback below.
                     for (int j=0;j<splitList.size()-1;j++) {
                        if ((value >= ((Double) splitList.get(j)).doubleValue()) && (value< ((Double) splitList.get(j+1)).doubleValue())) {
                            //assign the space
                            double inf=((Double) splitList.get(j)).doubleValue();
                            double sup=((Double) splitList.get(j+1)).doubleValue();
                            interval ="["+inf+".."+sup+"]";
                            assigned=true;
                        }
                     }
                     // A value equal to the last point, or outside the range, gets the last
                     // interval. With points 0, 5, 10, the value 10 becomes "[5.0..10.0]".
                     if (!assigned) {
                         //value outside all intervals: use the last one
                         double inf=((Double) splitList.get(Math.max(0, splitList.size()-2))).doubleValue();
                         double sup=((Double) splitList.get(splitList.size()-1)).doubleValue();
                         interval =  "["+inf+".."+sup+"]";
                     }                     
                     insertStmt.setString(i+2, interval);
                     query+=",'"+interval+"'";

			     }
			     query+=")";
              System.out.println("*** "+query);
              insertStmt.executeUpdate();
		     }
		      rs.close();
		      insertStmt.close();
             
             // The work table is dropped only when everything above succeeded; an exception leaves
             // it in place.
             db.makeQuery("drop table "+tableName);
             
	         System.out.println("End of processing");
    }	
	
	   /**
	    * Version adding to the given table a new 'discretised' column for each attribute
	    * @param attrs
	    * @param db
	    * @param minDifference
	    * @param appendingTable
	    * @param discr
	    * @param clust
	    * @throws java.sql.SQLException
	    */
	   
	   public static void execute(ArrayList attrs, DbAccess db,
			   double minDifference, String appendingTable, Prediscretization discr, Clusterer clust) throws java.sql.SQLException { 


		       //no join is performed
			   final String JOINING_ATTRIBUTE="";			   
			   // The table is altered in place. Here attrs are bare column names, qualified with
			   // the table name only when handed to Rude.
			   String tableName=appendingTable;
			   String query="";
			   
			   //get the connection
			   Connection conn = db.getConnection();
			  
			   
			   //contains the list of split points for each attribute
			   ArrayList splitPoints= new ArrayList();

			   ArrayList listTables= new ArrayList();           
	           
	           //add a column for the discretised values of each attribute
	           for (int i=0; i< attrs.size();i++) {
		           // Each attribute gets a text column named after it with "_discr" appended, e.g.
		           // "age_discr".
		           query="alter table "+ tableName+" add "+((String)attrs.get(i))+"_discr VARCHAR(60)";
		           System.out.println(query);
		           db.makeQuery(query);		           
	           }
	           
	           
	           for (int i=0; i< attrs.size();i++) {
			       //get the name of the "target" attribute 
			       String target= tableName+"."+attrs.get(i).toString();
			   
			       //build an array containing the names of the other "source" attributes
			       int k=0;
			       String sources[]= new String [attrs.size()-1];
			       for (int j=0; j< attrs.size();j++){
				       if (i!=j){
						   sources[k++]=tableName+"."+attrs.get(j).toString();
			           }
			       }
				   Rude rude1= new Rude(conn,target,sources, JOINING_ATTRIBUTE,minDifference, discr, clust);
			       rude1.run();		   
			       System.out.println(rude1.getSplitPoints());
                   System.out.println("");
                   splitPoints.add(rude1.getSplitPoints());
			    }
			   
		 //adding the "discretised" values
			      for (int i=0; i< attrs.size();i++) {
			         
                     String interval="";
                                  
                     LinkedList splitList= (LinkedList)(splitPoints.get(i));
                     
                     // A single split point means a constant column, so every row gets "[v..v]"
                     // with no WHERE clause.
                     if (splitList.size()==1) {
                    	 //constant value
                    	 String extreme=((Double) splitList.get(0)).toString();
                         query="UPDATE  "+tableName+"   SET "+((String)attrs.get(i))+"_discr = '[";
                         // Decimal strings are cut to at most three digits after the point.
                         // "3.14159" becomes "3.141"; "2.5" is kept.
                         int point=extreme.indexOf(".");
                         if ((point!=-1)&&!(extreme.length()<=point+3))
                         extreme=extreme.substring(0,point+4);
                         query+=(extreme+("..")); 
                         extreme=((Double) splitList.get(0)).toString();
                         point=extreme.indexOf(".");
                         if ((point!=-1)&&!(extreme.length()<=point+3))
                         extreme=extreme.substring(0,point+4);
                         query+=(extreme+("]'"));                        	 
                         System.out.println(query);
         		         db.makeQuery(query);		           
                     } else {
                     
                     for (int j=0;j<splitList.size()-1;j++) {
                            String extreme=((Double) splitList.get(j)).toString();
                            int point=extreme.indexOf(".");
                            if ((point!=-1)&&!(extreme.length()<=point+3))
                            extreme=extreme.substring(0,point+4);
                            interval="'"+"["+extreme+"..";
                            extreme=((Double) splitList.get(j+1)).toString();
                            point=extreme.indexOf(".");
                            if ((point!=-1)&&!(extreme.length()<=point+3))
                            extreme=extreme.substring(0,point+4);
                            interval +=extreme+"]"+"'";
                            query="UPDATE  "+tableName+"   SET "+((String)attrs.get(i))+"_discr ="+interval;
                            // Order matters: the first UPDATE labels every row, and each later one
                            // overwrites rows at or above its lower bound. The last interval has
                            // no upper bound, so it also takes the maximum. With points 0, 3, 6,
                            // 9, all rows get [0..3], then rows >= 3 and < 6 get [3..6], then rows
                            // >= 6 get [6..9].
                            if (j!=0) {
                            query+= "  WHERE ("+((String)attrs.get(i))+">= "+((Double) splitList.get(j)).toString()+") ";
                            if (j<splitList.size()-2)
                                query+="AND ("+((String)attrs.get(i))+"< "+((Double) splitList.get(j+1)).toString()+")";
                            }
                            System.out.println(query);
            		        db.makeQuery(query);		           
                     }
                     }

			     }             
	         System.out.println("End of processing");
    }	
			   
	   
	   
		   
        /**
         * Reads the settings file and prints the split points of each attribute; nothing is
         * written to the database.
         */
        public static void main( String args[] ) throws Exception,java.io.IOException,java.lang.ClassNotFoundException, java.sql.SQLException {
            
	    	//database dependent part
	    	// System properties rude.driver, rude.url, rude.user and rude.password override these.
	    	String dbUrl=System.getProperty("rude.url", "jdbc:odbc:stockport1");
			String user=System.getProperty("rude.user", "mdsys");
			String password=System.getProperty("rude.password", "YOUR_PASSWORD");
        	Class.forName(System.getProperty("rude.driver", "sun.jdbc.odbc.JdbcOdbcDriver"));
			Connection conn = DriverManager.getConnection( dbUrl, user, password);

			DataBanker db=new DataBanker(conn);
	
	
	    	//here we read the name of the file containing the specifications of the Rude algorithm
	        String filename;
	        if (args.length==0) {
	        	//if nothing is provided, I use the default name
	        	filename="D:\\Documents and Settings\\Administrator\\Desktop\\test.txt";
	        	System.out.println("You must provide a filename in input. Trying to use \""+filename+"\"");
	        }
	        else filename = args[0];
	        
		    // Expected tokens are minimalDifference, its value, joiningAttribute, its name,
		    // attributes, then attribute names up to end of file. Names are read from sval, which
		    // StreamTokenizer sets only for word and quoted tokens; a plain number is read from nval.
		    FileReader fr = new FileReader(filename);
	    	  StreamTokenizer token = new StreamTokenizer(fr);
	    	  
	    	  token.nextToken();
	    	  if (!token.sval.equals("minimalDifference")) throw new Exception("Wrong File Format");
	    	  token.nextToken();
	    	  double minDifference=(token.ttype==StreamTokenizer.TT_NUMBER) ? token.nval : Double.parseDouble(token.sval);
	    	  token.nextToken();
	    	  if (!token.sval.equals("joiningAttribute")) throw new Exception("Wrong File Format");
	    	  token.nextToken();
	    	  String joiningAttribute=token.sval;
	    	  token.nextToken();
	    	  if (!token.sval.equals("attributes")) throw new Exception("Wrong File Format");
	    	  
	    	  ArrayList attrs= new ArrayList();
	    	  // -1 is StreamTokenizer.TT_EOF.
	    	  while (token.nextToken()!= (int)-1) {
		    	  attrs.add(token.sval);   	  
	    	  }
	    	  fr.close();
	    	  
	    	  
	    	  for (int i=0; i< attrs.size();i++) {
	    		  
			       //get the name of the "target" attribute 
			       String target= attrs.get(i).toString();
			   
			       //build an array containing the names of the other "source" attributes
			       int k=0;
			       String sources[]= new String [attrs.size()-1];
			       for (int j=0; j< attrs.size();j++){
				       if (i!=j){
						   sources[k++]=attrs.get(j).toString();
				       }
			       }
		    	  
				   Rude rude1= new Rude(conn,target,sources, joiningAttribute,minDifference, new EqualWidth(), new ElvoDor());
			       rude1.run();		   
			       System.out.println("attribute "+target+": "+db.extractMetaData(target));
			       System.out.println(rude1.getSplitPoints());			       
			       System.out.println("");
		       }
                       System.out.println("End of processing");
                       
			       db.disconnect();
        }
}
