/*
 * Stand-in for the remote mining server, which can't be had here. Its main creates an RMI
 * registry on the given port and binds "spada" to this engine, which stores the uploaded files in
 * a work folder and answers executeSpada, for each lb_atom of the .lb file, with the atom and the
 * number of facts of its predicate in the .db file.
 * Usage: spadaserver.SpadaServer port [work folder]
 */
package spadaserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import spadashared.ISpadaEngine;
import spadashared.SpadaException;

public class SpadaServer extends UnicastRemoteObject implements ISpadaEngine
{
    private File folder;

    public SpadaServer(File folder) throws RemoteException
    {
        this.folder = folder;
        folder.mkdirs();
    }

    public synchronized String writeData(int size, byte[] gzippedData, String destName, String fileType)
        throws RemoteException
    {
        try
        {
            String name = destName;
            if (name == null)
            {
                String file = File.createTempFile("experiment", "." + fileType, folder).getName();
                name = file.substring(0, file.length() - fileType.length() - 1);
            }
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzippedData));
            Files.copy(in, new File(folder, name + "." + fileType).toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
            return name;
        }
        catch(IOException e)
        {
            throw new RemoteException("Cannot store the " + fileType + " file", e);
        }
    }

    /**
     * No rules are mined in this stub: each result is only an lb_atom's text and the count of .db
     * lines that begin with its predicate name and an opening parenthesis, and the .bk file must
     * exist but is never read, unlike the real server, which returns mined rules.
     */
    public List executeSpada(String name) throws RemoteException, SpadaException
    {
        String[] types = {"db", "bk", "lb"};
        for (int i = 0; i < types.length; i++)
            if (!new File(folder, name + "." + types[i]).exists())
                throw new SpadaException("File " + name + "." + types[i] + " not found");
        LinkedList rules = new LinkedList();
        try
        {
            List facts = Files.readAllLines(new File(folder, name + ".db").toPath());
            Iterator it = Files.readAllLines(new File(folder, name + ".lb").toPath()).iterator();
            while (it.hasNext())
            {
                String line = ((String)it.next()).trim();
                if (!line.startsWith("lb_atom(")) continue;
                String atom = line.substring(8, line.lastIndexOf(')'));
                String predicate = (atom.indexOf('(') == -1 ? atom : atom.substring(0, atom.indexOf('('))).trim() + "(";
                int count = 0;
                for (int i = 0; i < facts.size(); i++)
                    if (((String)facts.get(i)).trim().startsWith(predicate)) count++;
                rules.add(atom + ": " + count + " facts");
            }
        }
        catch(IOException e)
        {
            throw new RemoteException("Cannot read the files of " + name, e);
        }
        return rules;
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args.length > 1 ? args[1] : "spada-work");
        LocateRegistry.createRegistry(port).rebind("spada", new SpadaServer(folder));
        System.out.println("Stand-in mining server on port " + port + ", files in " + folder.getAbsolutePath());
    }
}
