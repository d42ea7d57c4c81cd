package belrolor;

/**
 *
 * Permette di definire i cambiamenti di stato avvenuti in SPADA che vengono
 * comunicati all'esterno attraverso l'implementazione di {@link SpadaListener}.
 *
 * @see SpadaListener
 * @see SpadaComponent
 *
 */
public class SpadaChangeEvent
{
	/** L'interfaccia grafica di SPADA e' stata aperta */
	public static final int SPADA_OPEN=0;
	
	/** L'interfaccia grafica di SPADA e' stata chiusa */
	public static final int SPADA_CLOSE=1;
	
	/** SPADA ha terminato di generare le regole e quindi i risultati dell'elaborazione possono essere restituiti al chiamante */
	public static final int SPADA_RULES_GENERATED=2;
	
	/** SPADA Ha stabilito una connessione col database */
	public static final int SPADA_CONNECTED_TO_DATABASE=3;
	
	/** Callback che indica a SPADA di essere stato sollecitato ad avviare la sua elaborazione */
	public static final int SPADA_START_SPADA=4;
	
	/** Segnala ad SpadaListener che si e' verificato un errore (connessione al server o estrazione regole) */
	public static final int SPADA_ERROR=5;
}
