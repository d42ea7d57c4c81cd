package rude;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import rude.util.DataBanker;

public class Test {
	/**
	 * Checks DataBanker's min and max on one "table.column" of the database that the rude.* properties name.
	 */
	public static void main(String[] args) throws Exception, IOException, ClassNotFoundException, SQLException {
		// System properties rude.driver, rude.url, rude.user and rude.password override these.
		String dbUrl = System.getProperty("rude.url", "jdbc:odbc:abalone");
		String user = System.getProperty("rude.user", "");
		String password = System.getProperty("rude.password", "");
		Class.forName(System.getProperty("rude.driver", "sun.jdbc.odbc.JdbcOdbcDriver"));
		Connection conn = DriverManager.getConnection( dbUrl, user, password);
		DataBanker db = new DataBanker(conn);
		PrintStream out = System.out;

		out.println(db.computeMin("aoriginal_abalone.rings"));
		out.println(db.computeMax("aoriginal_abalone.rings"));
	}
}
