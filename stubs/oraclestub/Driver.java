/*
 * Stand-in for the Oracle Spatial database, which can't be had here: a JDBC driver of its own that
 * hands the SQL on to an embedded H2 database in Oracle mode, with the MDSYS metadata, SDO_GEOM and
 * FEATEX functions computed with JTS (see Featex). URLs are "jdbc:oraclestub:" followed by an H2
 * database name, for example jdbc:oraclestub:./ares. Each user works in a schema named like the
 * upper-cased user. Its main loads an SQL script through this driver.
 */
package oraclestub;

import java.io.FileReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class Driver implements java.sql.Driver
{
    public static final String PREFIX = "jdbc:oraclestub:";

    private static final String[] SETUP = {
        "CREATE SCHEMA IF NOT EXISTS MDSYS",
        "CREATE SCHEMA IF NOT EXISTS SDO_GEOM",
        "CREATE SCHEMA IF NOT EXISTS FEATEX",
        "CREATE TABLE IF NOT EXISTS MDSYS.SDO_GEOM_METADATA_TABLE (SDO_OWNER VARCHAR(32) NOT NULL, "
            + "SDO_TABLE_NAME VARCHAR(32) NOT NULL, SDO_COLUMN_NAME VARCHAR(1024) NOT NULL, "
            + "SDO_DIMINFO VARCHAR(4000), SDO_SRID NUMBER, "
            + "PRIMARY KEY (SDO_OWNER, SDO_TABLE_NAME, SDO_COLUMN_NAME))",
        "CREATE VIEW IF NOT EXISTS MDSYS.USER_SDO_GEOM_METADATA AS SELECT SDO_TABLE_NAME TABLE_NAME, "
            + "SDO_COLUMN_NAME COLUMN_NAME, SDO_DIMINFO DIMINFO, SDO_SRID SRID "
            + "FROM MDSYS.SDO_GEOM_METADATA_TABLE WHERE SDO_OWNER = CURRENT_USER",
        "CREATE TRIGGER IF NOT EXISTS MDSYS.USER_SDO_GEOM_METADATA_INSERT INSTEAD OF INSERT "
            + "ON MDSYS.USER_SDO_GEOM_METADATA FOR EACH ROW CALL 'oraclestub.MetadataInsert'",
        "CREATE ALIAS IF NOT EXISTS MDSYS.SDO_DIM_ELEMENT FOR 'oraclestub.Featex.dimElement'",
        "CREATE ALIAS IF NOT EXISTS MDSYS.SDO_DIM_ARRAY FOR 'oraclestub.Featex.dimArray'",
        "CREATE ALIAS IF NOT EXISTS SDO_GEOM.SDO_AREA FOR 'oraclestub.Featex.area'",
        "CREATE ALIAS IF NOT EXISTS SDO_GEOM.SDO_LENGTH FOR 'oraclestub.Featex.length'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.TYPEOF FOR 'oraclestub.Featex.typeOf'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.DIRECTION FOR 'oraclestub.Featex.direction'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.LINE_SHAPE FOR 'oraclestub.Featex.lineShape'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.LAYER_NAME FOR 'oraclestub.Featex.layerName'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.ANYINTERACT FOR 'oraclestub.Featex.anyInteract'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.RELATE FOR 'oraclestub.Featex.relate'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.DISTANCE FOR 'oraclestub.Featex.distance'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.DENSITY FOR 'oraclestub.Featex.density'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.ALMOST_PARALLEL FOR 'oraclestub.Featex.almostParallel'",
        "CREATE ALIAS IF NOT EXISTS FEATEX.ALMOST_PERPENDICULAR FOR 'oraclestub.Featex.almostPerpendicular'"
    };

    // Oracle's spatial index becomes H2's spatial index on the same column.
    private static final Pattern SPATIAL_INDEX = Pattern.compile(
        "\\s*CREATE\\s+INDEX\\s+(\\S+)\\s+ON\\s+([^\\s(]+)\\s*\\(([^)]*)\\)\\s*INDEXTYPE\\s+IS\\s+MDSYS\\.SPATIAL_INDEX.*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static
    {
        try
        {
            DriverManager.registerDriver(new Driver());
        }
        catch(SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url)) return null;
        Connection conn = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length())
            + ";MODE=Oracle;NON_KEYWORDS=KEY", info);
        Statement st = conn.createStatement();
        for (int i = 0; i < SETUP.length; i++) st.execute(SETUP[i]);
        String schema = "\"" + conn.getMetaData().getUserName().toUpperCase().replace("\"", "\"\"") + "\"";
        st.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
        st.execute("SET SCHEMA " + schema);
        st.execute("SET SCHEMA_SEARCH_PATH " + schema + ", MDSYS");
        st.close();
        return (Connection)wrap(conn, Connection.class);
    }

    static String translate(String sql)
    {
        Matcher m = SPATIAL_INDEX.matcher(sql);
        // Only a CREATE INDEX that names MDSYS.SPATIAL_INDEX is rewritten, and everything after
        // that name, such as a PARAMETERS clause, is dropped, whereas Oracle applies those
        // parameters to the index.
        return m.matches() ? "CREATE SPATIAL INDEX " + m.group(1) + " ON " + m.group(2) + "(" + m.group(3) + ")" : sql;
    }

    static Object wrap(Object target, Class type)
    {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] {type}, new Forward(target));
    }

    /**
     * Hands every call on to H2, translating Oracle-only statements, reporting geometry
     * columns with Oracle's type name SDO_GEOMETRY and numbers in plain decimal text.
     */
    static class Forward implements InvocationHandler
    {
        private final Object target;

        Forward(Object target)
        {
            this.target = target;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            if (args != null && args.length > 0 && args[0] instanceof String && !(target instanceof ResultSet)
                && (m.getName().startsWith("execute") || m.getName().startsWith("prepare") || m.getName().equals("addBatch")))
                args[0] = translate((String)args[0]);
            Object result;
            try
            {
                result = m.invoke(target, args);
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
            Class type = m.getReturnType();
            if (type == Statement.class || type == PreparedStatement.class || type == CallableStatement.class
                || type == DatabaseMetaData.class)
                return wrap(result, type);
            if (type == ResultSet.class && result != null)
                return wrap(result, ResultSet.class);
            // Only a getString call by the label TYPE_NAME is renamed; the same column read by
            // index or with getObject still gives H2's GEOMETRY, while Oracle reports its own type
            // name however the column is read.
            if (target instanceof ResultSet && m.getName().equals("getString") && "TYPE_NAME".equals(args[0])
                && "GEOMETRY".equals(result))
                return "SDO_GEOMETRY";
            // A NUMBER without precision is a DECFLOAT in H2; Oracle gives its plain decimal text.
            if (target instanceof ResultSet && m.getName().equals("getString") && result != null)
            {
                Object value = args[0] instanceof String ? ((ResultSet)target).getObject((String)args[0])
                    : ((ResultSet)target).getObject(((Integer)args[0]).intValue());
                if (value instanceof BigDecimal) return ((BigDecimal)value).toPlainString();
            }
            return result;
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        // The version is fixed at 1.0 in this stub, while Oracle's driver reports its own release
        // numbers.
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        // Reports itself as not JDBC compliant, unlike Oracle's driver, which returns true.
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Runs an SQL script through this driver: url user password script.
     */
    public static void main(String[] args) throws Exception
    {
        Connection conn = DriverManager.getConnection(args[0], args[1], args[2]);
        RunScript.execute(conn, new FileReader(args[3]));
        conn.close();
        System.out.println("Loaded " + args[3]);
    }
}
