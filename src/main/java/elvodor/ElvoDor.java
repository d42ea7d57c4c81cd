package elvodor;

/**************************************************************************
* This class is a wrapper to the ElvoDor C applied on one-dimensional data.
**************************************************************************/

public class ElvoDor {
    static {
        // Runs once when the class is first used; throws UnsatisfiedLinkError if the native
        // library is not on java.library.path.
        System.loadLibrary("elvodor");
    }

    /**********************************************************************
    * It receives a vector of points in one-dimension and returns a vector
    * where each element is the corresponding cluster.
    **********************************************************************/    
    public native static int[] execute(double dataList[]);

}
