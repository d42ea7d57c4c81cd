/*
 * Stand-in: the remote interface of the mining server, which can't be had here, with just the
 * members that belrolor.SpadaProxy calls.
 */
package spadashared;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface ISpadaEngine extends Remote
{
    /**
     * Stores gzipped data of the given uncompressed size as destName (a name the server chooses
     * when null) with fileType as extension, and returns the name used.
     */
    public String writeData(int size, byte[] gzippedData, String destName, String fileType)
        throws RemoteException;

    /**
     * Mines the .db, .bk and .lb files stored under name and returns the rules.
     */
    public List executeSpada(String name) throws RemoteException, SpadaException;
}
