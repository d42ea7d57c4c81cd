package rude.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

/**
 * Basic operations on the databsae.
 */

public class DataBanker {
  /**
   * The data source.
   */
  private Connection conn;
  /**
   * The SQL statement to execute.
   */
  private Statement statement;
  /**
   * The target attribute, e.g. the attribute of interest.
   */
  private String target;
  /**
   * The primary key inside the target table.
   */
  private String keyTargetAttribute;
  /**
   * The foreign key inside another table.
   */
  private String keySourceAttribute;

  /**
   * Constructor. Connects to the databse and retrieve a Statemen object.
   * @exception SQLException If some errors accur while executing the queries.
   */
  public DataBanker(Connection connection) throws SQLException {
    // The Statement created here is shared by every query this object runs.
    connect(connection);
  }

  /**
   * Connects to the database.
   * @exception SQLException If some errors occur while executing the
   * queries.
   */
  public void connect(Connection connection) throws SQLException {
    conn = connection;
    // All plain queries reuse this single Statement. In JDBC, executing it again closes the
    // previous ResultSet, so each result must be read completely before the next query. DataList
    // does this in its constructor.
    statement = conn.createStatement();
  }

  /**
   * Sets the target to have the value.
   * @param newTarget The new target.
   */
  public void setTarget(String newTarget) {
    target = newTarget;
  }

  /**
   * Sets the key attributes for table joining operations.
   * @param newKeySourceAttribute The key in the source table.
   * @param newKeyTargetAttribute The key in the target table.
   */
  public void setJoiningAttributes(String newKeySourceAttribute,
    String newKeyTargetAttribute) {
    keySourceAttribute = newKeySourceAttribute;
    keyTargetAttribute = newKeyTargetAttribute;
  }

  /**
   * Selects those instances with value lbound <= value < ubound for the
   * specified attribute.
   * @param attributeName The attribute to filter. It is expressed as
   * Table.A:Subattribute.
   * @param lbound The lower bound.
   * @param ubound The upper bound.
   * @exception SQLException If some errors appear while doing the query.
   * @return A list of tuples with the values.
   */
  public LinkedList filter(String attributeName, double lbound, double ubound) throws SQLException {
    String selectClause = "";
    String fromClause = "";
    String whereClause = "";
    //SELECT:
    selectClause = target;
    //FROM:
    String attributeTable = attributeName.substring(0, attributeName.indexOf("."));
    // The target must be written as Table.Attribute. Without a dot, indexOf returns -1 and
    // substring throws StringIndexOutOfBoundsException.
    String targetTable = target.substring(0, target.indexOf("."));
    // The join condition and the second table are added only when the filtered attribute lives in
    // a different table from the target.
    if (!attributeTable.equals(targetTable))
      fromClause = attributeTable + ", " + targetTable;
    else  fromClause = attributeTable;
    //WHERE:
    if (!attributeTable.equals(targetTable))
      whereClause = keySourceAttribute + "=" + keyTargetAttribute + " AND ";
    // The range is half-open. With lbound 0 and ubound 10, the values 0 and 9.5 are kept and 10 is
    // dropped.
    whereClause = whereClause + "(" + attributeName + " >= " + lbound + " AND "
      + attributeName + " < " + ubound + ")";
    //Final query:
    String query = "SELECT " + selectClause + " FROM " + fromClause + " WHERE " + whereClause + " ORDER BY " + target;
    // Only the first column, the target, is read, and every value is taken as a double.
    ResultSet r = doQuery(query);
    return new DataList(r, 1);
  }

  /**
   * Returns a list of the values in one column of a table.
   * @param attributeName The attribute to extract, expressed as Table.A.
   * @exception SQLException If some errors appear while doing the query.
   * @return A list of tuples with the retrieved values.
   */
  public LinkedList extractColumn(String attributeName) throws SQLException {
    // The table name is the text before the first dot, so the attribute name must contain one.
    int pos = attributeName.indexOf(".");
    String tableName = attributeName.substring(0, pos);
    ResultSet r = doQuery("SELECT " + attributeName + " FROM " + tableName);
    return new DataList(r, 1);
  }


  /**
   * Computes the maximum value for the specified attribute.
   * @param attributeName The attribute specification: Table.Attribute
   * @exception SQLException If some errors occur while running the query.
   * @return The maximum value of the attribute, or throws exception if
   * not exists.
   */
  public double computeMax(String attributeName) throws SQLException {
    int pos = attributeName.indexOf(".");
    String tableName = attributeName.substring(0, pos);
    ResultSet r = doQuery("SELECT " + "max(" + attributeName + ") FROM " + tableName);
    // An aggregate query always returns one row. On an empty table the value is SQL NULL, and
    // an exception is thrown.
    if (r.next() && r.getObject(1) != null) {
      return r.getDouble(1);
    } else throw new SQLException();
  }

  /**
   * Computes the minimum value for the specified attribute.
   * @param attributeName The attribute specification: Table.Attribute
   * @exception SQLException If some errors accur while running the query.
   * @return The minimum value of the attribute, or throws exception if
   * not exists.
   */
  public double computeMin(String attributeName) throws SQLException {
    // The same rules as computeMax apply: a dot is required, and an empty table throws.
    int pos = attributeName.indexOf(".");
    String tableName = attributeName.substring(0, pos);
    ResultSet r = doQuery("SELECT " + "min(" + attributeName + ") FROM " + tableName);
    if (r.next() && r.getObject(1) != null) {
      return r.getDouble(1);
    } else throw new SQLException();
  }

  /**
   *  Closes gracefully the connection to the database.
   *  @exception SQLException Thrown if errors appear while closing the
   *  connection or the Statement object.
   */
  public void disconnect() throws SQLException {
    // The Statement is closed before its Connection. This also closes the Connection passed to the
    // constructor, so callers must not use it afterwards.
    statement.close();
    conn.close();
  }

/**
 * Extracts a description to any attribute in a table.
 * @param metaDataName The structured attribute for which a description will be
 * looked for. It is expressed in the formar Table.Attribute. If you
 * just want to have information on a table, specify the table name
 * with no dots in it.
 * @exception SQLException If some exceptions occur while querrying the
 * database or no information is found.
 * @return A text desription of the attribute
 */
  public String extractMetaData(String metaDataName) throws SQLException {
    // Only the first dot splits the name, so "A.b.c" looks up table "A" and field "b.c". A name
    // with no dot is looked up as a table.
    int dotindex = metaDataName.indexOf(".");
    PreparedStatement query;
    if (dotindex == -1) {
      query = conn.prepareStatement("SELECT description FROM metatables WHERE id = ?;");
      query.setString(1, metaDataName);
    }
    else {
      String table = metaDataName.substring(0, dotindex);
      String field = metaDataName.substring(dotindex + 1);
      query = conn.prepareStatement("SELECT description FROM metafields WHERE id = ? AND tableid = ?;");
      query.setString(1, field);
      query.setString(2, table);
    }
    // The finally block closes the PreparedStatement both on success and when no row matches. The
    // description string is read before the close.
    try {
      ResultSet r = query.executeQuery();
      if (r.next()) return r.getString(1);
      else throw new SQLException("Empty ResultSet");
    } finally {
      query.close();
    }
  }

//Private method:
/**
 * Does a query to the database.
 * @param query The query to do.
 * @exception SQLException If some errors appear while executing the query.
 * @return A ResultSect with the results of executing the query.
 */
  private ResultSet doQuery(String query) throws SQLException {
    // The returned ResultSet belongs to the shared Statement and becomes invalid once the next
    // query runs.
    return statement.executeQuery(query);
  }
}
