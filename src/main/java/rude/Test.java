package rude;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import rude.util.DataBanker;

public class Test {
	/**
	 * Checks DataBanker's min and max on one "table.column" through an ODBC data source.
	 */
	public static void main(String[] args) throws Exception, IOException, ClassNotFoundException, SQLException {
		String dbUrl = "jdbc:odbc:abalone";
		String user = "";
		String password = "";
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		Connection conn = DriverManager.getConnection( dbUrl, user, password);
		DataBanker db = new DataBanker(conn);
		PrintStream out = System.out;

		out.println(db.computeMin("aoriginal_abalone.rings"));
		out.println(db.computeMax("aoriginal_abalone.rings"));
	}
}
