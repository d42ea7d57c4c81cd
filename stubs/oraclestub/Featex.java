/*
 * Stand-in for Oracle Spatial (see Driver): the MDSYS, SDO_GEOM and FEATEX functions that the
 * dialogs call, each computed from the geometries with JTS. A DIMINFO value is kept as text.
 */
package oraclestub;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineSegment;

public class Featex
{
    public static String dimElement(String name, double lo, double hi, double tolerance)
    {
        return name + " " + lo + " " + hi + " " + tolerance;
    }

    public static String dimArray(String... elements)
    {
        return String.join(";", elements);
    }

    public static Double area(Geometry g, String diminfo)
    {
        return g == null ? null : g.getArea();
    }

    public static Double length(Geometry g, String diminfo)
    {
        return g == null ? null : g.getLength();
    }

    public static String typeOf(Geometry g)
    {
        if (g == null) return null;
        return g.getDimension() == 0 ? "POINT" : g.getDimension() == 1 ? "LINE" : "POLYGON";
    }

    /**
     * The bearing from the first to the last point, taken eastwards: NORTH, NORTH_EAST,
     * SOUTH_EAST or SOUTH, each a sector of 45 degrees.
     */
    public static String direction(Geometry g)
    {
        if (g == null) return null;
        double bearing = bearing(g);
        if (bearing < 45) return "NORTH";
        if (bearing < 90) return "NORTH_EAST";
        if (bearing < 135) return "SOUTH_EAST";
        return "SOUTH";
    }

    public static String lineShape(Geometry g, double tolerance)
    {
        if (g == null) return null;
        Coordinate[] c = g.getCoordinates();
        LineSegment chord = new LineSegment(c[0], c[c.length - 1]);
        for (int i = 1; i < c.length - 1; i++)
            if (chord.distance(c[i]) > tolerance) return "CURVILINEAR";
        return "STRAIGHT";
    }

    public static String layerName(String name)
    {
        return name;
    }

    public static String anyInteract(Geometry g1, String d1, Geometry g2, String d2)
    {
        if (g1 == null || g2 == null) return null;
        return g1.intersects(g2) ? "TRUE" : "FALSE";
    }

    /**
     * Names the relation of g1 to g2 with one of the names the spatial condition dialog offers for
     * their pair of types.
     */
    public static String relate(Geometry g1, String d1, Geometry g2, String d2)
    {
        if (g1 == null || g2 == null) return null;
        if (g1.disjoint(g2)) return "DISJOINT";
        if (g1.equalsTopo(g2)) return "EQUAL";
        int t1 = g1.getDimension(), t2 = g2.getDimension();
        if (t1 == 0 || t2 == 0) return g1.touches(g2) ? "TOUCH" : "INSIDE";
        if (t1 == 2 && t2 == 2)
        {
            if (g1.touches(g2)) return "MEET";
            if (g1.within(g2)) return "INSIDE";
            if (g1.contains(g2)) return "CONTAINS";
            if (g1.coveredBy(g2)) return "COVERED_BY";
            if (g1.covers(g2)) return "COVERS";
            return "OVERLAP";
        }
        if (t1 == 1 && t2 == 1)
        {
            if (g1.touches(g2)) return "TOUCH";
            if (g1.crosses(g2)) return "CROSS";
            if (g1.within(g2)) return "INSIDE";
            if (g1.contains(g2)) return "CONTAIN";
            return "OVERLAPS";
        }
        Geometry line = t1 == 1 ? g1 : g2, polygon = t1 == 1 ? g2 : g1;
        if (line.coveredBy(polygon.getBoundary())) return "ALONG";
        if (line.touches(polygon)) return "EXTERNAL_TOUCH_TO";
        if (line.within(polygon)) return "CHORD";
        return "CROSSES";
    }

    public static Double distance(Geometry g1, String d1, Geometry g2, String d2)
    {
        return g1 == null || g2 == null ? null : g1.distance(g2);
    }

    /**
     * How much of g1 lies in g2 (its area, length or number of points) per unit of g2's area.
     */
    public static Double density(Geometry g1, String d1, Geometry g2, String d2)
    {
        if (g1 == null || g2 == null) return null;
        if (g2.getArea() == 0) return 0.0;
        Geometry inside = g1.intersection(g2);
        double amount = g1.getDimension() == 2 ? inside.getArea()
            : g1.getDimension() == 1 ? inside.getLength() : inside.getNumPoints();
        return amount / g2.getArea();
    }

    // The tolerances are angles in radians.
    public static String almostParallel(Geometry g1, Geometry g2, double tolerance)
    {
        if (g1 == null || g2 == null) return null;
        return Math.toRadians(angle(g1, g2)) <= tolerance ? "TRUE" : "FALSE";
    }

    public static String almostPerpendicular(Geometry g1, Geometry g2, double tolerance, double tolerance2)
    {
        if (g1 == null || g2 == null) return null;
        return Math.toRadians(90 - angle(g1, g2)) <= tolerance ? "TRUE" : "FALSE";
    }

    // Degrees clockwise from north of the line from the first to the last point, in [0, 180].
    private static double bearing(Geometry g)
    {
        Coordinate[] c = g.getCoordinates();
        double dx = c[c.length - 1].x - c[0].x, dy = c[c.length - 1].y - c[0].y;
        if (dx < 0 || (dx == 0 && dy < 0))
        {
            dx = -dx;
            dy = -dy;
        }
        return Math.toDegrees(Math.atan2(dx, dy));
    }

    // The angle between the two lines, in degrees from 0 to 90.
    private static double angle(Geometry g1, Geometry g2)
    {
        double a = Math.abs(bearing(g1) - bearing(g2)) % 180;
        return Math.min(a, 180 - a);
    }
}
