/*
 * Wraps one JDBC connection and one shared statement. connect opens the connection from the driver
 * class, URL, user and password set beforehand, or the constructor adopts an existing Connection.
 * Queries and updates then run on that statement, while catalog, schema, table, column and key
 * lookups go through the connection's metadata. disconnect closes both.
 */
package belrolor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbAccess {
    private Connection conn;
    /**
     * Created scroll-sensitive and updatable and reused for every query, so under JDBC a new
     * executeQuery or makeQuery closes the result set returned by the previous one.
     */
    private Statement state;
    private DatabaseMetaData dbMetaData;
    private String user;
    private String driverName;
    private String url;
    private String psw;

    public DbAccess() throws SQLException {}

    public DbAccess(Connection conn) throws SQLException  {
        createConnection(conn);
    }

    public void disconnect() throws SQLException {
        state.close();
        conn.close();
    }

    private void createConnection(Connection c) throws SQLException {
        conn = c;
        state  = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
        dbMetaData = conn.getMetaData();
    }

    public ResultSet executeQuery(String query) throws SQLException {
        return state.executeQuery(query);
        }

    /**
     * An SQLException is printed and swallowed when its message is exactly "No ResultSet was
     * produced" or the query contains "drop" in any case; otherwise a new SQLException carrying no
     * message is thrown.
     */
    public void makeQuery(String query) throws SQLException{
        try
            {state.executeUpdate(query);}
        catch(SQLException exc){
            String message=exc.getMessage();
            System.out.println(message);
            if(message.compareTo("No ResultSet was produced")!=0 && query.toLowerCase().indexOf("drop")==-1) throw new SQLException();}
        }

    public ResultSet getTableList() throws SQLException{
        return dbMetaData.getTables(null,null,null,null);
        }

  public ResultSet getTableList(String pattern,String user,String nome,String[] types) throws SQLException{
      // An empty user becomes null, so the schema does not narrow the lookup.
      if (user.equals("")) user=null;
      return dbMetaData.getTables(pattern,user,nome,types);
    }

    public ResultSet getColumnsList(String tableName,String Column) throws SQLException{
        return dbMetaData.getColumns(null,null,tableName,Column);
        }

    public ResultSet getColumnsList(String Catalog, String Schema,String tableName,String Column) throws SQLException{
        if (Schema.equals("")) Schema=null;
        return dbMetaData.getColumns(Catalog,Schema,tableName,Column);
        }

    public java.sql.Connection getConnection (){
        return conn;
        }

    public ResultSet getSchemaList() throws SQLException{
        return dbMetaData.getSchemas();
        }

    public ResultSet getCatalogList() throws SQLException{
        return dbMetaData.getCatalogs();
        }

    public boolean isConnected(){
        return (state!=null);
        }

    /**
     * Returns the first primary-key column of the table in the user's schema, so a composite key
     * yields only the first row read; any SQLException from the lookup yields null.
     */
    public String KeyName(String table)
        {
        try
            {
            ResultSet rsKey=dbMetaData.getPrimaryKeys(null,getUser(),table);
            rsKey.next();
            String key=rsKey.getString("COLUMN_NAME");
            rsKey.close();
            return key;
        } catch (SQLException e) {
            return null;
            }
        }

    public String getUser(){return user;}
    public String getJdbcDriver(){return driverName;}
    public String getUrl(){return url;}
    public String getPassword(){return psw;}

    public void setUser(String u){user=u;}
    public void setJdbcDriver(String s){driverName=s;}
    public void setUrl(String u){url=u;}
    public void setPassword(String p){psw=p;}

    /**
     * driverName, url, user and psw must be set before calling; the driver class is loaded first
     * so DriverManager can find it.
     */
    public void connect() throws ClassNotFoundException, SQLException
        {
        Class.forName(driverName);
        conn=DriverManager.getConnection(url,user,psw);
        createConnection(conn);
        }
    }
