package belrolor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import spadashared.ISpadaEngine;
import spadashared.SpadaException;

/**
 *
 * Gestisce un collegamento col server che effettua il mining vero e
 * proprio. Il processo del client pertanto viene backgroundato lasciando
 * al server l'esecuzione del task. E' di interesse della classe la
 * definizione di lookup per consentire al client di localizzare una
 * risorsa e la notifica tramite listener della terminazione
 * dell'operazione di mining.
 *
 */
public class SpadaProxy extends Thread
{
    /**
     * Filled by executeSpada before SPADA_RULES_GENERATED is sent, so the listener can read it
     * from its callback.
     */
    private List rules;
    private String experiment;
    private ISpadaEngine spada; //RMI Object
    private String remoteServer;
    private SpadaListener listener;

    private SpadaProxy() throws Exception
    {
        prepareEnvironment();
    }

    /**
	 * Inizializza il proxy ponendo un riferimento al registry RMI che funge da
     * "name server".
	 * @param experimentName Percorso dell'esperimento senza estensione.
	 * @param remote Indirizzo del server remoto (host:porta).
	 * @param ls Listener a cui notificare i cambiamenti di stato.
	 */
    public SpadaProxy(String experimentName, String remote, SpadaListener ls)
        throws RemoteException, NotBoundException, MalformedURLException
    {
        // The listener is set before the lookup, since a refused connection notifies it.
        this.listener = ls;
        this.experiment = experimentName;
        this.remoteServer = remote;
        prepareEnvironment();
    }

    /**
     * Invocato per eseguire il task di mining. Il metodo carica il database sul
     * server ed invoca il metodo remoto affinche venga eseguito il mining vero e
     * proprio.
     */
    private void executeSpada() throws IOException, RemoteException
    {
        String nameFile = null;

        // The db upload passes a null destination and receives the name chosen by the server. That
        // name is reused for bk and lb so all three are stored together, and the mining run
        // receives it too.
        nameFile = transferFile(experiment, null, "db");
        transferFile(experiment, nameFile, "bk");
        transferFile(experiment, nameFile, "lb");

        // This is sent only after all three uploads return; an IOException during upload ends in
        // run's catch, which sends SPADA_ERROR.
        listener.spadaChanged(SpadaChangeEvent.SPADA_START_SPADA);
        try
        {
            rules = spada.executeSpada(nameFile);
            listener.spadaChanged(SpadaChangeEvent.SPADA_RULES_GENERATED);
        }
        catch(SpadaException e)
        {
            // SpadaException from the remote call is reported only as SPADA_ERROR, and rules keeps
            // its earlier value.
            listener.spadaChanged(SpadaChangeEvent.SPADA_ERROR);
        }
    }

    /**
     * @return Lista di regole generate dall'engine di data mining.
     */
    public List getRules()
    {
        return rules;
    }

    /**
     * Carica sul server, compresso, un file dell'esperimento (db, bk o lb).
     * @param fileName Nome del file da cui ricavare estensione e dimensione.
     * @param destName Nome del file col quale salvare i dati.
     * @param fileType Tipo di file (estensione).
     * @return Risultato del caricamento del file sul server.
     * @exception IOException Eccezione relativa ad errori durante la lettura/scrittura
     * dei dati provenienti da file.
     */
    private String transferFile(String fileName, String destName, String fileType)
    throws IOException, FileNotFoundException
    {
        File file = new File(fileName + "." + fileType);
        // The length is read before streaming; the uncompressed size is sent to the server
        // together with the gzip bytes.
        long size = file.length();
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(byteStream));
        // 1 MiB read buffer.
        byte[] data = new byte[1024*1024];
        int dataRead; int totalRead = 0;

        /**
         * Si leggono blocchi di dati dal file. Ogni blocco e' fatto di
         * 1024 * 1024 bytes (1MB).
         */
        while ((size - totalRead) > 0)
        {
            dataRead = in.read(data, 0, data.length);
            out.write(data, 0, dataRead);
            totalRead += dataRead;
        }
        // Closing writes the gzip trailer, so byteStream is complete only after this.
        out.close();
        in.close();
        return spada.writeData((int)size, byteStream.toByteArray(), destName, fileType);
    }

    /**
     * Effettua il lookup dell'oggetto remoto di SPADA.
     * @exception RemoteException Messaggio relativo ad errori riguardanti la invocazioni remota di metodi.
     * @exception NotBoundException Errore in fase di "binding" dell'oggeto.
     * @exception MalformedURLException Errore relativo alla URL usata per connettersi al server
     * @see Naming#lookup(java.lang.String)
     */
    private void prepareEnvironment() throws
    RemoteException, NotBoundException, MalformedURLException
    {
        try
        {
            // The URL has the form //host:port/spada, for example "//localhost:1099/spada".
            spada = (ISpadaEngine)Naming.lookup("//" + remoteServer + "/spada");
        }
        catch(ConnectException exc)
        {
            // Only a refused connection notifies the listener; it is rethrown with a fixed
            // message.
            listener.spadaChanged(SpadaChangeEvent.SPADA_ERROR);
            throw new ConnectException("Server not running");
        }
    }

    public void run()
    {
        try
        {
            // An IOException, as a failed upload, is printed and reported as SPADA_ERROR.
            executeSpada();
        }
        catch(IOException exc)
        {
            exc.printStackTrace();
            listener.spadaChanged(SpadaChangeEvent.SPADA_ERROR);
        }
    }
}
