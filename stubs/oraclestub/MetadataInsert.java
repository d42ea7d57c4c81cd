/*
 * Stand-in for Oracle Spatial (see Driver): a row inserted into USER_SDO_GEOM_METADATA lands in
 * MDSYS.SDO_GEOM_METADATA_TABLE with the current user as owner and the names upper-cased.
 */
package oraclestub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.h2.api.Trigger;

public class MetadataInsert implements Trigger
{
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO MDSYS.SDO_GEOM_METADATA_TABLE VALUES (CURRENT_USER, UPPER(?), UPPER(?), ?, ?)");
        for (int i = 0; i < 4; i++) ps.setObject(i + 1, newRow[i]);
        ps.executeUpdate();
        ps.close();
    }
}
