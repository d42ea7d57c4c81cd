package belrolor;

import java.io.Serializable;

/**
* Riceve da SPADA la notifica che un cambiamento di stato interno e' avvenuto
*/
public interface SpadaListener extends Serializable
{
	/**
	 * Metodo che consente di segnalare ad altri oggetti di essere avvenuto un cambiamento di stato
	 * @param event Costante intera definita in SpadaChangeEvent
	 */
	public void spadaChanged(int event);
}
