package rude.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * A list of data objects.
 */


public class DataList extends LinkedList {
  /**
   * Constructor of the list. Creates a list with values from a table
   * in the database.
   * @param r The ResultSet where the data are stored.
   * @param fieldName The name of the table column out of which to extract the data.
   * @exception SQLException If the ResultSet does not match the requeriments.
   */
  public DataList(ResultSet r, String fieldName) throws SQLException {
    // Reads every remaining row, so the ResultSet ends exhausted. Each value becomes a Double, and
    // SQL NULL becomes 0.0.
    while (r.next()) {
      this.addLast(new Double(r.getDouble(fieldName)));
    }
  }

  /**
   * Constructor of the list. Takes values in the rows of the ResultSet
   * passed as argument.
   * @param r The ResultSet where the data are stored.
   * @param fieldNumber The index of the table column out of which to extract the data.
   * @exception SQLException If the ResultSet does not match the requeriments.
   */
   public DataList(ResultSet r, int fieldNumber) throws SQLException {
    // JDBC column numbers start at 1.
    while (r.next()) {
      this.addLast(new Double(r.getDouble(fieldNumber)));
    }
  }
}
